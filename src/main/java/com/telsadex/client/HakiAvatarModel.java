/*
 * Builds and poses a multi-part humanoid model. create() defines the part tree once and it is
 * registered under LAYER: torso with ribs, head with helmet and horns, two arms with forearms,
 * armor and swords, and two legs with shins and feet. The constructor looks up by name the parts
 * that create() defines, so a renamed or removed part must change in both places. pose() first
 * sets each part's flag from the form number. It then writes angle fields for a rest pose, a
 * walking swing and an attack sequence driven by attackTicks and chosen by attackKind. m_6973_
 * feeds pose() a fixed form 4 with no attack, and m_7695_ draws from root.
 */
package com.telsadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public final class HakiAvatarModel extends EntityModel<Entity> {

    /**
     * Paired with create() in MasteryClient.layers.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("crafttale", "haki_avatar"), "main");

    private final ModelPart root;
    private final ModelPart torso, ribs, head;
    private final ModelPart left, right, leftFore, rightFore;
    private final ModelPart leftLeg, rightLeg, sword;
    /**
     * The flesh-named fields and headArmor hold the parts named armor and helmet, which pose()
     * flags on only from form 3.
     */
    private final ModelPart torsoFlesh, headArmor, leftFlesh, rightFlesh, leftForeFlesh, rightForeFlesh;

    /**
     * Each name here must match a name given in create(). sword comes from the right forearm only,
     * and the shins get no field, so pose() looks up the right one by name.
     */
    public HakiAvatarModel(ModelPart root) {
        this.root = root;
        torso = root.m_171324_("torso");
        ribs = torso.m_171324_("ribs");
        head = root.m_171324_("head");
        left = root.m_171324_("left_arm");
        right = root.m_171324_("right_arm");
        leftFore = left.m_171324_("forearm");
        rightFore = right.m_171324_("forearm");
        leftLeg = root.m_171324_("left_leg");
        rightLeg = root.m_171324_("right_leg");
        sword = rightFore.m_171324_("sword");
        torsoFlesh = torso.m_171324_("armor");
        headArmor = head.m_171324_("helmet");
        leftFlesh = left.m_171324_("armor");
        rightFlesh = right.m_171324_("armor");
        leftForeFlesh = leftFore.m_171324_("armor");
        rightForeFlesh = rightFore.m_171324_("armor");
    }

    /**
     * Shorthand for a fresh builder with one m_171514_(u, v) call and one m_171481_ call taking x,
     * y, z and dx, dy, dz. It is used for parts made of a single call.
     */
    private static CubeListBuilder box(int u, int v, float x, float y, float z, float dx, float dy, float dz) {
        return CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, dx, dy, dz);
    }

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The torso pose sits at y -60, the same height as the legs' pose.
        PartDefinition torso = root.m_171599_("torso", box(0, 0, -2, -29, -2, 4, 30, 4), PartPose.m_171419_(0, -60, 0));
        PartDefinition ribs = torso.m_171599_("ribs", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Four rows at y -26, -19, -12 and -5, each with a side -1 and a side 1 part, named like
        // rib_2_-1, for eight parts in all. side picks mirrored x offsets (-17 against 0 for the
        // first call) and signs the 0.05 third angle.
        for (int row = 0; row < 4; row++) {
            float y = -26 + row * 7;
            for (int side : new int[]{-1, 1}) {
                ribs.m_171599_("rib_" + row + "_" + side, CubeListBuilder.m_171558_()
                    .m_171514_(0, 36).m_171481_(side < 0 ? -17 : 0, y, -8, 17, 2.5f, 3)
                    .m_171514_(0, 42).m_171481_(side < 0 ? -18 : 15, y, -5, 3, 2.5f, 14)
                    .m_171514_(0, 48).m_171481_(side < 0 ? -16 : 0, y, 7, 16, 2.5f, 3), PartPose.m_171430_(0, 0, side * 0.05f));
            }
        }
        torso.m_171599_("armor", CubeListBuilder.m_171558_()
            .m_171514_(48, 0).m_171481_(-14, -28, -6.5f, 28, 28, 13)
            .m_171514_(48, 44).m_171481_(-17, -25, -8, 34, 11, 16)
            .m_171514_(4, 80).m_171481_(-15, -7, -8, 30, 9, 16)
            .m_171514_(88, 80).m_171481_(-4, -22, -10, 8, 8, 3), PartPose.f_171404_);
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
            .m_171514_(0, 56).m_171481_(-8, -11, -6, 16, 7, 12)
            .m_171514_(0, 56).m_171481_(-8, -4, -6, 4, 8, 11)
            .m_171514_(0, 56).m_171481_(4, -4, -6, 4, 8, 11)
            .m_171514_(0, 0).m_171481_(-1, -4, -6, 2, 6, 3)
            .m_171514_(8, 84).m_171481_(-5, 1, -6, 10, 3, 10)
            .m_171514_(8, 84).m_171481_(-6, 4, -7, 12, 3, 10), PartPose.m_171419_(0, -94, 0));
        PartDefinition helmet = head.m_171599_("helmet", CubeListBuilder.m_171558_()
            .m_171514_(48, 64).m_171481_(-10, -13, -8, 20, 7, 16)
            .m_171514_(48, 92).m_171481_(-10, -6, -8, 4, 15, 15)
            .m_171514_(48, 92).m_171481_(6, -6, -8, 4, 15, 15)
            .m_171514_(0, 110).m_171481_(-6, -5, -9, 12, 2, 3), PartPose.f_171404_);
        helmet.m_171599_("horn_left", box(112, 0, -2, -15, -2, 4, 17, 4), PartPose.m_171423_(9, -12, 0, 0, 0, -0.5f));
        helmet.m_171599_("horn_right", box(112, 0, -2, -15, -2, 4, 17, 4), PartPose.m_171423_(-9, -12, 0, 0, 0, 0.5f));
        // side is 1 for left_arm and -1 for right_arm, placing the arms at x 19 and -19. Each
        // forearm is offset by 23, the arm cube's height passed to box, so it starts where the arm
        // ends.
        for (String name : new String[]{"left_arm", "right_arm"}) {
            int side = name.startsWith("left") ? 1 : -1;
            PartDefinition arm = root.m_171599_(name, box(0, 0, -3, 0, -3, 6, 23, 6), PartPose.m_171419_(19 * side, -84, 0));
            arm.m_171599_("armor", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-6, 0, -6, 12, 23, 12).m_171514_(40, 0).m_171481_(-9, -4, -8, 18, 10, 16), PartPose.f_171404_);
            PartDefinition fore = arm.m_171599_("forearm", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-3, 0, -3, 6, 23, 6)
                .m_171514_(0, 56).m_171481_(-6, 22, -6, 12, 10, 12), PartPose.m_171419_(0, 23, 0));
            fore.m_171599_("armor", box(0, 0, -6, 0, -6, 12, 25, 12), PartPose.f_171404_);
            // Both forearms receive a sword because the loop is shared; pose() clears the flag on
            // the left one.
            fore.m_171599_("sword", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-2, -5, -2, 4, 18, 4)
                .m_171514_(16, 0).m_171481_(-12, 11, -3, 24, 4, 6)
                .m_171514_(0, 0).m_171481_(-5, 15, -1.5f, 10, 40, 3)
                .m_171514_(0, 80).m_171481_(-3, 55, -1, 6, 10, 2), PartPose.m_171423_(0, 26, 0, 1.5708f, 0, 0));
        }
        // Legs sit at x 9 and -9. The shin offset 28 and foot offset 24 equal the leg and shin
        // heights, chaining each child to the end of its parent.
        for (String name : new String[]{"left_leg", "right_leg"}) {
            int side = name.startsWith("left") ? 1 : -1;
            PartDefinition leg = root.m_171599_(name, box(0, 0, -6, 0, -6, 12, 28, 12), PartPose.m_171419_(9 * side, -60, 0));
            PartDefinition shin = leg.m_171599_("shin", box(0, 0, -5, 0, -5, 10, 24, 10), PartPose.m_171419_(0, 28, 0));
            shin.m_171599_("foot", box(0, 48, -7, 0, -13, 14, 8, 20), PartPose.m_171419_(0, 24, 0));
        }
        return LayerDefinition.m_171565_(mesh, 256, 128);
    }

    /**
     * form decides which parts are flagged on and the rest angles. time drives the head sway and
     * leg swing, and move scales the swing. attackTicks, when in [0, 18), drives the attack that
     * attackKind selects. Only part fields change.
     */
    public void pose(int form, float time, int attackKind, float attackTicks, float move) {
        // Applies m_233569_ to each part from m_171331_ first; every assignment below comes after
        // it, so those are the values that remain.
        root.m_171331_().forEach(ModelPart::m_233569_);
        // Flag ladder: torso and ribs always, head and arms from form 2, armor and sword from form
        // 3, legs only at form 4. For example, form 3 shows everything but the legs.
        torso.f_104207_ = ribs.f_104207_ = true;
        head.f_104207_ = form >= 2;
        left.f_104207_ = right.f_104207_ = form >= 2;
        leftLeg.f_104207_ = rightLeg.f_104207_ = form == 4;
        torsoFlesh.f_104207_ = headArmor.f_104207_ = leftFlesh.f_104207_ = rightFlesh.f_104207_ =
        leftForeFlesh.f_104207_ = rightForeFlesh.f_104207_ = form >= 3;
        sword.f_104207_ = form >= 3;
        // Clears the left forearm's copy of the sword, since the sword field holds only the right
        // forearm's.
        leftFore.m_171324_("sword").f_104207_ = false;
        sword.f_104203_ = form == 3 ? 0.05f : -1.2f;
        // Below form 4 both arms rest at -0.6 with forearms at -1; form 4 uses its own angles plus
        // the leg swing.
        if (form < 4) {
            left.f_104203_ = right.f_104203_ = -0.6f;
            leftFore.f_104203_ = rightFore.f_104203_ = -1f;
        } else {
            left.f_104203_ = 0.05f;
            right.f_104203_ = -0.1f;
            leftFore.f_104203_ = -0.12f;
            rightFore.f_104203_ = -0.25f;
            // The swing is m_14031_ of time * 0.18 scaled by move * 0.5, so move 0 keeps the legs
            // still. rightLeg takes the negation to move opposite the left leg.
            leftLeg.f_104203_ = Mth.m_14031_(time * 0.18f) * move * 0.5f;
            rightLeg.f_104203_ = -leftLeg.f_104203_;
        }
        head.f_104204_ = Mth.m_14031_(time * 0.035f) * 0.08f;
        // Any attackTicks outside [0, 18) skips the attack, which is how m_6973_ passing -1 gets
        // the plain pose.
        if (attackTicks >= 0 && attackTicks < 18) {
            // raw follows wind up to attackTicks 8, then falls as 1 - (attackTicks - 8) / 10; at
            // attackTicks 13 raw is 0.5.
            float wind = Mth.m_14036_(attackTicks / 8f, 0, 1);
            float raw = wind;
            if (attackTicks > 8) raw = 1 - (attackTicks - 8) / 10f;
            // Eased curve of raw. raw 0.5 gives 0.25 * 2 = 0.5, and raw 0.1 (attackTicks 17) gives
            // 0.01 * 2.8 = 0.028, so offsets driven by bell fade near the end.
            float bell = raw * raw * (3 - 2 * raw);
            // Phase inputs are attackTicks / 5 for charge, (attackTicks - 5) / 3 for strike starting
            // at 5, and (attackTicks - 8) / 10 for recover starting at 8. recover is the outer
            // m_14179_ argument, and its targets -0.6 and -1 match the rest angles used below form 4.
            if (attackKind == 1) {
                float charge = Mth.m_14036_(attackTicks / 5f, 0, 1);
                float strike = Mth.m_14036_((attackTicks - 5) / 3f, 0, 1);
                float recover = Mth.m_14036_((attackTicks - 8) / 10f, 0, 1);
                right.f_104203_ = Mth.m_14179_(recover, Mth.m_14179_(strike, -0.6f - charge * 2f, -0.25f), -0.6f);
                rightFore.f_104203_ = Mth.m_14179_(recover, Mth.m_14179_(strike, -0.7f - charge * 0.8f, -0.05f), -1f);
                left.f_104203_ = -0.6f - bell * 0.25f;
                torso.f_104203_ = bell * 0.15f;
            } else if (attackKind == 2 && form == 3) {
                float recover = Mth.m_14036_((attackTicks - 8) / 10f, 0, 1);
                right.f_104203_ = Mth.m_14179_(recover, -1.25f, -0.6f);
                right.f_104204_ = Mth.m_14179_(recover, -1.1f + wind * 2.2f, 0);
                right.f_104205_ = 0.3f * (1 - recover);
                rightFore.f_104203_ = Mth.m_14179_(recover, -0.6f, -1f);
                torso.f_104204_ = (-0.45f + wind * 0.9f) * (1 - recover);
            } else if (attackKind == 2) {
                float charge = Mth.m_14036_(attackTicks / 5f, 0, 1);
                float strike = Mth.m_14036_((attackTicks - 5) / 3f, 0, 1);
                float recover = Mth.m_14036_((attackTicks - 8) / 10f, 0, 1);
                right.f_104203_ = Mth.m_14179_(recover, Mth.m_14179_(strike, -0.1f - charge * 2.6f, -0.8f), -0.1f);
                right.f_104205_ = (0.9f - wind * 1.5f) * (1 - recover);
                rightFore.f_104203_ = -0.45f;
                torso.f_104204_ = (-0.35f + wind * 0.7f) * (1 - recover);
                left.f_104203_ = -bell * 0.5f;
                sword.f_104203_ = Mth.m_14179_(recover, Mth.m_14179_(charge, -1.2f, 0.4f), -1.2f);
            } else if (attackKind == 3) {
                float charge = Mth.m_14036_(attackTicks / 5f, 0, 1);
                float strike = Mth.m_14036_((attackTicks - 5) / 3f, 0, 1);
                float recover = Mth.m_14036_((attackTicks - 8) / 10f, 0, 1);
                rightLeg.f_104203_ = Mth.m_14179_(recover, Mth.m_14179_(strike, -charge * 0.9f, 0.15f), 0);
                rightLeg.m_171324_("shin").f_104203_ = Mth.m_14179_(recover, Mth.m_14179_(strike, charge * 0.65f, 0.05f), 0);
                torso.f_104205_ = bell * 0.08f;
                left.f_104203_ = -bell * 0.3f;
            }
        }
    }

    /**
     * Fixed form 4, attackKind 0 and attackTicks -1 give the walking pose with head sway and leg
     * swing, scaled by limbSwingAmount.
     */
    @Override public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        pose(4, ageInTicks, 0, -1, limbSwingAmount);
    }

    /**
     * Passes every argument unchanged to root.
     */
    @Override public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
