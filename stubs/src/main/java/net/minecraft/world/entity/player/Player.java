// Stand-in for Minecraft's Player (not the real game code): abilities, messages, melee attack through Forge.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import java.util.ArrayList;
import java.util.List;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> STANDIN_TYPE = EntityType.Builder.<Player>m_20704_((t, l) -> null, net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Abilities abilities = new Abilities();
    private final String name;
    /** Messages sent to this player (system and action bar), in order. */
    public final List<Component> standinMessages = new ArrayList<>();

    protected Player(Level level, String name) { super(STANDIN_TYPE, level); this.name = name; }
    protected Player(Level level, java.util.UUID id, String name) { this(level, name); standinSetUUID(id); }

    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; } // creative
    @Override public boolean m_5833_() { return false; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public String standinName() { return name; }
    public void m_5661_(Component msg, boolean actionBar) { standinMessages.add(msg); }
    public void m_213846_(Component msg) { standinMessages.add(msg); }
    public double getEntityReach() { return m_7500_() ? 6.0 : 3.0; } // Forge melee reach
    public boolean m_7099_(Player other) { return true; } // can harm (PvP on)

    /** Melee attack: Forge AttackEntityEvent, then the target is hurt with this player's melee source and attack damage. */
    public void m_5706_(Entity target) {
        if (!ForgeHooks.onPlayerAttackTarget(this, target)) return;
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }
}
