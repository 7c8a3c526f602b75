// Stand-in for Mine Mine no Mi's AbilityCore (not the real code): ability type data plus a factory; Builder.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class AbilityCore<A extends IAbility> {
    @FunctionalInterface public interface IFactory<A extends IAbility> { A create(AbilityCore<A> core); }

    static {
        // Ticks every equipped and passive ability of each living entity (the host's living tick).
        MinecraftForge.EVENT_BUS.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class,
            (LivingEvent.LivingTickEvent e) -> AbilityCapability.get(e.getEntity()).ifPresent(d -> d.getEquippedAndPassiveAbilities().forEach(a -> a.tick(e.getEntity()))));
    }

    private final String id, name;
    private final AbilityCategory category;
    private final IFactory<A> factory;
    private ResourceLocation icon;
    private UnlockCheck unlockCheck = e -> true;
    private SourceHakiNature hakiNature;
    private List<SourceType> sourceTypes = List.of();
    private final List<AbilityDescriptionLine> description = new ArrayList<>();

    private AbilityCore(Builder<A> b) {
        id = b.id; name = b.name; category = b.category; factory = b.factory; icon = b.icon;
        unlockCheck = b.unlockCheck; hakiNature = b.hakiNature; sourceTypes = b.sourceTypes; description.addAll(b.description);
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public AbilityCategory getCategory() { return category; }
    public ResourceLocation getIcon() { return icon; }
    public SourceHakiNature getSourceHakiNature() { return hakiNature; }
    public List<SourceType> getSourceTypes() { return sourceTypes; }
    public boolean canUnlock(LivingEntity entity) { return unlockCheck.test(entity); }
    public A createAbility() { return factory.create(this); }
    public List<Component> getDescription(LivingEntity entity, IAbility ability) {
        List<Component> out = new ArrayList<>();
        for (AbilityDescriptionLine l : description) out.add(l.create(entity, ability));
        return out;
    }
    @Override public String toString() { return "AbilityCore[" + id + "]"; }

    public static class Builder<A extends IAbility> {
        private final String id, name;
        private final AbilityCategory category;
        private final IFactory<A> factory;
        private ResourceLocation icon;
        private UnlockCheck unlockCheck = e -> true;
        private SourceHakiNature hakiNature;
        private List<SourceType> sourceTypes = List.of();
        private final List<AbilityDescriptionLine> description = new ArrayList<>();

        public Builder(String id, String name, AbilityCategory category, IFactory<A> factory) { this.id = id; this.name = name; this.category = category; this.factory = factory; }
        public Builder<A> setIcon(ResourceLocation icon) { this.icon = icon; return this; }
        public Builder<A> setUnlockCheck(UnlockCheck check) { this.unlockCheck = check; return this; }
        public Builder<A> setSourceHakiNature(SourceHakiNature n) { this.hakiNature = n; return this; }
        public Builder<A> setSourceType(SourceType... types) { this.sourceTypes = Arrays.asList(types); return this; }
        public Builder<A> addDescriptionLine(String text) { description.add((e, a) -> Component.m_237113_(text)); return this; }
        public Builder<A> addDescriptionLine(AbilityDescriptionLine... lines) { description.addAll(Arrays.asList(lines)); return this; }
        public AbilityCore<A> build() { return new AbilityCore<>(this); }
    }

    /** Whether an entity may unlock the ability. */
    @FunctionalInterface
    public interface UnlockCheck { boolean test(LivingEntity entity); }

    public net.minecraft.resources.ResourceLocation getRegistryKey() { return xyz.pixelatedw.mineminenomi.api.WyRegistry.ABILITIES.get().getKey(this); }
}
