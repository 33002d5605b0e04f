/*
 * Client-side rendering hooks. registerClient adds six mod-bus listeners and one game-bus listener
 * for the first-person arm. Tints come from AfterdeathTintHelper in three contexts (player model,
 * fullscreen, hand) and are drawn only when their alpha is above zero.
 * ExampleMod.INFECTED_TO_ORIGINAL_BLOCK drives both the model wrapping and the block tint, and
 * INFECTED_TO_ORIGINAL_ITEM drives the item tint.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/** Client-only setup on the mod bus: entity renderers, player layers, the HUD overlay, infected models and tints. */
public final class AfterdeathClientRegistration {
    /** The infection green of the HUD and tints (0.20, 0.95, 0.20). */
    private static final int INFECTION_GREEN = 0x33F233;

    /**
     * The class holds only static hooks, so it is never instantiated.
     */
    private AfterdeathClientRegistration() {
    }

    public static void registerClient(FMLJavaModLoadingContext context, IEventBus modEventBus) {
        modEventBus.addListener(AfterdeathClientRegistration::registerRenderers);
        modEventBus.addListener(AfterdeathClientRegistration::addLayers);
        modEventBus.addListener(AfterdeathClientRegistration::registerOverlays);
        modEventBus.addListener(AfterdeathClientRegistration::wrapInfectedModels);
        modEventBus.addListener(AfterdeathClientRegistration::registerBlockColors);
        modEventBus.addListener(AfterdeathClientRegistration::registerItemColors);
        // RenderArmEvent is posted on the game bus, not the mod bus, so it needs a separate
        // registration.
        MinecraftForge.EVENT_BUS.addListener(AfterdeathClientRegistration::renderArm);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ExampleMod.GAS_ZOMBIE_ENTITY.get(), GasZombieRenderer::new);
        // Both thrown entities reuse the vanilla thrown-item renderer, which draws each entity's
        // item as a sprite. The gas cloud gets NoopRenderer, which draws nothing.
        event.registerEntityRenderer(ExampleMod.THROWN_HOLY_WATER_ENTITY.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ExampleMod.GAS_ZOMBIE_SPIT_ENTITY.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ExampleMod.INFECTED_GAS_CLOUD_ENTITY.get(), NoopRenderer::new);
    }

    private static void addLayers(EntityRenderersEvent.AddLayers event) {
        // The skeleton renderer is bootstrapped once per AddLayers event, before any layer is
        // added.
        AfterdeathSkeletonPlayerRenderer.bootstrap(event.getContext());
        // Every player skin variant has its own renderer, so both layers are added to each one. A
        // skin that has no renderer is skipped.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new SackBackLayer(renderer));
                // The anonymous layer redraws the whole player model a second time, using the
                // player's skin texture multiplied by the helper's RGBA. It is added after
                // SackBackLayer, so it renders after it.
                renderer.m_115326_(new RenderLayer<>(renderer) {
                    @Override
                    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                        AfterdeathTintHelper.Tint tint = AfterdeathTintHelper.getTargetTint(player, AfterdeathTintHelper.TintContext.PLAYER_MODEL);
                        if (tint.alpha() > 0.0F) {
                            this.m_117386_().m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(player.m_108560_())), packedLight,
                                    OverlayTexture.f_118083_, tint.red(), tint.green(), tint.blue(), tint.alpha());
                        }
                    }
                });
            }
        }
    }

    private static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerBelowAll("fullscreen_tint", (gui, graphics, partialTick, width, height) -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // With no local player the tint is NONE, whose alpha check below skips the fill.
            AfterdeathTintHelper.Tint tint = player == null ? AfterdeathTintHelper.Tint.NONE
                    : AfterdeathTintHelper.getTargetTint(player, AfterdeathTintHelper.TintContext.FULLSCREEN);
            if (tint.alpha() > 0.0F) {
                // The tint is packed as ARGB: each 0 to 1 component is scaled by 255 and
                // truncated. For example, alpha 0.5 gives 127 (0x7F) in the top byte. The fill
                // covers the whole screen from (0,0) to width by height.
                graphics.m_280509_(0, 0, width, height, (int) (tint.alpha() * 255.0F) << 24 | (int) (tint.red() * 255.0F) << 16
                        | (int) (tint.green() * 255.0F) << 8 | (int) (tint.blue() * 255.0F));
            }
        });
        // The progress bar is registered above every overlay, while the tint is registered below
        // them all.
        event.registerAboveAll("stage_progress_bar", AfterdeathStageProgressBar.INSTANCE);
    }

    /** First-person arm: the skeleton's arm in bone stages, otherwise the vanilla arm with the hand tint drawn over it. */
    private static void renderArm(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        // When the skeleton renderer draws the hand it returns true, and cancelling the event
        // stops the vanilla arm from being drawn as well.
        if (AfterdeathSkeletonPlayerRenderer.renderFirstPersonHand(event.getPoseStack(), event.getMultiBufferSource(),
                event.getPackedLight(), player, event.getArm())) {
            event.setCanceled(true);
            return;
        }
        AfterdeathTintHelper.Tint tint = AfterdeathTintHelper.getTargetTint(player, AfterdeathTintHelper.TintContext.HAND);
        // Otherwise the vanilla arm is drawn and this adds a tinted second pass of the matching
        // right or left arm part. The model can only be reached when the player's renderer is a
        // PlayerRenderer.
        if (tint.alpha() > 0.0F && Minecraft.m_91087_().m_91290_().m_114382_(player) instanceof PlayerRenderer renderer) {
            (event.getArm() == HumanoidArm.RIGHT ? renderer.m_7200_().f_102811_ : renderer.m_7200_().f_102812_).m_104306_(
                    event.getPoseStack(), event.getMultiBufferSource().m_6299_(RenderType.m_110473_(player.m_108560_())),
                    event.getPackedLight(), OverlayTexture.f_118083_, tint.red(), tint.green(), tint.blue(), tint.alpha());
        }
    }

    /** Wraps every infected block's block and item models around the models of its original. */
    private static void wrapInfectedModels(ModelEvent.ModifyBakingResult event) {
        Map<ResourceLocation, BakedModel> models = event.getModels();
        // The keys are copied first so the same map can be written to inside the loop.
        List<ResourceLocation> keys = new ArrayList<>(models.keySet());
        for (ResourceLocation key : keys) {
            // Only model locations in this mod's namespace are handled. The block lookup keeps the
            // namespace and path and drops the variant, so a key such as
            // modid:infected_x#facing=north looks up block modid:infected_x.
            if (!(key instanceof ModelResourceLocation location) || !ExampleMod.MODID.equals(key.m_135827_())) {
                continue;
            }
            Block infected = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(key.m_135827_(), key.m_135815_()));
            Block original = infected == null ? null : ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(infected);
            ResourceLocation originalId = original == null ? null : ForgeRegistries.BLOCKS.getKey(original);
            // Mod models with no registered block, or whose block is not in the infected map, stop
            // here.
            if (originalId == null) {
                continue;
            }
            // The original model with the same variant string is tried first, so each block state
            // or inventory model maps to its counterpart. If that is missing, the original's
            // empty-variant model is used.
            BakedModel originalModel = models.get(new ModelResourceLocation(originalId, location.m_119448_()));
            if (originalModel == null) {
                originalModel = models.get(new ModelResourceLocation(originalId, ""));
            }
            if (originalModel != null) {
                // A model is wrapped only when an original model was found; otherwise the infected
                // block keeps its own baked model.
                models.put(key, new InfectedBakedModel(originalModel));
            }
        }
    }

    private static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Tint index 0 gets the infection green. Every other index returns -1, which leaves that
        // layer uncoloured.
        event.register((state, level, pos, tintIndex) -> tintIndex == 0 ? INFECTION_GREEN : -1,
                ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.keySet().toArray(new Block[0]));
    }

    private static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Layer 0 of the sack takes its dye colour, which relies on ExampleMod.SACK being a
        // DyeableLeatherItem for the cast to succeed.
        event.register((stack, tintIndex) -> tintIndex == 0 ? ((DyeableLeatherItem) stack.m_41720_()).m_41121_(stack) : -1,
                ExampleMod.SACK.get());
        event.register((stack, tintIndex) -> tintIndex == 0 ? INFECTION_GREEN : -1,
                ExampleMod.INFECTED_TO_ORIGINAL_ITEM.keySet().toArray(new Item[0]));
    }
}
