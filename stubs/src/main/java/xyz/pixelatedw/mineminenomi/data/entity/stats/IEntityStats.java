// Stand-in for Mine Mine no Mi's entity stats (not the real code): fighting style, doriki, flight inputs.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public interface IEntityStats {
    Optional<FightingStyle> getFightingStyle();
    void setFightingStyle(FightingStyle style);
    boolean isBlackLeg();
    double getDoriki();
    void setDoriki(double value);
    Vec3 getFlyingSpeed();
    void setFlyingSpeed(Vec3 speed);
    float getLeftImpulse();
    float getForwardImpulse();
    void setImpulses(float left, float forward);
}
