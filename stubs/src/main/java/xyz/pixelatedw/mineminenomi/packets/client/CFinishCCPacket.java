// Stand-in for Mine Mine no Mi's character-creator finish packet (not the real code). MasterSelectionMixin targets the
// handler lambda lambda$handle$0(Supplier<Context>, CFinishCCPacket): keep it the only lambda here, capturing ctx before msg.
package xyz.pixelatedw.mineminenomi.packets.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class CFinishCCPacket {
    private int styleId;

    public CFinishCCPacket(int styleId) { this.styleId = styleId; }

    public static void handle(CFinishCCPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            IEntityStats stats = EntityStatsCapability.get(player).orElse(null);
            List<FightingStyle> styles = inBookStyles();
            // Slot 0 means no style; slot n is the n-th in-book style.
            int slot = msg.styleId % (styles.size() + 1);
            if (stats != null && slot > 0) stats.setFightingStyle(styles.get(slot - 1));
        });
        ctx.get().setPacketHandled(true);
    }

    // In-book styles in book order.
    private static List<FightingStyle> inBookStyles() {
        List<FightingStyle> styles = new ArrayList<>();
        for (FightingStyle style : WyRegistry.FIGHTING_STYLES.get().getValues())
            if (style.isInBook()) styles.add(style);
        styles.sort(FightingStyle::compareTo);
        return styles;
    }
}
