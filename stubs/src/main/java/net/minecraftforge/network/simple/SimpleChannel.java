// Stand-in for Forge's SimpleChannel (not the real Forge code): in-process delivery, each message encoded, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) { }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    /** Every message handled so far, in order, as decoded on the receiving side. */
    public final List<Object> standinDelivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /** The registered message types, by id. */
    public List<Class<?>> standinTypes() { return byId.keySet().stream().sorted().<Class<?>>map(i -> byId.get(i).type).toList(); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byId.containsKey(index) || byType.containsKey(type)) throw new IllegalStateException("Duplicate message " + index + "/" + type + " on " + name);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler, direction);
        byId.put(index, m);
        byType.put(type, m);
    }

    /** Client to server; the sender is the server player of the client's local player. Dropped when not connected. */
    public <M> void sendToServer(M msg) {
        ServerPlayer sender = Minecraft.m_91087_().standinServerPlayer();
        if (sender != null) deliver(msg, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to the client, when the client's player is among the target's players; or to the server for SERVER. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer connected = Minecraft.m_91087_().standinServerPlayer();
        if (connected == null) return;
        if (target.direction() == NetworkDirection.PLAY_TO_SERVER) deliver(msg, NetworkDirection.PLAY_TO_SERVER, connected);
        else if (target.reaches().test(connected)) deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(msg.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.id);
        out.encoder.accept(msg, buf);
        // the receiving side only sees the bytes
        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        if (in.direction.isPresent() && in.direction.get() != direction)
            throw new IllegalStateException("Message " + in.type.getSimpleName() + " may not be sent " + direction);
        Object decoded = in.decoder.apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Message " + in.type.getSimpleName() + " left " + buf.readableBytes() + " unread bytes");
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        standinDelivered.add(decoded);
        in.handler.accept(decoded, () -> context);
    }
}
