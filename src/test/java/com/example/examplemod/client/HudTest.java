/*
 * Renders the HUD and container screens of a booted game into images, then checks single pixels
 * and colour runs for each infection stage, zombie state and skeleton state. setInfection changes
 * the server player and syncs it, so the next frame reflects it without a tick. icon renders a
 * reference pixel from icons.png to compare against HUD pixels, and longestRun measures bar
 * lengths. The click and key helpers send input at GUI positions doubled into window pixels. The
 * tests cover the stage progress bar, replaced heart, food and air icons, the sack and fake
 * offhand slots, hotbar limits for zombies, and timed sounds. Tests that change ClientConfig flags
 * restore them in finally.
 */
package com.example.examplemod.client;

import com.example.examplemod.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;
import org.lwjgl.glfw.*;

import javax.imageio.*;
import java.awt.image.*;
import java.nio.file.*;

import static org.junit.jupiter.api.Assertions.*;

class HudTest {
    static final ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
    /**
     * Fully opaque ARGB of 0x33F233, compared directly with getRGB values.
     */
    static final int GREEN = 0xFF33F233;

    static BufferedImage frame(Main game) {
        // 427x240 is the GUI size the pixel coordinates in these tests are written in.
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        game.minecraft.f_91063_.render(0.0F, image);
        return image;
    }

    static int icon(int u, int v) {
        // Draws the 9x9 region at u, v of the icons texture at scale 1 and returns its centre
        // pixel (4, 4). The HUD pixel at a given position must then equal this colour, which
        // proves that icon was drawn there.
        BufferedImage image = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
        new GuiGraphics(image, 1.0).m_280218_(ICONS, 0, 0, u, v, 9, 9);
        return image.getRGB(4, 4);
    }

    /**
     * Counts matching pixels along each row, resetting on any other colour, and keeps the maximum
     * over all rows, so a run never spans two rows. A row of 39 green pixels followed by grey
     * gives 39.
     */
    static int longestRun(BufferedImage image, int color) {
        int best = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0, run = 0; x < image.getWidth(); x++) {
                run = image.getRGB(x, y) == color ? run + 1 : 0;
                best = Math.max(best, run);
            }
        }
        return best;
    }

    static void setInfection(Main game, int infection) {
        // The sync pushes the new server value to the client, so the next frame shows it without
        // ticking.
        AfterdeathPlayerData.setInfection(game.player, infection);
        AfterdeathNetwork.syncStateToTrackingAndSelf(game.player);
    }

    static void click(Main game, int guiX, int guiY, int button) {
        // Window position is GUI times 2 plus 1, which falls inside the GUI pixel at scale 2. GUI
        // (10, 20) becomes (21, 41).
        game.minecraft.f_91067_.onMove(guiX * 2 + 1, guiY * 2 + 1);
        game.minecraft.f_91067_.onPress(button, true);
        game.minecraft.f_91067_.onPress(button, false);
    }

    /**
     * A bare container screen whose background is only a grey fill over its box, so any menu can
     * be opened with a known background.
     */
    static class MenuScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
        MenuScreen(T menu, Player player) { super(menu, player.m_150109_(), Component.m_237119_()); }
        @Override protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
            g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        }
    }

    static class HotbarMenu extends AbstractContainerMenu {
        /**
         * Nine inventory slots, 0 to 8, in one row at y 142, 18 apart from x 8. The quick-move
         * override returns the empty stack, and the menu is valid for any player.
         */
        HotbarMenu(Inventory inventory) { super(1); for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i, 8 + i * 18, 142)); }
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        @Override public boolean m_6875_(Player player) { return true; }
    }

    @Test
    void hudShowsTheStageBarAndReplacesBarsAndContainerSlotsSendTheirPackets(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        LocalPlayer local = game.minecraft.f_91074_;
        try {
            setInfection(game, 62);
            BufferedImage hud = frame(game);
            ImageIO.write(hud, "png", dir.resolve("hud.png").toFile());
            // With the bar 78 wide, stage II at 62% fills 39 pixels.
            assertEquals(39, longestRun(hud, GREEN), "stage II at 62%: half the bar");
            assertEquals(icon(88, 27), hud.getRGB(299, 205), "50%+: the custom food bar");

            // a human with a sack: three sack slots right of the hotbar
            game.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ExampleMod.SACK.get()));
            // One tick carries the newly worn sack to the client before the screen is built.
            game.tick(1);
            game.minecraft.m_91152_(new MenuScreen<>(local.f_36095_, local));
            ImageIO.write(frame(game), "png", dir.resolve("inventory.png").toFile());
            // The carried stack is set on the server player's menu, so the click must move all
            // five bones into the sack slot.
            game.player.f_36096_.m_142503_(new ItemStack(Items.f_42500_, 5));
            click(game, 125 + 178 + 8, 37 + 142 + 18 + 8, 0);
            assertEquals(5, AfterdeathSackHelper.getNormalSackItem(game.player, 1).m_41613_(), "click on sack slot 1 stores the carried bones");
            key(game, GLFW.GLFW_KEY_Q);
            // Q over the hovered sack slot drops one item, leaving 4.
            assertEquals(4, AfterdeathSackHelper.getNormalSackItem(game.player, 1).m_41613_(), "Q over the slot dropped one");

            // a restricted zombie in a chest-like screen: the fake offhand slot left of the hotbar
            game.minecraft.m_91152_(null);
            game.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            game.tick(1);
            game.minecraft.m_91152_(new MenuScreen<>(new HotbarMenu(local.m_150109_()), local));
            frame(game);
            game.player.f_36096_.m_142503_(new ItemStack(Items.f_42583_, 3));
            // The point is 25 left of the hotbar's left edge plus 10, where the fake offhand slot
            // is drawn. All three carried items must end up in the offhand.
            click(game, 125 - 25 + 10, 37 + 138 + 10, 0);
            assertEquals(3, game.player.m_21206_().m_41613_(), "click on the fake offhand");
        } finally {
            game.minecraft.m_91152_(null);
            game.stop();
        }
    }

    @Test
    void progressBarFollowsStageAndAge(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        try {
            setInfection(game, 25);
            assertEquals(Math.round(78 * 24 / 48.0F), longestRun(frame(game), GREEN), "stage I: (25-1)/48");
            setInfection(game, 100);
            assertEquals(78, longestRun(frame(game), GREEN), "critical is full");
            setInfection(game, 0);
            assertEquals(0, longestRun(frame(game), GREEN), "healthy: no bar");

            // Stage lengths are given in seconds and ages in ticks, hence × 20. The age is set to
            // one quarter of the way through the rotting span.
            long fresh = Config.zombieFreshStageSeconds * 20L, rotting = Config.zombieRottingStageSeconds * 20L;
            long quarter = (rotting - fresh) / 4;
            AfterdeathPlayerData.setZombieAgeTicks(game.player, fresh + quarter);
            AfterdeathNetwork.syncStateToTrackingAndSelf(game.player);
            // Channels are truncated, not rounded: 0.42 × 255 gives 107, 0.74 × 255 gives 188 and
            // 0.10 × 255 gives 25.
            int rottingColour = 0xFF000000 | (int) (0.42F * 255) << 16 | (int) (0.74F * 255) << 8 | (int) (0.10F * 255);
            // With quarter = span / 4, the expected length is round(78 × 0.25), which is about 20.
            // Integer division can make the fraction slightly smaller.
            assertEquals(Math.round(78 * ((float) quarter / (rotting - fresh))), longestRun(frame(game), rottingColour), "a quarter through rotting");
            game.runCommand("/skeleton Dev wither_skeleton");
            // Multiplication binds before OR, so 0.17 × 255 = 43 (0x2B) is copied into all three
            // channels, giving opaque 0x2B2B2B.
            int witherColour = 0xFF000000 | (int) (0.17F * 255) * 0x010101;
            assertEquals(78, longestRun(frame(game), witherColour), "wither skeleton: full bar");
            ClientConfig.showHudStateIndicators = false;
            assertEquals(0, longestRun(frame(game), witherColour));
        } finally {
            ClientConfig.showHudStateIndicators = true;
            game.stop();
        }
    }

    @Test
    void overlaysAreReplacedPerState(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        LocalPlayer local = game.minecraft.f_91074_;
        // Indicators and both overlays are off, so sampled pixels are the bare icons and not
        // tinted.
        ClientConfig.showHudStateIndicators = false;
        ClientConfig.showInfectionOverlay = ClientConfig.showZombieOverlay = false;
        try {
            local.m_20301_(100);
            BufferedImage human = frame(game);
            // Reference human layout: the heart at x 126, the shank at x 299 and the air bubble at
            // y 195. The pixel at (130, 225) is a non-transparent hotbar pixel.
            assertEquals(icon(52, 0), human.getRGB(126, 205));
            assertEquals(icon(52, 27), human.getRGB(299, 205));
            assertEquals(icon(16, 18), human.getRGB(299, 195));
            assertNotEquals(0, human.getRGB(130, 225));

            setInfection(game, 80);
            BufferedImage infected = frame(game);
            assertEquals(icon(88, 0), infected.getRGB(126, 205), "75%+: poisoned hearts");
            assertEquals(0, infected.getRGB(299, 195), "75%+: no air bar");
            // Damage of 3 and food of 15 are set on the server, and the tick sends them to the
            // client. Hearts are 8 apart from x 126, so the ninth is at 190 and the tenth at 198.
            // Shanks run leftward from 299, so the eighth is at 243.
            game.player.m_6469_(game.player.m_269291_().m_269425_(), 3.0F);
            game.player.m_36324_().m_38705_(15);
            game.tick(1);
            BufferedImage hurt = frame(game);
            assertEquals(icon(97, 0), hurt.getRGB(190, 205), "the server's 17 health reached the client: half a ninth heart");
            assertEquals(icon(16, 0), hurt.getRGB(198, 205), "and an empty tenth");
            assertEquals(icon(97, 27), hurt.getRGB(243, 205), "food 15: half an eighth shank");
            ClientConfig.showPoisonedHearts = false;
            // Turning the flag off alone switches the hearts back, even while the player stays at
            // 80%.
            assertEquals(icon(52, 0), frame(game).getRGB(126, 205), "poisoned hearts switched off");
            ClientConfig.showPoisonedHearts = true;

            assertEquals(1, game.runCommand("/skeleton Dev skeleton"));
            BufferedImage skeleton = frame(game);
            assertEquals(icon(88, 0), skeleton.getRGB(126, 205));
            assertEquals(0, skeleton.getRGB(299, 205), "bone stages have no food bar");
            // The pixel that was hotbar for the human is empty, and the centre point (213, 225) is
            // drawn.
            assertEquals(0, skeleton.getRGB(130, 225), "one-slot hotbar, centred");
            assertNotEquals(0, skeleton.getRGB(213, 225));
        } finally {
            ClientConfig.showHudStateIndicators = true;
            ClientConfig.showPoisonedHearts = true;
            ClientConfig.showInfectionOverlay = ClientConfig.showZombieOverlay = true;
            game.stop();
        }
    }

    @Test
    void zombieInputKeepsToTheAllowedSlots(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        LocalPlayer local = game.minecraft.f_91074_;
        try {
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            // Key 6 is rejected for a zombie without a sack, and scrolling does not move the
            // selection either.
            key(game, GLFW.GLFW_KEY_6);
            game.tick(1);
            assertEquals(0, local.m_150109_().f_35977_, "key 6 is not allowed: slot 0 on this tick");
            game.minecraft.f_91067_.onScroll(-1.0);
            assertEquals(0, local.m_150109_().f_35977_);

            game.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ExampleMod.SACK.get()));
            game.tick(1);
            game.minecraft.f_91067_.onScroll(-1.0);
            // With the sack, slots 0 to 3 are allowed. Scrolling -1 raises the index, so 0 goes to
            // 1, and each +1 step lowers it: 1 to 0, then wraps to 3.
            assertEquals(1, local.m_150109_().f_35977_);
            game.minecraft.f_91067_.onScroll(1.0);
            game.minecraft.f_91067_.onScroll(1.0);
            assertEquals(3, local.m_150109_().f_35977_, "wraps within 0..3");
            // Key 3 selects index 2, and after the tick the server's selected slot matches.
            key(game, GLFW.GLFW_KEY_3);
            game.tick(1);
            assertEquals(2, local.m_150109_().f_35977_);
            assertEquals(2, game.player.m_150109_().f_35977_, "the server follows");
        } finally {
            game.stop();
        }
    }

    @Test
    void heartbeatAndInfectedWaterSoundsPlayAtTheirIntervals(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        LocalPlayer local = game.minecraft.f_91074_;
        try {
            setInfection(game, 20);
            game.tick(60);
            assertEquals(0, beats(game), "25% or less: silent");
            setInfection(game, 60);
            // 81 ticks leave room for exactly three beats 40 ticks apart.
            game.tick(81);
            assertEquals(3, beats(game), "50-74%: every 40 ticks");
            // Recorded sounds are cleared so the next count covers only the zombie phase.
            game.minecraft.f_91073_.playedSounds.clear();
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            // Per the assertion message, a beat lands at 40 and then every 50, so 40, 90 and 140
            // make three in 140 ticks.
            game.tick(140);
            assertEquals(3, beats(game), "zombie: the running 40, then every 50");
            game.minecraft.f_91073_.playedSounds.clear();
            assertEquals(1, game.runCommand("/skeleton Dev skeleton"));
            game.tick(60);
            assertEquals(0, beats(game), "bone stages have no heartbeat");

            BlockPos eye = BlockPos.m_274561_(local.m_20185_(), local.m_20188_(), local.m_20189_());
            // Placing the block at the player's eye with update flags 3 and then ticking must play
            // the entering sound. Replacing it plays the leaving sound.
            game.level.m_7731_(eye, ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_(), 3);
            game.tick(1);
            assertTrue(game.minecraft.f_91073_.playedSounds.contains(SoundEvents.f_12537_), "eyes entering infected water");
            game.level.m_7731_(eye, Blocks.f_50016_.m_49966_(), 3);
            game.tick(1);
            assertTrue(game.minecraft.f_91073_.playedSounds.contains(SoundEvents.f_12590_), "and leaving it");
        } finally {
            game.stop();
        }
    }

    static void key(Main game, int key) {
        game.minecraft.keyboardHandler.keyPress(key, 0, GLFW.GLFW_PRESS, 0);
        game.minecraft.keyboardHandler.keyPress(key, 0, GLFW.GLFW_RELEASE, 0);
    }

    static long beats(Main game) {
        // Counts each play of the heartbeat event, so repeated plays all add to the count.
        return game.minecraft.f_91073_.playedSounds.stream().filter(s -> s == SoundEvents.f_215762_).count();
    }
}
