// Stand-in for Mine Mine no Mi's Rain Tempo (not the real code): registered as mineminenomi:rain_tempo on first use.
package xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RainTempo extends Ability {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Supplier<AbilityCore<RainTempo>> INSTANCE = Suppliers.memoize(() -> {
        AbilityCore<RainTempo> core = (AbilityCore<RainTempo>) new AbilityCore.Builder("rain_tempo", "Rain Tempo", AbilityCategory.HAKI, RainTempo::new).build();
        WyRegistry.ABILITIES.get().register(new ResourceLocation("mineminenomi", "rain_tempo"), core);
        return core;
    });

    public RainTempo(AbilityCore<RainTempo> core) { super(core); }
}
