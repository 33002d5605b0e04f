// Stand-in for Minecraft Util: clock and the platform's "open URI" action.
package net.minecraft;

import java.awt.Desktop;
import java.net.URI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util {
    private static final Logger LOGGER = LoggerFactory.getLogger("Util");

    public static long m_137550_() { return System.nanoTime() / 1000000L; }
    public static OS m_137581_() {
        String os = System.getProperty("os.name").toLowerCase();
        return os.contains("win") ? OS.WINDOWS : os.contains("mac") ? OS.OSX : os.contains("linux") || os.contains("unix") ? OS.LINUX : OS.UNKNOWN;
    }

    public enum OS {
        LINUX, WINDOWS, OSX, UNKNOWN;

        public void m_137648_(URI uri) {
            try {
                // Minecraft opens the URI by running a platform open command; this stub uses
                // java.awt.Desktop or only logs.
                if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) Desktop.getDesktop().browse(uri);
                else LOGGER.info("Opening {} (no desktop browser available)", uri);
            } catch (Exception e) {
                LOGGER.error("Couldn't open uri '{}'", uri, e);
            }
        }
    }
}
