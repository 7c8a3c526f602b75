// Stand-in for Minecraft's LivingEntity (not the real game code): health, hurt pipeline with Forge events, effects, attributes.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;

public abstract class LivingEntity extends Entity implements xyz.pixelatedw.mineminenomi.api.ILivingEntityExtension {
    private float health;
    private boolean dead;
    public float f_20883_; // body yaw
    public boolean f_20911_; // swinging
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Attribute a : Attributes.ALL) attributes.put(a, new AttributeInstance(a));
        health = m_21233_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(m_21233_(), h)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); } // heal
    public boolean m_21224_() { return dead || health <= 0; } // dead or dying
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i == null ? 0 : i.m_22135_(); }

    /** Hurt: server side only; Forge attack, hurt and damage events, then health falls; death at 0. */
    @Override public boolean m_6469_(DamageSource src, float amount) {
        // No armour, absorption, shield, knockback or invulnerable frames here, all of which the
        // game's hurt applies between these events.
        if (level == null || level.f_46443_ || m_6673_(src) || m_21224_()) return false;
        if (!ForgeHooks.onLivingAttack(this, src, amount)) return false;
        amount = ForgeHooks.onLivingHurt(this, src, amount);
        if (amount <= 0) return false;
        amount = ForgeHooks.onLivingDamage(this, src, amount);
        if (amount <= 0) return false;
        m_21153_(health - amount);
        if (health <= 0) m_6667_(src);
        return true;
    }
    public void m_6667_(DamageSource src) { // die
        if (dead) return;
        // A cancelled death lifts health to 1 here; the game's die just returns, leaving health as
        // it is.
        if (ForgeHooks.onLivingDeath(this, src)) { if (health <= 0) health = 1; return; }
        dead = true;
    }

    // effects
    public boolean m_7292_(MobEffectInstance inst) {
        if (!ForgeHooks.canApplyEffect(this, inst)) return false;
        MobEffectInstance old = effects.get(inst.m_19544_());
        if (old == null) effects.put(inst.m_19544_(), inst);
        else if (!old.m_19558_(inst)) return false;
        ForgeHooks.onEffectAdded(this, old, inst);
        return true;
    }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }
    public boolean m_21195_(MobEffect e) {
        MobEffectInstance inst = effects.get(e);
        if (inst == null || ForgeHooks.onEffectRemove(this, e, inst)) return false;
        effects.remove(e);
        return true;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (level != null && !level.f_46443_) {
            // Effects that run out are dropped silently here; the game posts Forge's expiry event
            // and undoes the effect's changes.
            for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) if (!it.next().m_19552_(this)) it.remove();
        }
    }

    /** Line of sight: no block hit between the eyes. */
    public boolean m_142582_(Entity e) { return level == null || level.m_45547_(new net.minecraft.world.level.ClipContext(m_146892_(), e.m_146892_(), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this)).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS; }
    /**
     * Dying entities are not pickable here; the game's living entities stay pickable until
     * removed.
     */
    @Override public boolean m_6087_() { return m_6084_(); } // pickable while alive
    public boolean m_5803_() { return false; } // sleeping
    public boolean m_21255_() { return false; } // fall flying
    public boolean m_6117_() { return false; } // using item
    /**
     * Sprinting is not kept: this setter ignores its argument and the next method always gives
     * false.
     */
    public void m_6858_(boolean b) { } // sprinting
    public boolean m_20142_() { return false; }
    public void m_21011_(InteractionHand hand, boolean send) { f_20911_ = true; } // swing
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    public boolean f_20899_; // jumping
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }
    /** Mine Mine no Mi's extension, which the game mixes into LivingEntity: whether jump is held. */
    @Override public boolean isJumping() { return f_20899_; }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
}
