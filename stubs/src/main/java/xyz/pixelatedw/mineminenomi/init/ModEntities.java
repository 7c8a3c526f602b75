// Stand-in for Mine Mine no Mi's entity types (not the real code).
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import xyz.pixelatedw.mineminenomi.entities.SphereEntity;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;

/**
 * Each type is built on its first get() and then cached, and nothing here registers it.
 */
public final class ModEntities {
    public static final Supplier<EntityType<SphereEntity>> SPHERE = Suppliers.memoize(() ->
            EntityType.Builder.<SphereEntity>m_20704_(SphereEntity::new, MobCategory.MISC).m_20712_("mineminenomi:sphere"));
    public static final Supplier<EntityType<WeatherCloudEntity>> WEATHER_CLOUD = Suppliers.memoize(() ->
            EntityType.Builder.<WeatherCloudEntity>m_20704_(WeatherCloudEntity::new, MobCategory.MISC).m_20712_("mineminenomi:weather_cloud"));

    private ModEntities() { }
}
