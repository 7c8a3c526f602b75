/*
 * Runs the server side of Haki mastery techniques: a parry with limited charges, an air step, a
 * domain entity, a staged avatar and delayed smash or slash attacks. use() checks a request,
 * spends Haki overuse capacity, fills the per-player State in STATES and writes cooldown expiry
 * ticks into persisted NBT. Forge handlers then spend parry charges on melee hits, cut incoming
 * damage by avatar form, and on each player tick end expired or disallowed techniques, fire
 * pending attacks and charge upkeep. Changes are pushed to the player and their watchers through
 * sync().
 */
package com.telsadex.mastery;

import com.telsadex.HakiMasterEvents;
import com.telsadex.abilities.HakiRechargeAbility;
import com.telsadex.client.MasteryClientState;
import com.telsadex.mastery.MasteryMoves.Move;
import com.telsadex.network.TelsaDexNetwork;
import com.telsadex.network.MasteryPackets;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.BaseDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.ModProjectiles;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

/**
 * The handlers below are instance methods, so an instance must be registered on the event bus,
 * while all state is static and shared.
 */
public final class MasteryRuntime {
    /**
     * Per-player mutable state; times are overworld ticks from now(), a zero *Until means
     * inactive, form 0 means no avatar and 1 to 4 are stages, and the -1000 defaults put the last
     * parry, attack and upgrade far in the past so the 20-tick upgrade gate in use passes at once.
     */
    public static final class State {
        public int form, charges, airSteps, attackKind;
        public long parryUntil, avatarUntil, domainUntil;
        public long parryAt = -1000L;
        public long attackAt = -1000L;
        public long lastUpgrade = -1000L;
        public UUID avatar, domain;
        /**
         * Dimension of the last successful activation; tick ends every technique when the player's
         * current dimension key differs.
         */
        public ResourceLocationHolder dimension;
        /**
         * At most one delayed attack; use refuses a new smash or slash while this is set, and tick
         * clears it before firing.
         */
        Pending pending;
        /**
         * Advanced each tick and finished on logout and server stop; this class never assigns it.
         */
        HakiFlight flight;
    }
    public record ResourceLocationHolder(ResourceKey<Level> key) { }
    /**
     * kind is 1 for smash, 2 for slash, 3 for smash at form 4; at is the due tick (cast plus 8);
     * point is the aimed spot and direction the look vector at cast time.
     */
    record Pending(int kind, int form, long at, Vec3 point, Vec3 direction) { }

    private static final Map<UUID, State> STATES = new HashMap<>();
    /**
     * Creates a default State for an unseen UUID, so it never returns null; attack and hurt use
     * STATES.get instead to avoid creating entries.
     */
    public static State state(Player p) { return STATES.computeIfAbsent(p.m_20148_(), id -> new State()); }
    // Overworld game time, so timestamps stay comparable across dimensions.
    public static long now(ServerPlayer p) { return p.m_284548_().m_7654_().m_129783_().m_46467_(); }
    /**
     * Ratio of total to max Haki exp, clamped below at 0 but not above, and 0 when max is not
     * positive or the capability is absent; total 300 of max 600 gives 0.5.
     */
    public static double mastery(LivingEntity p) { return HakiCapability.get(p).map(h -> h.getMaxHakiExp() > 0 ? Math.max(0f,h.getTotalHakiExp()/h.getMaxHakiExp()):0.0).orElse(0d); }
    /**
     * Returns 0 below PARRY_UNLOCK, PARRY_MAX if the full point is not above unlock, else base
     * plus the floored share of (max minus base); with unlock 0.2, full 0.6, base 1, max 5 and exp
     * 0.4 the share is 0.5 times 4, so 3 charges.
     */
    public static int chargesFor(double exp) { int base=Math.min(MasteryConfig.PARRY_BASE.get(),MasteryConfig.PARRY_MAX.get()), max=MasteryConfig.PARRY_MAX.get(); double start=MasteryConfig.PARRY_UNLOCK.get(),end=Math.max(start,MasteryConfig.PARRY_FULL.get()); if(exp<start)return 0; if(end<=start)return max; return Math.min(max,base+(int)Math.floor(Math.max(0,(exp-start)/(end-start))*(max-base)+.000001)); }
    /**
     * Counts FORM_EXP thresholds in order and stops at the first one not met, giving 0 to 4; the
     * small epsilon lets exp that rounds just under a threshold still pass.
     */
    public static int unlockedForm(LivingEntity p) { if(!HakiMasterEvents.hasHakiMasterStyle(p)) return 0; double xp=mastery(p); int result=0; for(int i=0;i<4;i++){ if(xp+.000001<MasteryConfig.FORM_EXP[i].get())break; result=i+1;} return result; }
    /**
     * Geppo needs only having no devil fruit and ignores the fighting style; flight also needs the
     * style, FLIGHT_ENABLED and no Yami or Yomi power; every other move needs only the style.
     */
    public static boolean eligible(LivingEntity p,Move move) { if(move==Move.GEPPO)return DevilFruitCapability.get(p).map(d->!d.hasAnyDevilFruit()).orElse(false); if(!HakiMasterEvents.hasHakiMasterStyle(p))return false; return move!=Move.FLIGHT||MasteryConfig.FLIGHT_ENABLED.get()&&DevilFruitCapability.get(p).map(d->!d.hasAnyDevilFruit()&&!d.hasYamiPower()&&!d.hasYomiPower()).orElse(false); }
    /**
     * Adds exp thresholds to eligibility; avatar, smash and slash are gated on unlockedForm
     * reaching 1, 2 and 3.
     */
    public static boolean unlocked(LivingEntity p,Move move) { if(!eligible(p,move))return false; return switch(move){case PARRY->mastery(p)+.000001>=MasteryConfig.PARRY_UNLOCK.get(); case GEPPO->mastery(p)+.000001>=MasteryConfig.GEPPO_UNLOCK.get(); case DOMAIN->HakiMasterEvents.hasHakiMasterStyle(p)&&mastery(p)+.000001>=MasteryConfig.DOMAIN_UNLOCK.get(); case AVATAR->unlockedForm(p)>0; case SMASH->unlockedForm(p)>=2; case SLASH->unlockedForm(p)>=3; case FLIGHT->mastery(p)+.000001>=MasteryConfig.FLIGHT_UNLOCK.get();}; }
    public static boolean recharging(LivingEntity p) { return HakiRechargeAbility.RECHARGING.contains(p.m_20148_()); }

    /**
     * True when no protected area covers the position; otherwise the area must allow the move's
     * ability and, when a target is given, allow hurting players or entities by the target's type.
     */
    public static boolean permitted(ServerPlayer p,BlockPos pos,LivingEntity target,Move m) {
        Optional<ProtectedArea> area=ProtectedAreasData.get(p.m_284548_()).getProtectedArea(pos.m_123341_(),pos.m_123342_(),pos.m_123343_());
        return area.isEmpty()||area.get().canUseAbility(MasteryMoves.core(m))&&(target==null||(target instanceof Player?area.get().canHurtPlayers():area.get().canHurtEntities()));
    }
    /**
     * Rejects the caller itself and entities failing the shown state and alliance checks, then
     * applies the player-versus-player check and the mod's default area predicate.
     */
    public static boolean enemy(ServerPlayer p,LivingEntity e) { return e!=p&&e.m_6084_()&&!e.m_5833_()&&!e.m_7307_(p)&&(!(e instanceof Player o)||p.m_7099_(o))&&TargetPredicate.DEFAULT_AREA_CHECK.test(p,e); }
    /**
     * Succeeds only when current overuse plus the cost stays within the maximum, added as long to
     * avoid int overflow; overuse 80, max 100 and cost 25 refuses, and a missing capability
     * refuses.
     */
    public static boolean spend(ServerPlayer p,int haki) { boolean ok=HakiCapability.get(p).map(h->h.getHakiOveruse()+(long)haki<=h.getMaxOveruse()).orElse(false); if(ok){ HakiCapability.get(p).ifPresent(h->h.alterHakiOveruse(haki)); HakiHelper.checkForHakiOveruse(p,-1);} return ok; }
    // Cooldown expiry times live under the persisted tag so they carry over on respawn.
    static CompoundTag saved(ServerPlayer p) { CompoundTag d=p.getPersistentData(); if(!d.m_128441_(Player.PERSISTED_NBT_TAG))d.m_128365_(Player.PERSISTED_NBT_TAG,new CompoundTag()); CompoundTag r=d.m_128469_(Player.PERSISTED_NBT_TAG); if(!r.m_128441_("CraftTaleMastery"))r.m_128365_("CraftTaleMastery",new CompoundTag()); return r.m_128469_("CraftTaleMastery"); }
    /**
     * Returns the stored expiry tick; an absent key reads as 0, which is already past.
     */
    public static long cooldown(ServerPlayer p,Move m) { return saved(p).m_128454_(m.name()); }
    /**
     * Stores an absolute overworld tick, so the expiry holds across dimensions and respawn.
     */
    static void cooldown(ServerPlayer p,Move m,long ticks) { saved(p).m_128356_(m.name(),now(p)+ticks); }
    private static void message(ServerPlayer p,String text) { p.m_5661_(Component.m_237113_(text),true); }

    /**
     * Returns the cooldown in ticks for Geppo, smash and slash and 0 otherwise; flight is never
     * handled here.
     */
    public static int use(ServerPlayer p,Move move) {
        State s=state(p); long t=now(p); if(p.m_5833_()||!p.m_6084_()||move==Move.FLIGHT)return 0;
        // Pressing Avatar during an active form with the extra player check true ends it; without
        // that check the press falls through to an upgrade.
        if(move==Move.AVATAR&&s.form>0&&p.m_6144_()){endAvatar(p);return 0;}
        // A second press while Domain or Parry is active cancels it, before any unlock or cooldown
        // check.
        if(move==Move.DOMAIN&&s.domainUntil>0){endDomain(p);return 0;}
        if(move==Move.PARRY&&s.charges>0){endParry(p);return 0;}
        if(!unlocked(p,move)){message(p,move==Move.GEPPO?"Haki Geppo requires being fruitless and enough Haki training.":"This technique requires the Haki Master fighting style and enough Haki training.");return 0;}
        if(recharging(p)||!permitted(p,p.m_20183_(),null,move)){message(p,"This Haki technique is unavailable here or while recharging.");return 0;}
        // Upgrading an active avatar skips the cooldown, because starting it already set a
        // cooldown running past the duration; 50 ticks left prints 2.5s.
        if(!(move==Move.AVATAR&&s.form>0)&&cooldown(p,move)>t){message(p,"Technique cooldown: "+String.format(Locale.ROOT,"%.1fs",(cooldown(p,move)-t)/20.0));return 0;}
        // Cooldown is duration plus cooldown so it runs past the window; endParry later rewrites
        // it as PARRY_COOLDOWN from the actual end tick.
        if(move==Move.PARRY){if(!spend(p,MasteryConfig.PARRY_COST.get()))return exhausted(p);s.charges=chargesFor(mastery(p));s.parryUntil=t+MasteryConfig.PARRY_DURATION.get();cooldown(p,move,MasteryConfig.PARRY_DURATION.get()+MasteryConfig.PARRY_COOLDOWN.get());}
        else if(move==Move.GEPPO){if(p.m_20159_()||p.m_21255_())return 0;if(p.m_20096_())s.airSteps=0;if(s.airSteps>=MasteryConfig.GEPPO_STEPS.get()){message(p,"Land to recover your Haki Geppo steps.");return 0;}
            // Pushes along the horizontal look direction plus GEPPO_UP, refusing before spending
            // if the box moved by half the push collides; the motion packet makes the client apply
            // the push at once.
            Vec3 dir=p.m_20154_().m_82542_(1,0,1).m_82541_(),v=dir.m_82490_(MasteryConfig.GEPPO_FORWARD.get()).m_82520_(0,MasteryConfig.GEPPO_UP.get(),0);if(!p.m_9236_().m_45756_(p,p.m_20191_().m_82383_(v.m_82490_(.5))))return 0;if(!spend(p,MasteryConfig.GEPPO_COST.get()))return exhausted(p);s.airSteps++;p.m_20256_(v);p.f_19864_=true;p.f_19789_=0;if(p.f_8906_!=null)p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(p));burst(p,p.m_20182_(),1.2);p.m_284548_().m_5594_(null,p.m_20183_(),SoundEvents.f_12317_,SoundSource.PLAYERS,1,1.5f);cooldown(p,move,MasteryConfig.GEPPO_COOLDOWN.get());return MasteryConfig.GEPPO_COOLDOWN.get();}
        else if(move==Move.DOMAIN){if(!spend(p,MasteryConfig.DOMAIN_COST.get()))return exhausted(p);DomainEntity d=MasteryEntities.DOMAIN.get().m_20615_(p.m_284548_());if(d==null)return 0;d.initialize(p);p.m_284548_().m_7967_(d);s.domain=d.m_20148_();s.domainUntil=t+MasteryConfig.DOMAIN_DURATION.get();cooldown(p,move,MasteryConfig.DOMAIN_DURATION.get()+MasteryConfig.DOMAIN_COOLDOWN.get());}
        else if(move==Move.AVATAR){int next=s.form==0?1:s.form+1; if(next>unlockedForm(p)){if(s.form>0)endAvatar(p);return 0;} if(s.form>0&&t-s.lastUpgrade<20)return 0; AvatarEntity a=null; if(next==4){a=AvatarEntity.prepare(p); if(a==null){message(p,"Find clear ground and enough room for the full-body avatar.");return 0;}} int cost=s.form==0?MasteryConfig.AVATAR_COST.get():MasteryConfig.UPGRADE_COST.get()*next;if(!spend(p,cost))return exhausted(p);if(a!=null){p.m_284548_().m_7967_(a);if(!p.m_7998_(a,true)){a.m_146870_();return 0;}s.avatar=a.m_20148_();}if(s.form==0){s.avatarUntil=t+MasteryConfig.AVATAR_DURATION.get();cooldown(p,Move.AVATAR,MasteryConfig.AVATAR_DURATION.get()+MasteryConfig.AVATAR_COOLDOWN.get());}s.form=next;s.lastUpgrade=t;burst(p,p.m_20182_(),2);}
        else{if(s.form<(move==Move.SMASH?2:3)||s.pending!=null){message(p,"Summon the required Haki Avatar form before attacking.");return 0;}int cost=move==Move.SMASH?MasteryConfig.SMASH_COST.get():MasteryConfig.SLASH_COST.get(),kind=move==Move.SLASH?2:s.form==4?3:1;if(!spend(p,cost))return exhausted(p);s.attackAt=t;s.attackKind=kind;s.pending=new Pending(kind,s.form,t+8,aim(p,MasteryConfig.ATTACK_RANGE.get()),p.m_20154_());cooldown(p,move,move==Move.SMASH?MasteryConfig.SMASH_COOLDOWN.get():MasteryConfig.SLASH_COOLDOWN.get());sync(p);return move==Move.SMASH?MasteryConfig.SMASH_COOLDOWN.get():MasteryConfig.SLASH_COOLDOWN.get();}
        // Reached only by successful parry, domain or avatar branches, which record the dimension
        // for the tick check.
        s.dimension=new ResourceLocationHolder(p.m_9236_().m_46472_());sync(p);return 0;
    }
    private static int exhausted(ServerPlayer p) { message(p,"Not enough Haki Overuse capacity."); return 0; }
    // Walks the look ray through loaded chunks, stops at blocks and snaps to the nearest enemy hit on the way.
    public static Vec3 aim(ServerPlayer p,double range) { Vec3 eye=p.m_146892_(),end=eye;for(double d=.5;d<=range;d+=.5){Vec3 v=eye.m_82549_(p.m_20154_().m_82490_(d));if(!p.m_9236_().m_46805_(BlockPos.m_274446_(v)))break;end=v;}BlockHitResult hit=p.m_9236_().m_45547_(new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p));end=hit.m_82450_();LivingEntity best=null;double d=eye.m_82557_(end);for(LivingEntity e:p.m_9236_().m_6443_(LivingEntity.class,p.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1),c->enemy(p,c))){Optional<Vec3> o=e.m_20191_().m_82400_(.3).m_82371_(eye,end);if(o.isPresent()&&eye.m_82557_(o.get())<d){d=eye.m_82557_(o.get());best=e;}}return best==null?end:best.m_20182_().m_82520_(0,.5,0);}
    /**
     * Needs a living direct attacker that is also the cause, not an ability source and none of the
     * three excluded tags; then three listed vanilla types qualify, or a BaseDamageSource typed
     * fist, slash or blunt and neither indirect nor projectile.
     */
    public static boolean isMelee(DamageSource s) { if(!(s.m_7639_() instanceof LivingEntity)||s.m_7640_()!=s.m_7639_()||s instanceof AbilityDamageSource||s.m_269533_(DamageTypeTags.f_268524_)||s.m_269533_(DamageTypeTags.f_268415_)||s.m_269533_(DamageTypeTags.f_268745_))return false; if(s.m_276093_(DamageTypes.f_268464_)||s.m_276093_(DamageTypes.f_268566_)||s.m_276093_(DamageTypes.f_268511_))return true; return (Object)s instanceof BaseDamageSource b&&!b.getTypes().contains(SourceType.INDIRECT)&&!b.getTypes().contains(SourceType.PROJECTILE)&&(b.getTypes().contains(SourceType.FIST)||b.getTypes().contains(SourceType.SLASH)||b.getTypes().contains(SourceType.BLUNT)); }

    /**
     * Lowest priority lets other handlers cancel first, and cancelled events are skipped.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST)
    public void attack(LivingAttackEvent event) {
        if(event.isCanceled()||event.getAmount()<=0||!(event.getEntity() instanceof ServerPlayer p)||!isMelee(event.getSource())||p.m_6673_(event.getSource()))return;
        State s=STATES.get(p.m_20148_());if(s==null||s.charges<=0||now(p)>=s.parryUntil||!unlocked(p,Move.PARRY)||recharging(p)||!permitted(p,p.m_20183_(),null,Move.PARRY))return;
        // 64 is the squared distance, so attackers farther than 8 blocks are not parried.
        LivingEntity attacker=(LivingEntity)event.getSource().m_7639_();if(attacker.m_20280_(p)>64||!enemy(p,attacker)||!permitted(p,attacker.m_20183_(),attacker,Move.PARRY))return;
        // If the per-hit cost can't be paid the parry ends and the hit goes through; otherwise the
        // hit is cancelled and one charge used.
        if(!spend(p,MasteryConfig.PARRY_HIT_COST.get())){endParry(p);return;}event.setCanceled(true);s.charges--;s.parryAt=now(p);
        // Counter damage plus horizontal knockback away from the player; player attackers get a
        // motion packet so their client moves.
        attacker.m_6469_(ModDamageSources.getInstance().ability(p,MasteryMoves.PARRY.get()),MasteryConfig.PARRY_DAMAGE.get().floatValue());Vec3 away=attacker.m_20182_().m_82546_(p.m_20182_()).m_82542_(1,0,1).m_82541_();attacker.m_5997_(away.f_82479_*MasteryConfig.PARRY_KNOCKBACK.get(),.3,away.f_82481_*MasteryConfig.PARRY_KNOCKBACK.get());attacker.f_19864_=true;if(attacker instanceof ServerPlayer sp&&sp.f_8906_!=null)sp.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(sp));
        // Using the last charge ends the parry, which sets the cooldown and syncs; otherwise sync
        // shows the remaining charges.
        lightning(p,attacker.m_20182_().m_82520_(0,1,0),4);burst(p,p.m_20182_().m_82520_(0,1,0),1);if(s.charges==0)endParry(p);else sync(p);
    }
    /**
     * Scales damage by one minus DEFENSE[form-1]; with 0.3 at form 2, 10 damage becomes 7; sources
     * with the excluded tag are untouched.
     */
    @SubscribeEvent(priority=EventPriority.HIGH)
    public void hurt(LivingHurtEvent event) { if(!(event.getEntity() instanceof ServerPlayer p)||event.getSource().m_269533_(DamageTypeTags.f_268738_))return;State s=STATES.get(p.m_20148_());if(s!=null&&s.form>0&&HakiMasterEvents.hasHakiMasterStyle(p))event.setAmount(event.getAmount()*(1-MasteryConfig.DEFENSE[s.form-1].get().floatValue())); }

    /**
     * The zero checks make each end method a no-op when already inactive, so tick and cleanup may
     * call all three freely.
     */
    public static void endParry(ServerPlayer p) { State s=state(p); if(s.parryUntil==0)return;s.charges=0;s.parryUntil=0;cooldown(p,Move.PARRY,MasteryConfig.PARRY_COOLDOWN.get());sync(p); }
    public static void endDomain(ServerPlayer p) { State s=state(p); if(s.domainUntil==0)return;s.domainUntil=0;discard(p,s.domain);s.domain=null;cooldown(p,Move.DOMAIN,MasteryConfig.DOMAIN_COOLDOWN.get());sync(p); }
    /**
     * Also drops any pending attack, so a queued hit never lands after the avatar ends.
     */
    public static void endAvatar(ServerPlayer p) { State s=state(p); if(s.form==0)return;s.form=0;s.avatarUntil=0;s.pending=null;discard(p,s.avatar);s.avatar=null;cooldown(p,Move.AVATAR,MasteryConfig.AVATAR_COOLDOWN.get());sync(p); }
    /**
     * Searches every server level because the entity may be in another dimension, running the
     * detach call before removal.
     */
    private static void discard(ServerPlayer owner,UUID id) { if(id==null)return;for(ServerLevel l:owner.m_284548_().m_7654_().m_129785_()){Entity e=l.m_8791_(id);if(e!=null){e.m_20153_();e.m_146870_();}} }
    @SubscribeEvent public void tick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase for server players.
        if(event.phase!=TickEvent.Phase.END||!(event.player instanceof ServerPlayer p))return;State s=state(p);long t=now(p);if(p.m_20096_())s.airSteps=0;
        if(s.flight!=null)s.flight.advance(p,t);
        if(!HakiHelper.canEnableHaki(p)){endParry(p);endDomain(p);endAvatar(p);}
        // Death, spectating or a dimension change ends everything and returns, skipping pending
        // attacks and upkeep.
        if(!p.m_6084_()||p.m_5833_()||s.dimension!=null&&s.dimension.key()!=p.m_9236_().m_46472_()){endParry(p);endDomain(p);endAvatar(p);return;}
        if(s.parryUntil>0&&(t>=s.parryUntil||!unlocked(p,Move.PARRY)||recharging(p)||!permitted(p,p.m_20183_(),null,Move.PARRY)))endParry(p);
        if(s.domainUntil>0&&(t>=s.domainUntil||!unlocked(p,Move.DOMAIN)||recharging(p)||!permitted(p,p.m_20183_(),null,Move.DOMAIN)))endDomain(p);
        // Form 4 also ends when the player is no longer riding an AvatarEntity.
        if(s.form>0&&(t>=s.avatarUntil||s.form>unlockedForm(p)||recharging(p)||!permitted(p,p.m_20183_(),null,Move.AVATAR)||s.form==4&&!(p.m_20202_() instanceof AvatarEntity)))endAvatar(p);
        // Cleared before firing so it runs once; it fires only if the form is unchanged since the
        // cast.
        if(s.pending!=null&&t>=s.pending.at){Pending a=s.pending;s.pending=null;if(s.form==a.form&&s.form>0&&HakiMasterEvents.hasHakiMasterStyle(p))impact(p,a);}
        // Every 20 ticks of the player's tick count: avatar drain scales with form (form 3 costs 3
        // times AVATAR_DRAIN), domain drain is flat, newly unlocked moves are granted, flight is
        // unequipped and removed when lost, other ineligible moves are removed, and the ability
        // packet goes out only when flight changed.
        if(p.f_19797_%20==0){if(s.form>0&&!spend(p,MasteryConfig.AVATAR_DRAIN.get()*s.form))endAvatar(p);if(s.domainUntil>0&&!spend(p,MasteryConfig.DOMAIN_DRAIN.get()))endDomain(p);AbilityCapability.get(p).ifPresent(data->{boolean changed=false; for(Move m:Move.values()){AbilityCore<?> c=MasteryMoves.core(m); if(unlocked(p,m)&&!data.hasUnlockedAbility(c)){data.addUnlockedAbility(c,AbilityUnlock.PROGRESSION);changed|=m==Move.FLIGHT;}else if(m==Move.FLIGHT&&!unlocked(p,m)){if(data.hasEquippedAbility(c)){data.getEquippedAbility(c).onRemove(p);data.removeEquippedAbility(c);changed=true;}if(data.hasUnlockedAbility(c)){data.removeUnlockedAbility(c);changed=true;}}else if(!eligible(p,m))data.removeUnlockedAbility(c);} if(changed&&p.f_8906_!=null)ModNetwork.sendTo(new SSyncAbilityDataPacket(p),p);});sync(p);}
    }
    private static void impact(ServerPlayer p,Pending a) {
        // Slash centers on the player's current chest height, smash on the aimed point; range
        // drops to 75% below form 4 and damage comes from per-form config.
        Move move=a.kind==2?Move.SLASH:Move.SMASH; Vec3 c=a.kind==2?p.m_20182_().m_82520_(0,1,0):a.point; double range=MasteryConfig.ATTACK_RANGE.get()*(a.form==4?1:.75),radius=a.kind==2?range:MasteryConfig.SMASH_RADIUS.get(); if(!p.m_9236_().m_46805_(BlockPos.m_274446_(c))||!permitted(p,BlockPos.m_274446_(c),null,move))return; float damage=(float)(a.kind==2?(a.form==4?MasteryConfig.SLASH_FOUR.get():MasteryConfig.SLASH_THREE.get()):MasteryConfig.SMASH_DAMAGE[a.form-1].get().doubleValue());
        // Slashes hit a forward cone in sight; smashes hit a sphere around the impact point unless a block shields the target.
        for(LivingEntity e:p.m_9236_().m_6443_(LivingEntity.class,new AABB(c,c).m_82400_(radius),x->enemy(p,x))){ if(!permitted(p,e.m_20183_(),e,move))continue; if(a.kind==2){Vec3 d=e.m_20191_().m_82399_().m_82546_(p.m_146892_());if(d.m_82553_()>range||d.m_82541_().m_82526_(a.direction)<.25||!p.m_142582_(e))continue;}else{if(e.m_20182_().m_82557_(c)>radius*radius)continue; BlockHitResult hit=p.m_9236_().m_45547_(new ClipContext(c.m_82520_(0,.5,0),e.m_146892_(),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p)); if(hit.m_6662_()!=HitResult.Type.MISS&&hit.m_82450_().m_82557_(e.m_146892_())>.6)continue;} if(e.m_6469_(ModDamageSources.getInstance().ability(p,MasteryMoves.core(move)),damage)){Vec3 away=e.m_20182_().m_82546_(c).m_82542_(1,0,1).m_82541_(); e.m_5997_(away.f_82479_*.7,.35,away.f_82481_*.7); e.f_19864_=true;}}
        // The slash trail places 48 points across 2.2 radians around the cast yaw at 70% of the
        // radius; lightning is longer at form 4.
        if(a.kind==2)for(int i=0;i<48;i++){double yaw=Math.atan2(a.direction.f_82481_,a.direction.f_82479_)-1.1+2.2*i/47;dust(p,p.m_20182_().m_82520_(Math.cos(yaw)*radius*.7,1.3+Math.sin(i*.12)*.8,Math.sin(yaw)*radius*.7),1.5f,2);} else burst(p,c,radius); lightning(p,c,a.form==4?8:5);p.m_284548_().m_5594_(null,BlockPos.m_274446_(c),SoundEvents.f_11913_,SoundSource.PLAYERS,1.1f,.7f);
    }
    public static void domainPulse(DomainEntity d,ServerPlayer owner) {
        // The owner inside the radius gets three effects for 30 ticks, so they lapse unless pulses
        // repeat.
        double radius=d.radius(0),r2=radius*radius;if(owner.m_20191_().m_82399_().m_82557_(d.m_20182_())<=r2){owner.m_7292_(new MobEffectInstance(MobEffects.f_19600_,30,1,false,false));owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_,30,0,false,false));owner.m_7292_(new MobEffectInstance(MobEffects.f_19596_,30,0,false,false));}
        // Enemies must be inside the sphere, players or allowed mobs by DOMAIN_MOBS, visible to
        // the owner and permitted.
        for(LivingEntity e:owner.m_9236_().m_6443_(LivingEntity.class,d.m_20191_().m_82400_(radius),c->enemy(owner,c))){ if(e.m_20191_().m_82399_().m_82557_(d.m_20182_())>r2||!(e instanceof Player||MasteryConfig.DOMAIN_MOBS.get())||!owner.m_142582_(e)||!permitted(owner,e.m_20183_(),e,Move.DOMAIN))continue; e.m_7292_(new MobEffectInstance(MobEffects.f_19613_,30,1,false,true));e.m_7292_(new MobEffectInstance(MobEffects.f_19597_,30,0,false,true));e.m_7292_(new MobEffectInstance(MobEffects.f_19599_,30,0,false,true));}
    }
    public static void dust(ServerPlayer p,Vec3 c,float size,int count){p.m_284548_().m_8767_(new DustParticleOptions(new Vector3f(1f,.03f,.08f),size),c.f_82479_,c.f_82480_,c.f_82481_,count,.1,.1,.1,0);}
    /**
     * A ring of 36 dust points just above the center plus 15 extra particles.
     */
    public static void burst(ServerPlayer p,Vec3 c,double radius){for(int i=0;i<36;i++){double a=i*Math.PI*2/36;dust(p,c.m_82520_(Math.cos(a)*radius,.12,Math.sin(a)*radius),1.2f,2);}p.m_284548_().m_8767_(ParticleTypes.f_123797_,c.f_82479_,c.f_82480_+.5,c.f_82481_,15,.5,.5,.5,.08);}
    /**
     * Spawns a short red discharge lasting 10 ticks.
     */
    public static void lightning(ServerPlayer p,Vec3 c,float length){LightningDischargeEntity e=new LightningDischargeEntity(ModProjectiles.LIGHTNING_DISCHARGE.get(),p.m_9236_());e.m_7678_(c.f_82479_,c.f_82480_,c.f_82481_,0,0);e.setOwner(p.m_20148_());e.setColor(new Color(240,10,30));e.setOutlineColor(new Color(255,160,170));e.setLightningLength(length);e.setAliveTicks(10);e.setSplit();e.setDensity(2);e.setSize(.3f);e.setDetails(2);e.setUpdateRate(2);p.m_284548_().m_7967_(e);}

    /**
     * Cooldowns come from persisted NBT, and only parry, avatar and domain are included.
     */
    public static MasteryClientState.Snapshot snapshot(ServerPlayer p) { State s=state(p); return new MasteryClientState.Snapshot(s.form,s.charges,s.parryUntil,s.avatarUntil,s.domainUntil,s.parryAt,s.attackAt,s.attackKind,cooldown(p,Move.PARRY),cooldown(p,Move.AVATAR),cooldown(p,Move.DOMAIN)); }
    /**
     * Sends to watchers too so others see the effects; skipped while the player has no connection.
     */
    public static void sync(ServerPlayer p) { if(p.f_8906_!=null)TelsaDexNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new MasteryPackets.Sync(p.m_20148_(),snapshot(p))); }
    /**
     * Ends techniques before removing the entry, since the end methods call state() and would
     * otherwise recreate it.
     */
    private static void cleanup(ServerPlayer p) { State s=STATES.get(p.m_20148_()); if(s!=null&&s.flight!=null)s.flight.finish(p,false); endParry(p); endDomain(p); endAvatar(p); STATES.remove(p.m_20148_()); }
    @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent event){if(event.getEntity() instanceof ServerPlayer p)HakiFlight.clearStaleFlight(p);}
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event){if(event.getEntity() instanceof ServerPlayer p)cleanup(p);}
    /**
     * Dimension change and death both fully reset state through cleanup.
     */
    @SubscribeEvent public void dimension(PlayerEvent.PlayerChangedDimensionEvent event){if(event.getEntity() instanceof ServerPlayer p)cleanup(p);}    @SubscribeEvent public void death(LivingDeathEvent event){if(event.getEntity() instanceof ServerPlayer p)cleanup(p);}
    /**
     * A new watcher gets only the target's current snapshot.
     */
    @SubscribeEvent public void tracking(PlayerEvent.StartTracking event){if(event.getEntity() instanceof ServerPlayer watcher&&event.getTarget() instanceof ServerPlayer target)TelsaDexNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->watcher),new MasteryPackets.Sync(target.m_20148_(),snapshot(target)));}
    /**
     * Puts the original player's persisted tag onto the new one, so the saved cooldown times
     * survive respawn.
     */
    @SubscribeEvent public void clonePlayer(PlayerEvent.Clone event){if(event.getEntity() instanceof ServerPlayer p){CompoundTag original=event.getOriginal().getPersistentData();if(original.m_128441_(Player.PERSISTED_NBT_TAG))p.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG,original.m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());}}
    /**
     * Finishes flights and clears the map without the end methods, so no cooldowns are written on
     * shutdown.
     */
    @SubscribeEvent public void stopping(ServerStoppingEvent event){for(ServerPlayer p:event.getServer().m_6846_().m_11314_()){State s=STATES.get(p.m_20148_());if(s!=null&&s.flight!=null)s.flight.finish(p,false);}STATES.clear();}
}
