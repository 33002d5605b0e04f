// Stand-in for Minecraft SectionPos: 16-block chunk section coordinates.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    SectionPos(int x, int y, int z) { super(x, y, z); }
    public static int m_123171_(int blockCoord) { return blockCoord >> 4; }
}
