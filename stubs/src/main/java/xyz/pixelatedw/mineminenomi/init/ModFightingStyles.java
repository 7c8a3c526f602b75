// Stand-in for Mine Mine no Mi's fighting styles (not the real code): registered in WyRegistry.FIGHTING_STYLES on first use.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public final class ModFightingStyles {
    public static final Supplier<FightingStyle> BRAWLER = style("brawler");
    public static final Supplier<FightingStyle> BLACK_LEG = style("black_leg");

    private static Supplier<FightingStyle> style(String name) {
        FightingStyle style = new FightingStyle();
        WyRegistry.FIGHTING_STYLES.get().register(new ResourceLocation("mineminenomi", name), style);
        return () -> style;
    }

    private ModFightingStyles() { }
}
