// Stand-in for Minecraft Position: a double x/y/z point (Vec3 implements it).
package net.minecraft.core;

public interface Position {
    double m_7096_();
    double m_7098_();
    double m_7094_();
}
