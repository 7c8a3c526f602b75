// Stand-in for Forge's PacketDistributor (not the real Forge code): picks which players' clients a server message reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    /** reaches(argument, player): does the message go to this server player's client? */
    private final BiPredicate<Supplier<T>, ServerPlayer> reaches;
    private final NetworkDirection direction;

    private PacketDistributor(BiPredicate<Supplier<T>, ServerPlayer> reaches, NetworkDirection direction) {
        this.reaches = reaches;
        this.direction = direction;
    }

    private static boolean tracks(ServerPlayer player, Entity entity) {
        return player != entity && player.m_9236_() == entity.m_9236_();
    }

    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((arg, p) -> arg.get() == p, NetworkDirection.PLAY_TO_CLIENT);
    /** In process every player in the entity's level tracks it. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY =
            new PacketDistributor<>((arg, p) -> tracks(p, arg.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>((arg, p) -> arg.get() == p || tracks(p, arg.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((arg, p) -> true, NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>((arg, p) -> false, NetworkDirection.PLAY_TO_SERVER);

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(direction, p -> reaches.test(argument, p)); }

    public PacketTarget noArg() { return with(() -> null); }

    public record PacketTarget(NetworkDirection direction, java.util.function.Predicate<ServerPlayer> reaches) { }
}
