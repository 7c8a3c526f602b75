/*
 * Keeps each player's Form Hardening charge pool in persistent player data under PlayerPersisted
 * and KEY, with the flags Initialized and Armed and the counters Charges and Remaining. The player
 * tick handler initializes eligible players, grants the ability, advances the recharge timer,
 * clears Armed when the conditions fail, refreshes the indicator and syncs the client. toggle
 * flips Armed, and absorb spends a charge for an armed player. The death, logout and login
 * handlers clear Armed. clonePlayer copies the pool to the new entity. charges and remaining
 * report 0 until initialize has run.
 */
package com.telsadex.hardening;

import com.telsadex.abilities.FormHardeningAbility;
import com.telsadex.network.FormHardeningSyncPacket;
import com.telsadex.network.TelsaDexNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

public final class FormHardeningState {
    public static final String KEY="CtFormHardening";

    /**
     * Returns false when the feature is disabled or the entity has no devil fruit capability. The
     * awakened-fruit check applies only while requireAwakenedFruit is true.
     */
    public static boolean eligible(LivingEntity e){ return FormHardeningConfig.ENABLED.get() && DevilFruitCapability.get(e).map(df->df.hasAnyDevilFruit() && (!FormHardeningConfig.REQUIRE_AWAKENING.get() || df.hasAwakenedFruit())).orElse(false); }
    // Saved under PlayerPersisted so the pool survives death and relog
    public static CompoundTag stored(Player p){ CompoundTag root=p.getPersistentData(); if(!root.m_128441_(Player.PERSISTED_NBT_TAG)) root.m_128365_(Player.PERSISTED_NBT_TAG,new CompoundTag()); CompoundTag pp=root.m_128469_(Player.PERSISTED_NBT_TAG); if(!pp.m_128441_(KEY)) pp.m_128365_(KEY,new CompoundTag()); return pp.m_128469_(KEY); }
    /**
     * Reads Initialized through the same path as stored() but without its presence checks.
     */
    public static boolean initialized(Player p){ return p.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128469_(KEY).m_128471_("Initialized"); }
    /**
     * Only the first call fills the pool: it sets the configured maximum, a zero timer and
     * disarms. Later calls only normalize, so calling this again never refills spent charges.
     */
    public static void initialize(Player p){ CompoundTag s=stored(p); if(!s.m_128471_("Initialized")){ s.m_128379_("Initialized",true); s.m_128405_("Charges",FormHardeningConfig.CHARGES.get()); s.m_128405_("Remaining",0); s.m_128379_("Armed",false);} normalize(s); }
    // Clamps charges to the configured maximum and keeps the recharge timer consistent with them
    private static void normalize(CompoundTag s){ int max=FormHardeningConfig.CHARGES.get(); int c=Math.max(0,Math.min(max,s.m_128451_("Charges"))); s.m_128405_("Charges",c); s.m_128405_("Remaining",c>=max?0:s.m_128451_("Remaining")<=0?FormHardeningConfig.RECHARGE_TICKS.get():Math.min(FormHardeningConfig.RECHARGE_TICKS.get(),s.m_128451_("Remaining"))); }
    /**
     * Normalizing before the read makes a lowered maximum show at once. For example, 5 stored
     * charges with a maximum cut to 3 become 3 with the timer at 0. Likewise, 1 charge with the
     * timer at 0 gets a full rechargeTicksPerCharge timer.
     */
    public static int charges(Player p){ if(!initialized(p))return 0; normalize(stored(p)); return stored(p).m_128451_("Charges"); }
    public static int remaining(Player p){ if(!initialized(p))return 0; normalize(stored(p)); return stored(p).m_128451_("Remaining"); }
    /**
     * Returns null when the ability core is not yet available, the capability is absent, or the
     * ability is not equipped.
     */
    public static FormHardeningAbility equipped(Player p){ if(FormHardeningAbility.INSTANCE==null)return null; return AbilityCapability.get(p).map(d->d.getEquippedAbility(FormHardeningAbility.INSTANCE.get())).orElse(null); }
    /**
     * The player checks, eligibility and the equipped ability are re-evaluated on every call, so a
     * leftover Armed flag alone never makes the player active.
     */
    public static boolean active(Player p){ return p.m_6084_()&&!p.m_5833_()&&eligible(p)&&equipped(p)!=null&&stored(p).m_128471_("Armed"); }
    /**
     * Ineligible players get only the message and nothing changes. initialize runs before the flip
     * so the first toggle also creates a full pool. The burst plays only when arming.
     */
    public static void toggle(ServerPlayer p){ if(!eligible(p)){ p.m_5661_(Component.m_237113_("\u00a77Form Hardening requires an awakened devil fruit."),true); return;} initialize(p); stored(p).m_128379_("Armed",!stored(p).m_128471_("Armed")); if(stored(p).m_128471_("Armed"))FormHardeningVisuals.burst(p,false); indicator(p); sync(p);}
    // The recharge timer only restarts when the pool was full before this use
    public static boolean absorb(LivingEntity target){ if(!(target instanceof ServerPlayer p)||!active(p)||charges(p)<=0)return false; CompoundTag s=stored(p); int before=s.m_128451_("Charges"); s.m_128405_("Charges",before-1); if(before==FormHardeningConfig.CHARGES.get())s.m_128405_("Remaining",FormHardeningConfig.RECHARGE_TICKS.get()); FormHardeningVisuals.burst(p,true); p.m_5661_(Component.m_237113_("\u00a7bForm Hardening blocked Form Breaker \u00a77("+(before-1)+"/"+FormHardeningConfig.CHARGES.get()+")"),true); indicator(p); sync(p); return true; }
    /**
     * Runs one tick of recharge and returns true only on the tick a charge comes back. Example
     * with a maximum of 3 and 6000 ticks: with 1 charge and 1 tick remaining, r becomes 0, so
     * Charges goes to 2, Remaining resets to 6000, and it returns true. Reaching 3 sets Remaining
     * to 0.
     */
    public static boolean advance(Player p){ if(!initialized(p)||!FormHardeningConfig.ENABLED.get())return false; CompoundTag s=stored(p); normalize(s); if(s.m_128451_("Charges")>=FormHardeningConfig.CHARGES.get())return false; int r=s.m_128451_("Remaining")-1; if(r>0){s.m_128405_("Remaining",r);return false;} int c=s.m_128451_("Charges")+1; s.m_128405_("Charges",c); s.m_128405_("Remaining",c<FormHardeningConfig.CHARGES.get()?FormHardeningConfig.RECHARGE_TICKS.get():0); return true; }
    // Mirrors the armed state on the equipped ability's continuity indicator
    private static void indicator(Player p){ FormHardeningAbility ability=equipped(p); if(ability==null)return; ContinuousComponent c=ability.getComponentOrThrow(ModAbilityComponents.CONTINUOUS.get()); if(active(p)&&charges(p)>0){ if(!c.isContinuous())c.startContinuity(p,99999f); } else if(c.isContinuous())c.stopContinuity(p); }
    /**
     * Skipped for fake players and players with no connection. known tells the client whether the
     * pool applies at all, and the game time goes alongside the remaining ticks.
     */
    public static void sync(ServerPlayer p){ if(p.f_8906_==null||p instanceof FakePlayer)return; boolean known=eligible(p)&&equipped(p)!=null&&initialized(p); TelsaDexNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new FormHardeningSyncPacket(p.m_20148_(),known,active(p),charges(p),FormHardeningConfig.CHARGES.get(),remaining(p),p.m_9236_().m_46467_())); }

    /**
     * Runs only at the end of a server-side player tick.
     */
    @SubscribeEvent public void tick(TickEvent.PlayerTickEvent e){ if(e.phase!=TickEvent.Phase.END||!(e.player instanceof ServerPlayer p))return;
        // The unlock check runs every 20 ticks, and an ability sync packet goes out only when the
        // ability was newly added.
        if(p.m_6084_()&&eligible(p)){ initialize(p); if(p.f_19797_%20==0){ AbilityCapability.get(p).ifPresent(d->{AbilityCore<FormHardeningAbility> c=FormHardeningAbility.INSTANCE.get(); if(!d.hasUnlockedAbility(c)){d.addUnlockedAbility(c,AbilityUnlock.PROGRESSION); if(!(p.f_8906_==null)&&!(p instanceof FakePlayer))ModNetwork.sendTo(new SSyncAbilityDataPacket(p),p);} }); } }
        // advance runs even while the player is ineligible or unequipped, so recharge continues
        // whenever the pool is initialized and the feature is enabled. A charge regained forces an
        // immediate sync; otherwise syncing happens every 20 ticks.
        if(!initialized(p))return; boolean reward=advance(p); if(!eligible(p)||equipped(p)==null||!p.m_6084_())stored(p).m_128379_("Armed",false); indicator(p); if(reward||p.f_19797_%20==0)sync(p); }
    @SubscribeEvent public void death(LivingDeathEvent e){ if(e.getEntity() instanceof ServerPlayer p){stored(p).m_128379_("Armed",false); indicator(p); sync(p);} }
    /**
     * The copy is disarmed. Calling stored() on the new entity first creates its PlayerPersisted
     * tag so the copy has a parent. Nothing is copied if the original never had a pool.
     */
    @SubscribeEvent public void clonePlayer(PlayerEvent.Clone e){ CompoundTag old=e.getOriginal().getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG); if(old.m_128441_(KEY)){ CompoundTag clone=old.m_128469_(KEY).m_6426_(); clone.m_128379_("Armed",false); stored(e.getEntity()); e.getEntity().getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128365_(KEY,clone);} }
    /**
     * Disarming here means the saved state always comes back disarmed.
     */
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent e){ stored(e.getEntity()).m_128379_("Armed",false); }
    @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent e){ if(e.getEntity() instanceof ServerPlayer p){stored(p).m_128379_("Armed",false); sync(p);} }
    /**
     * Respawn and dimension change only resend the current state, so the client display matches
     * the new entity.
     */
    @SubscribeEvent public void respawn(PlayerEvent.PlayerRespawnEvent e){ if(e.getEntity() instanceof ServerPlayer p)sync(p); }
    @SubscribeEvent public void dimension(PlayerEvent.PlayerChangedDimensionEvent e){ if(e.getEntity() instanceof ServerPlayer p)sync(p); }
}
