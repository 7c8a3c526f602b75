// Stand-in for Mine Mine no Mi's projectile types (not the real code).
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pika.AmaterasuProjectile;

public final class ModProjectiles {
    public static final Supplier<EntityType<LightningDischargeEntity>> LIGHTNING_DISCHARGE = Suppliers.memoize(() ->
            EntityType.Builder.<LightningDischargeEntity>m_20704_(LightningDischargeEntity::new, MobCategory.MISC).m_20712_("mineminenomi:lightning_discharge"));
    // The beam is built by its own constructor, so the type's factory is never used.
    public static final Supplier<EntityType<AmaterasuProjectile>> AMATERASU = Suppliers.memoize(() ->
            EntityType.Builder.<AmaterasuProjectile>m_20704_((type, level) -> null, MobCategory.MISC).m_20712_("mineminenomi:amaterasu"));

    private ModProjectiles() { }
}
