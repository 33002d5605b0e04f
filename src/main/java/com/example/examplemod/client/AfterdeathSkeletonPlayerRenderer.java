/*
 * Draws a player as a skeleton or wither skeleton instead of the normal player model, both in the
 * world and as the first-person hand, when the client config allows it and the client-side state
 * cache marks that player as a zombie at one of those two stages. bootstrap builds one shared
 * renderer per form, and rendererFor picks between them on every call, so the choice follows the
 * cache with no stored per-player state. Each form's renderer sets its arm poses and flags from
 * the player before drawing, because the two instances are reused for every player.
 */
package com.example.examplemod.client;

import com.example.examplemod.AfterdeathStage;
import com.example.examplemod.ClientConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;

public final class AfterdeathSkeletonPlayerRenderer {
    private static final ResourceLocation SKELETON_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "minecraft", "textures/entity/skeleton/skeleton.png"
    );
    private static final ResourceLocation WITHER_SKELETON_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "minecraft", "textures/entity/skeleton/wither_skeleton.png"
    );
    /**
     * Both stay null until bootstrap runs; until then rendererFor yields null and every entry
     * point leaves normal rendering untouched.
     */
    private static SkeletonFormRenderer skeletonRenderer;
    private static SkeletonFormRenderer witherSkeletonRenderer;

    private AfterdeathSkeletonPlayerRenderer() {
    }

    public static void bootstrap(EntityRendererProvider.Context context) {
        skeletonRenderer = new SkeletonFormRenderer(context, false);
        witherSkeletonRenderer = new SkeletonFormRenderer(context, true);
    }

    /**
     * Players that are not AbstractClientPlayer, or that need no skeleton form, fall through
     * without cancelling the event.
     */
    public static void render(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        SkeletonFormRenderer renderer = rendererFor(player);
        if (renderer == null) {
            return;
        }

        // Cancelled before drawing so the skeleton replaces the player render rather than being
        // drawn on top of it.
        event.setCanceled(true);
        renderer.m_7392_(
                player,
                player.m_146908_(),
                event.getPartialTick(),
                event.getPoseStack(),
                event.getMultiBufferSource(),
                event.getPackedLight()
        );
    }

    /**
     * Returns true only when a skeleton arm was drawn, and false, having drawn nothing, when no
     * form applies.
     */
    public static boolean renderFirstPersonHand(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AbstractClientPlayer player,
            HumanoidArm arm
    ) {
        SkeletonFormRenderer renderer = rendererFor(player);
        if (renderer == null) {
            return false;
        }

        renderer.renderHand(poseStack, buffer, packedLight, player, arm);
        return true;
    }

    public static boolean isSkeletonModelActive(AbstractClientPlayer player) {
        return rendererFor(player) != null;
    }

    /**
     * Null on each of three paths: the config switch is off, the cache does not mark the player as
     * a zombie, or the zombie stage is neither SKELETON nor WITHER_SKELETON.
     */
    private static SkeletonFormRenderer rendererFor(AbstractClientPlayer player) {
        if (!ClientConfig.showSkeletonPlayerModel
                || !ClientPlayerStateCache.isZombie(player.m_20148_())) {
            return null;
        }

        AfterdeathStage.ZombieStage zombieStage = ClientPlayerStateCache.getZombieStage(player.m_20148_());
        if (zombieStage == AfterdeathStage.ZombieStage.SKELETON) {
            return skeletonRenderer;
        }
        if (zombieStage == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
            return witherSkeletonRenderer;
        }
        return null;
    }

    /**
     * One instance serves every player of a form, so per-player values must be reset from that
     * player on each draw.
     */
    private static final class SkeletonFormRenderer extends LivingEntityRenderer<AbstractClientPlayer, SkeletonPlayerModel> {
        private final boolean wither;

        private SkeletonFormRenderer(EntityRendererProvider.Context context, boolean wither) {
            // The wither flag picks the model layer and, in the armour layer below, the two extra
            // model layers, keeping models and texture in step.
            super(context, new SkeletonPlayerModel(context.m_174023_(wither ? ModelLayers.f_171216_ : ModelLayers.f_171236_)), 0.5F);
            this.wither = wither;
            this.m_115326_(new HumanoidArmorLayer<>(
                    this,
                    new SkeletonPlayerModel(context.m_174023_(wither ? ModelLayers.f_171217_ : ModelLayers.f_171238_)),
                    new SkeletonPlayerModel(context.m_174023_(wither ? ModelLayers.f_171218_ : ModelLayers.f_171239_)),
                    context.m_266367_()
            ));
            this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        }

        @Override
        public void m_7392_(
                AbstractClientPlayer player,
                float entityYaw,
                float partialTick,
                PoseStack poseStack,
                MultiBufferSource buffer,
                int packedLight
        ) {
            // Must come first so the superclass call draws with this player's arm poses instead of
            // those left by the previous player.
            this.setModelProperties(player, partialTick);
            super.m_7392_(player, entityYaw, partialTick, poseStack, buffer, packedLight);
        }

        /**
         * Overridden with an empty body, so whatever the superclass does at this step is skipped
         * for skeleton forms.
         */
        @Override
        protected void m_7546_(AbstractClientPlayer player, PoseStack poseStack, float partialTick) {
        }

        @Override
        protected void m_7523_(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
            float swimAmount = player.m_20998_(partialTicks);
            if (player.m_21255_()) {
                super.m_7523_(player, poseStack, ageInTicks, rotationYaw, partialTicks);
                // The factor grows with the square of elapsed ticks and is clamped to 1: at 5
                // ticks it is 25 × 0.01 = 0.25, and from 10 ticks on it stays 1.
                float flyTicks = player.m_21256_() + partialTicks;
                float flyFactor = Mth.m_14036_(flyTicks * flyTicks * 0.01F, 0.0F, 1.0F);
                if (!player.m_21209_()) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(flyFactor * (-90.0F - player.m_146909_())));
                }

                Vec3 look = player.m_20252_(partialTicks);
                Vec3 velocity = player.m_20184_();
                double speedSq = velocity.m_165925_();
                double lookSq = look.m_165925_();
                if (speedSq > 0.0D && lookSq > 0.0D) {
                    // Only the x and z parts of the two vectors are multiplied, but the lengths
                    // come from m_165925_; the cross term's sign picks the turn direction, and a
                    // zero cross term gives a signum of 0 and no turn.
                    double cosAngle = (velocity.f_82479_ * look.f_82479_ + velocity.f_82481_ * look.f_82481_) / Math.sqrt(speedSq * lookSq);
                    double sideComponent = velocity.f_82479_ * look.f_82481_ - velocity.f_82481_ * look.f_82479_;
                    // When the angle between the vectors is over 90 degrees (cosine below zero),
                    // no turn is applied.
                    if (cosAngle >= 0.0D) {
                        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) (Math.signum(sideComponent) * Math.acos(cosAngle))));
                    }
                }
            } else if (swimAmount > 0.0F) {
                super.m_7523_(player, poseStack, ageInTicks, rotationYaw, partialTicks);
                // The tilt target is -90 adjusted by m_146909_ only while m_20069_ is true;
                // otherwise it is a flat -90.
                float swimTilt = player.m_20069_() ? -90.0F - player.m_146909_() : -90.0F;
                float swimAngle = Mth.m_14179_(swimAmount, 0.0F, swimTilt);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(swimAngle));
                // Shifts the body down by 1 and along z by 0.3 after the tilt, so the offset is in
                // the tilted frame.
                if (player.m_6067_()) {
                    poseStack.m_252880_(0.0F, -1.0F, 0.3F);
                }
            } else {
                super.m_7523_(player, poseStack, ageInTicks, rotationYaw, partialTicks);
            }
        }

        @Override
        public ResourceLocation m_5478_(AbstractClientPlayer player) {
            return wither ? WITHER_SKELETON_TEXTURE : SKELETON_TEXTURE;
        }

        /**
         * Partial tick 0 is used because the hand is posed statically rather than interpolated.
         */
        private void renderHand(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, HumanoidArm arm) {
            this.setModelProperties(player, 0.0F);
            // These resets must follow setModelProperties, which has just written two of these
            // fields from the player; reversing the order would let the player's state bend the
            // hand.
            this.f_115290_.f_102608_ = 0.0F;
            this.f_115290_.f_102817_ = false;
            this.f_115290_.f_102818_ = 0.0F;
            this.f_115290_.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

            ModelPart modelArm = arm == HumanoidArm.RIGHT ? this.f_115290_.f_102811_ : this.f_115290_.f_102812_;
            // Cleared after m_6973_ so that call cannot leave this arm turned.
            modelArm.f_104203_ = 0.0F;
            // Only the chosen arm part is drawn, with the same texture as the full body, so the
            // hand matches the world model.
            VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110446_(this.m_5478_(player)));
            modelArm.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        }

        private void setModelProperties(AbstractClientPlayer player, float partialTick) {
            this.f_115290_.m_8009_(true);
            this.f_115290_.f_102817_ = player.m_6047_();
            this.f_115290_.f_102818_ = player.m_20998_(partialTick);

            HumanoidModel.ArmPose mainPose = getArmPose(player, InteractionHand.MAIN_HAND);
            HumanoidModel.ArmPose offPose = getArmPose(player, InteractionHand.OFF_HAND);
            // When the main-hand pose reports true from m_102897_, the off-hand pose is reduced to
            // EMPTY or ITEM, so no off-hand use pose is combined with it.
            if (mainPose.m_102897_()) {
                offPose = player.m_21206_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
            }

            // Poses are stored per side: with the main arm on the left, the main-hand pose goes to
            // f_102815_ and the off-hand pose to f_102816_.
            if (player.m_5737_() == HumanoidArm.RIGHT) {
                this.f_115290_.f_102816_ = mainPose;
                this.f_115290_.f_102815_ = offPose;
            } else {
                this.f_115290_.f_102816_ = offPose;
                this.f_115290_.f_102815_ = mainPose;
            }
        }

        private static HumanoidModel.ArmPose getArmPose(AbstractClientPlayer player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41619_()) {
                return HumanoidModel.ArmPose.EMPTY;
            }

            // Use animations matter only for the hand currently in use while m_21212_ is above
            // zero; animations not listed here fall through to the crossbow check below.
            if (player.m_7655_() == hand && player.m_21212_() > 0) {
                UseAnim useAnim = stack.m_41780_();
                if (useAnim == UseAnim.BLOCK) {
                    return HumanoidModel.ArmPose.BLOCK;
                }
                if (useAnim == UseAnim.BOW) {
                    return HumanoidModel.ArmPose.BOW_AND_ARROW;
                }
                if (useAnim == UseAnim.SPEAR) {
                    return HumanoidModel.ArmPose.THROW_SPEAR;
                }
                if (useAnim == UseAnim.CROSSBOW) {
                    return HumanoidModel.ArmPose.CROSSBOW_CHARGE;
                }
                if (useAnim == UseAnim.SPYGLASS) {
                    return HumanoidModel.ArmPose.SPYGLASS;
                }
                if (useAnim == UseAnim.TOOT_HORN) {
                    return HumanoidModel.ArmPose.TOOT_HORN;
                }
                if (useAnim == UseAnim.BRUSH) {
                    return HumanoidModel.ArmPose.BRUSH;
                }
            }

            // A crossbow gives CROSSBOW_HOLD only when CrossbowItem.m_40932_ is true for it and
            // f_20911_ is false; every other non-empty stack gets ITEM.
            return !player.f_20911_ && stack.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(stack)
                    ? HumanoidModel.ArmPose.CROSSBOW_HOLD
                    : HumanoidModel.ArmPose.ITEM;
        }
    }

    /**
     * Adds nothing to HumanoidModel beyond giving the renderer a model type bound to
     * AbstractClientPlayer.
     */
    private static final class SkeletonPlayerModel extends HumanoidModel<AbstractClientPlayer> {
        private SkeletonPlayerModel(ModelPart root) {
            super(root);
        }
    }
}
