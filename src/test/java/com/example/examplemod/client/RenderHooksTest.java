/*
 * Checks that the render hooks choose the player's model, texture, arms, camera distance, fire
 * overlay and tints by stage, by rendering into recording buffer sources instead of onto the
 * screen. Buffers logs each requested render type in order, plus each baked quad's sprite name and
 * RGB scaled to 0 to 255. drawn records type and RGBA for every vertex as a sorted set.
 * screenPixel and cameraDistance read a rendered frame. Commands switch the local player between
 * human, zombie and skeleton states, and the tests compare the recordings with expected textures
 * and colours. ClientConfig flags and the camera type changed by a test are restored in finally.
 */
package com.example.examplemod.client;

import com.example.examplemod.*;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.*;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.*;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.*;
import java.nio.file.Path;
import java.util.*;

import static com.example.examplemod.client.AfterdeathTintHelper.TintContext.*;
import static org.junit.jupiter.api.Assertions.*;

class RenderHooksTest {
    static class Buffers implements MultiBufferSource {
        /**
         * Lists keep order and duplicates, so tests can assert the exact sequence of render types.
         */
        final List<String> types = new ArrayList<>();
        final List<String> quads = new ArrayList<>();
        @Override public VertexConsumer m_6299_(net.minecraft.client.renderer.RenderType type) {
            types.add(type.toString());
            return new VertexConsumer() {
                @Override public void m_85987_(Matrix4f pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
                    // Channels are rounded to 0 to 255. A tint of 0.20, 0.95, 0.20 records
                    // "51,242,51".
                    quads.add(quad.m_173410_().name() + " " + Math.round(r * 255) + "," + Math.round(g * 255) + "," + Math.round(b * 255));
                }
            };
        }
    }

    static Buffers renderPlayer(Main game) {
        Buffers buffers = new Buffers();
        // Renders the local player at partial tick 0 with the fixed light value 0xF000F0, the same
        // value used by every render helper here.
        game.minecraft.getEntityRenderDispatcher().m_114384_(game.minecraft.f_91074_, 0.0F, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    static Buffers renderHands(Main game) {
        Buffers buffers = new Buffers();
        game.minecraft.f_91063_.f_109055_.renderHandsWithItems(0.0F, new PoseStack(), buffers, game.minecraft.f_91074_, 0xF000F0);
        return buffers;
    }

    static double cameraDistance(Main game) {
        LocalPlayer local = game.minecraft.f_91074_;
        // Third-person back is left set after the call. The first test resets it to first person
        // in finally.
        game.minecraft.f_91066_.cameraType = CameraType.THIRD_PERSON_BACK;
        game.minecraft.f_91063_.render(0.0F, new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB));
        var c = game.minecraft.f_91063_.m_109153_().m_90583_();
        // Straight-line distance in three dimensions from the camera position to the player's
        // point, built from two nested hypot calls.
        return Math.hypot(Math.hypot(c.f_82479_ - local.m_20185_(), c.f_82480_ - local.m_20188_()), c.f_82481_ - local.m_20189_());
    }

    static boolean fireOverlayHidden(Main game) {
        // EventBus post returns true when a listener cancelled the event, so true means the fire
        // overlay is suppressed.
        return MinecraftForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(game.minecraft.f_91074_, RenderBlockScreenEffectEvent.OverlayType.FIRE));
    }

    @Test
    void renderHooksChooseModelTextureArmAndOverlaysByStage(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        LocalPlayer local = game.minecraft.f_91074_;
        try {
            // cut is the cutout render type prefix, and skin is that prefix with the player's own
            // skin texture.
            String cut = "entity_cutout_no_cull:", skin = cut + local.m_108560_();
            game.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ExampleMod.SACK.get()));
            game.tick(1);
            Buffers human = renderPlayer(game);
            assertEquals(List.of(skin, cut + "minecraft:textures/atlas/blocks.png"), human.types);
            // The worn sack must show up as six quads whose sprite name starts with the sack item
            // path.
            assertEquals(6, human.quads.stream().filter(q -> q.startsWith("afterdeath:item/sack")).count(), "the worn sack is drawn on the back");
            local.m_6034_(0.5, 200.0, 0.5);
            // For the human, the distance measured at y 200 is exactly 4.0.
            assertEquals(4.0, cameraDistance(game), 1.0E-6);
            assertEquals(1, renderHands(game).types.size(), "a human shows the main arm only");
            local.m_20254_(5);
            assertFalse(fireOverlayHidden(game));

            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            String arm = "entity_solid:" + local.m_108560_(), tinted = "entity_translucent:" + local.m_108560_();
            // For each hand, the translucent tint comes first and then the solid arm, giving four
            // entries for main hand and offhand.
            assertEquals(List.of(tinted, arm, tinted, arm), renderHands(game).types, "a restricted zombie: also the empty offhand arm (each under the hand tint)");
            game.player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42583_));
            game.tick(1);
            // The offhand item needs a tick to reach the client, after which only one arm pair
            // remains.
            assertEquals(2, renderHands(game).types.size(), "not while the offhand holds something");

            assertEquals(1, game.runCommand("/skeleton Dev skeleton"));
            assertEquals(List.of(cut + "minecraft:textures/entity/skeleton/skeleton.png"), renderPlayer(game).types);
            // The distance scales with height: 4.0 × 1.99 / 1.8 ≈ 4.42, and for the wither
            // skeleton 4.0 × 2.4 / 1.8 ≈ 5.33.
            assertEquals(4.0 * 1.99 / 1.8, cameraDistance(game), 1.0E-5, "CameraMixin scales by height / 1.8");
            // Height is checked on both the server player and the client player.
            assertEquals(List.of(1.99F, 1.99F), List.of(game.player.m_20206_(), local.m_20206_()), "both sides");
            assertFalse(fireOverlayHidden(game));

            assertEquals(1, game.runCommand("/skeleton Dev wither_skeleton"));
            assertEquals(List.of(cut + "minecraft:textures/entity/skeleton/wither_skeleton.png"), renderPlayer(game).types);
            assertTrue(fireOverlayHidden(game), "no fire overlay for the wither skeleton");
            assertEquals(4.0 * 2.4 / 1.8, cameraDistance(game), 1.0E-5);
            assertEquals(List.of(2.4F, 2.4F), List.of(game.player.m_20206_(), local.m_20206_()));
            local.m_20254_(5);
            game.tick(1);
            // After one tick, m_6060_ on the client must be false for the wither skeleton.
            assertFalse(local.m_6060_(), "the client puts the wither skeleton out");
            ClientConfig.showSkeletonPlayerModel = false;
            assertEquals(skin, renderPlayer(game).types.get(0), "skeleton model switched off: the player's own skin");
            assertEquals(1, game.runCommand("/cure Dev"));
            // After the cure, the distance and height return to the human 4.0 and 1.8.
            assertEquals(4.0, cameraDistance(game), 1.0E-6);
            assertEquals(List.of(1.8F, 1.8F), List.of(game.player.m_20206_(), local.m_20206_()));
        } finally {
            ClientConfig.showSkeletonPlayerModel = true;
            game.minecraft.f_91066_.cameraType = CameraType.FIRST_PERSON;
            game.stop();
        }
    }

    @Test
    void gasZombieAndInfectedModelsAreTintedThroughTheirColourHandlers(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        try {
            GasZombie zombie = ExampleMod.GAS_ZOMBIE_ENTITY.get().m_20615_(game.level);
            assertInstanceOf(GasZombieRenderer.class, game.minecraft.getEntityRenderDispatcher().m_114382_(zombie));
            Buffers buffers = new Buffers();
            game.minecraft.getEntityRenderDispatcher().m_114384_(zombie, 0.0F, new PoseStack(), buffers, 0xF000F0);
            assertEquals(List.of("entity_cutout_no_cull:afterdeath:textures/models/gas_zombie.png"), buffers.types);

            ResourceLocation dirt = new ResourceLocation("afterdeath", "infected_dirt");
            // The model is looked up by its empty-variant location and must be the wrapping
            // infected model.
            BakedModel block = game.minecraft.getModelManager().getModel(new ModelResourceLocation(dirt, ""));
            assertInstanceOf(InfectedBakedModel.class, block);
            // UP quads are drawn with a fixed seed. Each must carry tint index 0 and the vanilla
            // dirt sprite, so the colour comes only from the handler.
            for (BakedQuad quad : block.m_213637_(null, Direction.UP, RandomSource.m_216335_(1L))) {
                assertEquals(0, quad.m_111305_(), "every quad takes tint index 0");
                assertEquals(new ResourceLocation("minecraft", "block/dirt"), quad.m_173410_().name(), "with the original's texture");
            }
            var state = ExampleMod.INFECTED_DIRT.get().m_49966_();
            // The block colour handler gives 0x33F233 even with null level and position.
            assertEquals(0x33F233, game.minecraft.getBlockColors().getColor(state, null, null, 0));

            Buffers item = new Buffers();
            game.minecraft.m_91291_().m_269128_(new ItemStack(ExampleMod.INFECTED_DIRT_ITEM.get()), ItemDisplayContext.FIXED,
                    0xF000F0, 0, new PoseStack(), item, game.level, 0);
            assertEquals(6, item.quads.size());
            // 0x33, 0xF2 and 0x33 are 51, 242 and 51, so all six item quads carry the same green
            // as the block.
            assertTrue(item.quads.stream().allMatch(q -> q.equals("minecraft:item/dirt 51,242,51")), item.quads.toString());
            ItemStack sack = new ItemStack(ExampleMod.SACK.get());
            ((DyeableLeatherItem) sack.m_41720_()).m_41115_(sack, 0x123456);
            assertEquals(0x123456, game.minecraft.getItemColors().getColor(sack, 0), "a dyed sack takes its dye");
        } finally {
            game.stop();
        }
    }

    static AfterdeathTintHelper.Tint tint(Main game, AfterdeathTintHelper.TintContext context) {
        return AfterdeathTintHelper.getTargetTint(game.minecraft.f_91074_, context);
    }

    @Test
    void tintFollowsStageAndTheClientOverlayOptions(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        var none = AfterdeathTintHelper.Tint.NONE;
        try {
            assertEquals(none, tint(game, FULLSCREEN), "healthy");
            HudTest.setInfection(game, 25);
            // a converts the percent option to a fraction. Stage alpha 0.35 at 25% and 0.52 at 80%
            // are multiplied by it.
            float a = ClientConfig.fullscreenTintAlphaPercent / 100.0F;
            assertEquals(new AfterdeathTintHelper.Tint(0.20F, 0.95F, 0.20F, 0.35F * a), tint(game, FULLSCREEN));
            HudTest.setInfection(game, 80);
            assertEquals(0.52F * a, tint(game, FULLSCREEN).alpha(), 1.0E-6F);
            ClientConfig.showInfectionOverlay = false;
            assertEquals(none, tint(game, FULLSCREEN));
            // Turning off the infection overlay clears only the full-screen tint, not the hand
            // tint.
            assertNotEquals(none, tint(game, HAND), "the hand has its own switch");

            assertEquals(1, game.runCommand("/zombie Dev rotting"));
            // The rotting red of 0.42 matches the red channel used for the rotting bar colour in
            // HudTest.
            assertEquals(0.42F, tint(game, PLAYER_MODEL).red(), 1.0E-6F);
            assertEquals(1, game.runCommand("/skeleton Dev skeleton"));
            assertEquals(none, tint(game, PLAYER_MODEL), "the skeleton model replaces the tint");
            assertEquals(none, tint(game, HAND));
            // For the skeleton, the model and hand tints are NONE, while the screen uses a grey
            // with red 0.72.
            assertEquals(0.72F, tint(game, FULLSCREEN).red(), 1.0E-6F, "the screen keeps a grey tint");
            ClientConfig.showSkeletonPlayerModel = false;
            assertEquals(0.72F, tint(game, PLAYER_MODEL).red(), 1.0E-6F, "no skeleton model: a grey player");
            ClientConfig.showZombieOverlay = false;
            // With the skeleton model off, the grey player tint also depends on showZombieOverlay.
            assertEquals(none, tint(game, PLAYER_MODEL));
        } finally {
            ClientConfig.showInfectionOverlay = true;
            ClientConfig.showSkeletonPlayerModel = true;
            ClientConfig.showZombieOverlay = true;
            game.stop();
        }
    }

    static Set<String> drawn(Main game, boolean hands) {
        // A TreeSet drops duplicate vertices and sorts entries, so whole sets can be compared no
        // matter how many vertices each part has.
        Set<String> out = new TreeSet<>();
        MultiBufferSource buffers = type -> new VertexConsumer() {
            @Override public void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v, int o, int l, float nx, float ny, float nz) {
                out.add(type + " " + Math.round(r * 255) + "," + Math.round(g * 255) + "," + Math.round(b * 255) + "," + Math.round(a * 255));
            }
        };
        if (hands) game.minecraft.f_91063_.f_109055_.renderHandsWithItems(0.0F, new PoseStack(), buffers, game.minecraft.f_91074_, 0xF000F0);
        else game.minecraft.getEntityRenderDispatcher().m_114384_(game.minecraft.f_91074_, 0.0F, new PoseStack(), buffers, 0xF000F0);
        return out;
    }

    static int screenPixel(Main game) {
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        game.minecraft.f_91063_.render(0.0F, image);
        // Samples pixel (4, 4) of a frame, which is 0 when no tint is drawn there.
        return image.getRGB(4, 4);
    }

    @Test
    void tintsAreDrawnOnTheScreenThePlayerAndTheArm(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        try {
            assertEquals(0, screenPixel(game), "healthy: no screen tint");
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            game.tick(1);
            int px = screenPixel(game);
            // Compares the four bytes in turn, with s = 0 for blue up to s = 24 for alpha, each
            // within 1. The expected alpha 0x3B is 59, against 0.78 × 0.30 × 255 ≈ 59.7.
            for (int s = 0; s < 32; s += 8) assertEquals(0x3B33F233 >>> s & 255, px >>> s & 255, 1.0, "fresh zombie: green at 0.78 x 30%");
            ClientConfig.showZombieOverlay = false;
            assertEquals(0, screenPixel(game));
            ClientConfig.showZombieOverlay = true;
            String skin = game.minecraft.f_91074_.m_108560_().toString();
            // The model tint alpha is 0.78 × 0.75 × 255 ≈ 149.
            assertTrue(drawn(game, false).contains("entity_translucent:" + skin + " 51,242,51,149"), "model tint 0.78 x 75%");
            // The hand tint alpha is 0.78 × 0.70 × 255 ≈ 139. The set holds one solid white arm
            // entry and one translucent tint entry.
            assertEquals(Set.of("entity_solid:" + skin + " 255,255,255,255", "entity_translucent:" + skin + " 51,242,51,139"),
                    drawn(game, true), "the arm, and over it the hand tint at 0.78 x 70%");
            assertEquals(1, game.runCommand("/skeleton Dev skeleton"));
            // In the bone stage, only a solid untinted skeleton arm is drawn, with no tint entry.
            assertEquals(Set.of("entity_solid:minecraft:textures/entity/skeleton/skeleton.png 255,255,255,255"), drawn(game, true),
                    "bone stage: the skeleton's arm instead of the player's");
        } finally {
            ClientConfig.showZombieOverlay = true;
            game.stop();
        }
    }
}
