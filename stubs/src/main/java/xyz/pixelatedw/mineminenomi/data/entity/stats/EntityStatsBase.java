// Stand-in for Mine Mine no Mi's entity stats implementation (not the real code); EntityStatsBaseMixin targets it.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;

public class EntityStatsBase implements IEntityStats {
    private LivingEntity owner;
    private FightingStyle style;
    private double doriki;
    private Vec3 flyingSpeed = Vec3.f_82478_;
    private float left, forward;

    public EntityStatsBase(LivingEntity owner) { this.owner = owner; }

    public Optional<FightingStyle> getFightingStyle() { return Optional.ofNullable(style); }
    public void setFightingStyle(FightingStyle style) { this.style = style; }
    public boolean isBlackLeg() { return style != null && style == ModFightingStyles.BLACK_LEG.get(); }
    public double getDoriki() { return doriki; }
    public void setDoriki(double value) { doriki = value; }
    public Vec3 getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(Vec3 speed) { flyingSpeed = speed; }
    public float getLeftImpulse() { return left; }
    public float getForwardImpulse() { return forward; }
    public void setImpulses(float left, float forward) { this.left = left; this.forward = forward; }
}
