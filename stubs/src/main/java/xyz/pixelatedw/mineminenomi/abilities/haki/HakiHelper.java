// Stand-in for Mine Mine no Mi's HakiHelper (not the real code): overuse check and full-body busoshoku state.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public final class HakiHelper {
    // Entities with full-body busoshoku on (set by tests or abilities)
    public static final Set<UUID> FULLBODY = ConcurrentHashMap.newKeySet();

    // Applies the haki overuse effect once overuse reaches its maximum.
    public static void checkForHakiOveruse(LivingEntity entity, int added) {
        IHakiData haki = HakiCapability.get(entity).orElse(null);
        if (haki != null && haki.getHakiOveruse() >= haki.getMaxOveruse())
            entity.m_7292_(new MobEffectInstance(ModEffects.HAKI_OVERUSE.get(), 200, 0, false, false));
    }

    public static boolean hasBusoFullbodyActive(LivingEntity entity) { return FULLBODY.contains(entity.m_20148_()); }

    public static boolean canEnableHaki(LivingEntity entity) { return !entity.m_21023_(ModEffects.HAKI_OVERUSE.get()); }

    private HakiHelper() { }
}
