// Stand-in for Mine Mine no Mi's fighting styles (not the real code): registered in WyRegistry.FIGHTING_STYLES, with their place in the character creator book, before the mods load.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public final class ModFightingStyles {
    public static final Supplier<FightingStyle> BRAWLER = style("brawler", 1);
    public static final Supplier<FightingStyle> BLACK_LEG = style("black_leg", 2);

    /** A style in the character creator book at the given place. */
    private static Supplier<FightingStyle> style(String name, int order) {
        FightingStyle style = new FightingStyle().setBookDetails(new CharacterCreatorSelectionInfo(new ResourceLocation("mineminenomi", "textures/fighting_styles/" + name + ".png"), order));
        WyRegistry.FIGHTING_STYLES.get().register(new ResourceLocation("mineminenomi", name), style);
        return () -> style;
    }

    private ModFightingStyles() { }
}
