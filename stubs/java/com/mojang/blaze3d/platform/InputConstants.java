// Stand-in for Minecraft InputConstants: GLFW key identities.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
        private final Map<Integer, Key> keys = new HashMap<>();
        public Key m_84895_(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    public static final class Key {
        private final int value;
        /**
         * Drops the type, unlike Minecraft's Key, which keeps it.
         */
        private Key(Type type, int value) { this.value = value; }
        public int m_84873_() { return value; }
    }
}
