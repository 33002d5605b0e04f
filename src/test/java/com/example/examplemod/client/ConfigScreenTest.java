/*
 * Drives the Afterdeath config screen through simulated mouse and keyboard input on a booted game,
 * then checks widget text, ClientConfig statics and the TOML files the screen writes. The static
 * helpers find widgets by text or type, scale GUI coordinates into the units the mouse handler
 * takes before moving and clicking, and render throwaway frames to let scrolling settle or to save
 * screenshots. The first test walks the client, server and converter tabs from the title screen
 * and again from the pause screen of a loaded world. The second enters through Create New World,
 * where risky values must be confirmed before the world is made. Both tests stop the game in
 * finally.
 */
package com.example.examplemod.client;

import com.example.examplemod.ClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

public class ConfigScreenTest {
    // host-side input helpers, also used by ConfigTest and WorldConverterTest
    public static AbstractWidget find(Minecraft mc, String text) {
        // An exact text match returns at once. Otherwise the first widget whose text only contains
        // the target is kept as a fallback, so "Uses: Global" still finds a longer label if no
        // widget reads exactly that. If neither kind of match exists, the test fails and the
        // message names the current screen's class.
        AbstractWidget partial = null;
        for (GuiEventListener l : mc.f_91080_.m_6702_()) {
            if (!(l instanceof AbstractWidget w)) continue;
            String s = w.m_6035_().getString();
            if (s.equals(text)) return w;
            if (partial == null && s.contains(text)) partial = w;
        }
        if (partial == null) fail("no widget '" + text + "' on " + mc.f_91080_.getClass().getSimpleName());
        return partial;
    }

    /**
     * Returns the first listener of the requested type. If none exists, orElseThrow fails the test
     * with NoSuchElementException instead of a descriptive message.
     */
    public static <T> T find(Minecraft mc, Class<T> type) {
        return type.cast(mc.f_91080_.m_6702_().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    static void move(Minecraft mc, double guiX, double guiY) {
        // s is the ratio of the two m_91268_ sizes and converts GUI units into the units onMove
        // takes. At a ratio of 2, GUI point (100, 50) is sent as (200, 100).
        double s = (double) mc.m_91268_().m_85443_() / mc.m_91268_().m_85445_();
        mc.f_91067_.onMove(guiX * s, guiY * s);
    }

    /**
     * The move must come first so that the press and release of button 0 land on the intended
     * point, not on wherever the cursor last was.
     */
    public static void click(Minecraft mc, double guiX, double guiY) {
        move(mc, guiX, guiY);
        mc.f_91067_.onPress(0, true);
        mc.f_91067_.onPress(0, false);
    }

    public static void click(Minecraft mc, AbstractWidget w) {
        // Aims at the centre of the widget's box. A 200 by 20 widget at (10, 30) is clicked at
        // (110, 40).
        click(mc, w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0);
    }

    public static void press(Minecraft mc, String text) { click(mc, find(mc, text)); }

    // bottom-row buttons: at the default 427x240 GUI the last option rows overlap their upper part
    public static void pressLow(Minecraft mc, String text) {
        AbstractWidget w = find(mc, text);
        // x stays centred, but y is fixed at 16 below the top edge so the click reaches the
        // uncovered lower part of the button.
        click(mc, w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + 16);
    }

    // switch tab, then wait out the 250 ms slide in which the screen ignores input
    public static void tab(Minecraft mc, String name) throws InterruptedException {
        press(mc, name);
        // 270 ms leaves a 20 ms margin past the slide, so the next press is not swallowed.
        Thread.sleep(270);
        if (mc.f_91080_ instanceof ConfirmScreen) press(mc, "Ok"); // the once-per-launch converter disclaimer
    }

    public static AfterdeathConfigScreen openFromTitle(Minecraft mc) {
        // Precondition: the title screen is current. The returned instance lets callers check with
        // assertSame that a dialog returned to this same screen.
        assertInstanceOf(TitleScreen.class, mc.f_91080_);
        click(mc, find(mc, AfterdeathTitleButton.class));
        return assertInstanceOf(AfterdeathConfigScreen.class, mc.f_91080_);
    }

    // mouse wheel, then enough frames for the smooth scroll to settle
    public static void scroll(Minecraft mc, double guiX, double guiY, double delta) {
        move(mc, guiX, guiY);
        mc.f_91067_.onScroll(delta);
        // The image is only a render target and is discarded. Each render call is one frame, so
        // widget positions read after this call already include the scroll.
        BufferedImage img = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 60; i++) mc.f_91063_.render(0f, img);
    }

    public static void key(Minecraft mc, int key) {
        // A press followed by a release, with zero for the second argument and for modifiers, so
        // the handler sees a single tap of the key.
        mc.keyboardHandler.keyPress(key, 0, GLFW.GLFW_PRESS, 0);
        mc.keyboardHandler.keyPress(key, 0, GLFW.GLFW_RELEASE, 0);
    }

    // the current frame as java.io.tmpdir/afterdeath-screens/<name>.png
    public static void shot(Minecraft mc, String name) throws Exception {
        BufferedImage img = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        mc.f_91063_.render(0f, img);
        // createDirectories does not fail when the folder already exists, so each call with the
        // same name overwrites that screenshot.
        Path out = Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), "afterdeath-screens"));
        ImageIO.write(img, "png", out.resolve(name + ".png").toFile());
    }

    // ---- job 27 ----
    @Test
    void heartButtonsOpenTheScreenWhoseTabsEditClientAndServerSettings(@TempDir Path dir) throws Exception {
        // dir is the game directory, and every config and saves path below is resolved against it.
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        try {
            game.stop();
            AfterdeathConfigScreen screen = openFromTitle(mc);
            shot(mc, "client-tab");
            press(mc, "Zombie Overlay: ON");
            // The toggle updates the static flag at once, before Done is pressed.
            assertFalse(ClientConfig.showZombieOverlay);
            AbstractWidget alpha = find(mc, "Overlay Alpha: 75%");
            // The click lands halfway along the widget's width minus 4 on each side. From 75%,
            // that sets the alpha to 50.
            click(mc, alpha.m_252754_() + 4 + (alpha.m_5711_() - 8) * 0.5, alpha.m_252907_() + 10);
            assertEquals(50, ClientConfig.zombieOverlayAlphaPercent);
            // Reset goes through a ConfirmScreen. Answering Yes returns to the same screen
            // instance with the defaults restored (ON and 75%).
            pressLow(mc, "Reset");
            assertInstanceOf(ConfirmScreen.class, mc.f_91080_);
            press(mc, "Yes");
            assertSame(screen, mc.f_91080_);
            assertTrue(ClientConfig.showZombieOverlay);
            assertEquals(75, ClientConfig.zombieOverlayAlphaPercent);
            // The overlay is turned off again so the file written on Done can be checked for the
            // false value.
            press(mc, "Zombie Overlay: ON");
            pressLow(mc, "Done");
            assertInstanceOf(TitleScreen.class, mc.f_91080_);
            assertTrue(Files.readString(dir.resolve("config/afterdeath-client.toml")).contains("showZombieOverlay = false"));

            openFromTitle(mc);
            tab(mc, "Server");
            shot(mc, "server-tab-global");
            // Server values reach the profiles file on each toggle, without pressing Done.
            press(mc, "Infection: ON");
            Path profiles = dir.resolve("config/afterdeath/server_config_profiles.toml");
            assertTrue(Files.readString(profiles).contains("enableInfection = false"));
            press(mc, "New Preset");
            EditBox name = find(mc, EditBox.class);
            assertEquals("New Preset", name.m_94155_());
            click(mc, name);
            // The box starts as "New Preset", which is exactly ten characters, so ten backspaces
            // empty it before "Hardcore" is typed.
            for (int i = 0; i < 10; i++) key(mc, GLFW.GLFW_KEY_BACKSPACE);
            for (char c : "Hardcore".toCharArray()) mc.keyboardHandler.charTyped(c, 0);
            assertTrue(Files.readString(profiles).contains("name = \"Hardcore\""));
            find(mc, "Infection: OFF"); // a new preset starts from the settings shown
            // The partial match picks the row whose text contains "world", the save that loadLevel
            // opens later.
            press(mc, "world");
            press(mc, "Uses: Global");
            find(mc, "Uses: Hardcore");
            // The selection file records the preset id new_preset, taken from the preset's first
            // name, even though the name is now Hardcore.
            assertTrue(Files.readString(dir.resolve("saves/world/afterdeath-server-selection.toml")).contains("preset:new_preset"));
            press(mc, "Hardcore");
            press(mc, "Delete Preset");
            // Back leaves the alert. Deletion only works once no world selects the preset, which
            // the Own Settings switch below brings about.
            assertInstanceOf(AlertScreen.class, mc.f_91080_, "a preset in use cannot be deleted");
            press(mc, "Back");
            press(mc, "world");
            press(mc, "Uses: Hardcore");
            find(mc, "Uses: Global"); // past the last preset the cycle returns to Global
            press(mc, "Own Settings");
            find(mc, "Uses: Own");
            // Scrolls the list so that the Infection row is reached before its flag is asserted.
            scroll(mc, 300, 180, -1);
            assertTrue(find(mc, "Infection: OFF").f_93623_, "a world with its own settings is editable");
            press(mc, "Hardcore");
            press(mc, "Delete Preset");
            assertInstanceOf(ConfirmScreen.class, mc.f_91080_);
            press(mc, "Yes");
            assertFalse(Files.readString(profiles).contains("Hardcore"));

            // tab also dismisses the converter disclaimer if it appears.
            tab(mc, "Converter");
            find(mc, "Convert to Vanilla");
            shot(mc, "converter-tab");
            pressLow(mc, "Done");

            // Loads the save and opens a pause screen, so the same heart button now opens the
            // screen in game.
            mc.m_231466_().loadLevel(mc.f_91080_, "world");
            mc.m_91152_(new PauseScreen(true));
            click(mc, find(mc, AfterdeathTitleButton.class));
            assertFalse(find(mc, "Converter").f_93623_, "the converter is main-menu only");
            tab(mc, "Server");
            assertFalse(find(mc, "Infection: OFF").f_93623_, "in game the server settings are read-only");
            shot(mc, "server-tab-in-game");
            PrintStream err = System.err;
            var out = new ByteArrayOutputStream();
            // System.err is swapped for a buffer around the press because the Feedback action's
            // output is read from the error stream. The finally block restores the real stream
            // even if the press fails.
            System.setErr(new PrintStream(out, true));
            try { press(mc, "Feedback"); } finally { System.setErr(err); }
            // The captured output must contain the expected issues page, and it is printed as the
            // failure message if it does not.
            assertTrue(out.toString().contains("https://github.com/example-dev/example-issues/issues"), out.toString());
        } finally {
            game.stop();
        }
    }

    @Test
    void createWorldGoesThroughTheSettingsAndRiskyValuesAskFirst(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        try {
            game.stop();
            // The widget text here is the raw translation key, which find matches as plain text.
            press(mc, "menu.singleplayer");
            press(mc, "Create New World");
            AfterdeathConfigScreen screen = assertInstanceOf(AfterdeathConfigScreen.class, mc.f_91080_, "Create opens the settings first");
            assertFalse(find(mc, "Converter").f_93623_);
            // A delta of -100 scrolls to the bottom of the list, where the Rivers & Oceans row is.
            scroll(mc, 300, 180, -100);
            press(mc, "Rivers & Oceans: OFF");
            assertInstanceOf(ConfirmScreen.class, mc.f_91080_);
            // No leaves the value OFF, so the toggle is pressed again and Yes accepts it.
            press(mc, "No");
            press(mc, "Rivers & Oceans: OFF");
            press(mc, "Yes");
            assertSame(screen, mc.f_91080_);
            AbstractWidget speed = find(mc, "Spread Every: 1.0s");
            // A click 2 in from the slider's left edge picks its lowest value, which is below one
            // second and raises the warning.
            click(mc, speed.m_252754_() + 2, speed.m_252907_() + 10);
            assertInstanceOf(ConfirmScreen.class, mc.f_91080_, "below one second asks first");
            press(mc, "Cancel");
            // The widget is looked up again after the dialog closes, before the second attempt.
            speed = find(mc, "Spread Every: 1.0s");
            click(mc, speed.m_252754_() + 2, speed.m_252907_() + 10);
            press(mc, "Use Anyway");
            find(mc, "Spread Every: 0.1s");
            Path profiles = dir.resolve("config/afterdeath/server_config_profiles.toml");
            assertTrue(Files.readString(profiles).contains("infectedWaterSpreadIntervalSeconds = 0.1"));

            // Create New World now runs world creation. The Config statics then carry the chosen
            // values, and saves holds a second world.
            pressLow(mc, "Create New World");
            assertNotNull(mc.f_91073_, "the original Create ran and the new world is open");
            assertEquals(0.1, com.example.examplemod.Config.infectedWaterSpreadIntervalSeconds, 1e-9);
            assertTrue(com.example.examplemod.Config.allowWaterToInfectRiversAndOceans);
            assertEquals(2, Files.list(dir.resolve("saves")).count());
        } finally {
            // The acknowledgment is static state. Resetting it makes later tests see the warning
            // again.
            AfterdeathConfigScreen.resetSpreadRateWarningAcknowledgment();
            game.stop();
        }
    }
}
