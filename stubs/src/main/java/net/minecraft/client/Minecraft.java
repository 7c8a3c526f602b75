// Stand-in for Minecraft's client class (not the real game code): only the members this mod calls, plus harness methods.
package net.minecraft.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionHand;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.TickEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

/** The client singleton: local player, client level, options, GUI. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    /** Open screen, null when none. */
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GuiGraphics gui = new GuiGraphics();
    public boolean paused;
    private final KeyMapping attackKey = new KeyMapping("key.attack");
    public boolean windowActive = true;
    private final Window window = new Window(427, 240);
    public final EntityModelSet standinModels = new EntityModelSet();
    public final Map<EntityType<?>, EntityRendererProvider<?>> standinRendererProviders = new HashMap<>();
    public final Map<String, LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> standinSkins = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Game paused. */
    public boolean m_91104_() { return paused; }

    /** Window focused. */
    public boolean m_91302_() { return windowActive; }

    public Window m_91268_() { return window; }

    /** Host: the server player's client twin (same UUID) in a fresh client level, then LoggingIn. */
    public LocalPlayer standinConnect(ServerPlayer p) {
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level, p.m_20148_(), p.m_7755_().getString());
        level.m_7967_(player);
        attach(player, level);
        return player;
    }

    /** Loader (client dist): posts the renderer, layer and particle-provider events on the mod bus, as the game does at startup. */
    public void standinClientEvents(IEventBus modBus) {
        standinModels.layers.put(PlayerRenderer.LAYER, LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64));
        standinModels.layers.put(PlayerRenderer.LAYER_SLIM, LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(standinModels));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(standinRendererProviders));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(standinModels);
        standinSkins.put("default", new PlayerRenderer(context, false));
        standinSkins.put("slim", new PlayerRenderer(context, true));
        modBus.post(new EntityRenderersEvent.AddLayers(standinSkins, standinModels));
        modBus.post(new RegisterParticleProvidersEvent(f_91061_));
    }

    /** Harness: draws one entity with the renderer registered for its type (players: default skin) into buffers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void standinRender(Entity entity, EntityType<?> type, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        EntityRenderer renderer = entity instanceof Player ? standinSkins.get("default")
                : renderers.computeIfAbsent(type, t -> {
                    EntityRendererProvider<?> provider = standinRendererProviders.get(t);
                    return provider == null ? null : provider.create(new EntityRendererProvider.Context(standinModels));
                });
        if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, 15728880);
    }

    /** The integrated server's copy of the local player (same UUID), or null. */
    public ServerPlayer standinServerPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || f_91074_ == null) return null;
        for (ServerLevel level : server.m_129785_())
            if (level.standinByUuid(f_91074_.m_20148_()) instanceof ServerPlayer sp) return sp;
        return null;
    }

    /** Harness: left click on a target (null: air). Posts the attack-key event; unless canceled, the server player attacks the target's server copy (same id). */
    public boolean standinAttack(Entity target) {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, attackKey, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        ServerPlayer sp = standinServerPlayer();
        Entity victim = sp == null || target == null ? null : sp.m_9236_().m_6815_(target.m_19879_());
        if (victim != null) sp.m_5706_(victim);
        return true;
    }

    /** Harness: one press of a key. */
    public void press(KeyMapping key) { key.press(); }

    /** Harness: sets the local player and level, then posts LoggingIn. */
    public void attach(LocalPlayer player, ClientLevel level) {
        f_91074_ = player;
        f_91073_ = level;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /** Harness: posts LoggingOut and drops player and level. */
    public void detach() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91074_ = null;
        f_91073_ = null;
    }

    /** Harness: one client tick: ClientTickEvent START, other players' copies follow the server, the local player's abilities tick, particles, ClientTickEvent END. */
    public void tick() {
        ForgeHooks.onClientTick(TickEvent.Phase.START);
        ServerPlayer server = standinServerPlayer();
        if (server != null) {
            f_91073_.standinFollow(server.m_9236_());
            AbilityCapability.get(f_91074_).orElseThrow().getEquippedAndPassiveAbilities().forEach(a -> a.tick(f_91074_));
        }
        f_91061_.tick();
        ForgeHooks.onClientTick(TickEvent.Phase.END);
    }

    /** Harness: draws the HUD (posts RenderGuiEvent.Post) into {@link #gui}. */
    public void renderGui(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, gui, partialTick));
    }
}
