// Stand-in for Mine Mine no Mi's CharacterCreatorSelectionInfo (not the real code): icon, book order and top abilities of a book entry.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class CharacterCreatorSelectionInfo {
    private final ResourceLocation icon;
    private final int order;
    private final List<Supplier<?>> topAbilities = new ArrayList<>();

    public CharacterCreatorSelectionInfo(ResourceLocation icon, int order) {
        this.icon = icon;
        this.order = order;
    }

    public void addTopAbilities(Supplier<?>... abilities) { topAbilities.addAll(Arrays.asList(abilities)); }

    public List<Supplier<?>> getTopAbilities() { return topAbilities; }

    public ResourceLocation getIcon() { return icon; }

    public int getOrder() { return order; }
}
