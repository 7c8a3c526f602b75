// Stand-in for Minecraft's PlayerModel (not the real game code): only the members this mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid model used for players (slim: thinner arms). */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
    }
}
