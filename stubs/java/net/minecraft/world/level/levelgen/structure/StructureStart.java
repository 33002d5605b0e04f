// Stand-in for Minecraft StructureStart: a placed structure and the box it covers
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null);
    private final AABB box;

    public StructureStart(AABB box) { this.box = box; }
    public boolean m_73603_() { return box != null; }

    public boolean contains(BlockPos pos) {
        return box != null && box.m_82393_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }
}
