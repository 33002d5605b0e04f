// Stand-in for Minecraft Mth: math helpers.
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int m_14167_(float v) { int i = (int) v; return v > i ? i + 1 : i; }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
