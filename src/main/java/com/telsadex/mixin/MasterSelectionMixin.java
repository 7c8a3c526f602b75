/*
 * Two layers guard the character-creator packet handler lambda. The HEAD inject maps the packet's
 * style slot to the sorted in-book style list and cancels the whole handler if it lands on Haki
 * Master for an unqualified player. The redirect wraps the handler's setFightingStyle call and
 * swaps in Brawler under the same test. Null senders and players who already hold Haki Master or
 * pass canSelect are never blocked by either layer.
 */
package com.telsadex.mixin;

import com.telsadex.TelsaDexMod;
import com.telsadex.HakiMasterEvents;
import com.telsadex.dash.HakiProgression;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;
import xyz.pixelatedw.mineminenomi.packets.client.CFinishCCPacket;

/**
 * Handler-level Haki Master gate for the character creator packet. &#64;Inject at the HEAD of the
 * handler: if the chosen slot is Haki Master and it is not earned, notify and cancel() the whole
 * handler. The &#64;Redirect stays as the in-handler backstop.
 */
@Mixin(value = CFinishCCPacket.class, remap = false)
public abstract class MasterSelectionMixin {

    /**
     * The raw slot from the packet. The static injector reaches it by casting msg to this mixin
     * type.
     */
    @Shadow private int styleId;

    @Inject(method = "lambda$handle$0", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void crafttale$selection(Supplier<NetworkEvent.Context> ctx, CFinishCCPacket msg, CallbackInfo ci) {
        ServerPlayer p = ctx.get().getSender();
        // A null sender returns here, so this layer does nothing for such packets.
        if (p == null || HakiMasterEvents.hasHakiMasterStyle(p) || HakiProgression.canSelect(p)) {
            return;
        }

        // Filters to in-book styles and sorts with compareTo, giving the ordered list the slot is
        // resolved against.
        List<FightingStyle> styles = WyRegistry.FIGHTING_STYLES.get().getValues().stream()
                .filter(ICharacterCreatorEntry::isInBook)
                .sorted(ICharacterCreatorEntry::compareTo)
                .toList();

        // Slot 0 is not a listed style; otherwise slot n maps to styles[n - 1].
        int slot = ((MasterSelectionMixin) (Object) msg).styleId % (styles.size() + 1);
        // Example with 5 listed styles: styleId 8 gives 8 % 6 = 2, which is styles[1]. A negative
        // styleId leaves a non-positive remainder under Java's %, so it is never treated as Haki
        // Master here.
        if (slot > 0 && styles.get(slot - 1) == TelsaDexMod.HAKI_MASTER.get()) {
            p.m_213846_(Component.m_237113_(HakiProgression.requirement()));
            ci.cancel();
        }
    }

    /** In-handler backstop: if Haki Master is chosen but not earned, assign Brawler instead. */
    @Redirect(method = "lambda$handle$0", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/data/entity/stats/IEntityStats;setFightingStyle(Lxyz/pixelatedw/mineminenomi/api/entities/charactercreator/FightingStyle;)V"),
            remap = false, require = 1)
    private static void crafttale$brawlerBackstop(IEntityStats stats, FightingStyle selected, Supplier<NetworkEvent.Context> ctx, CFinishCCPacket msg) {
        ServerPlayer p = ctx.get().getSender();
        // Only a Haki Master choice is replaced. Every other style passes through unchanged.
        if (p != null && selected == TelsaDexMod.HAKI_MASTER.get()
                && !HakiMasterEvents.hasHakiMasterStyle(p) && !HakiProgression.canSelect(p)) {
            selected = ModFightingStyles.BRAWLER.get();
        }
        // The original call is always made, with the chosen style or its Brawler substitute.
        stats.setFightingStyle(selected);
    }

}
