// Stand-in for Minecraft StructureManager: the structures placed in a level (none are generated)
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final Map<ResourceKey<Structure>, List<StructureStart>> starts = new HashMap<>();

    /**
     * Nothing fills starts, so this always returns StructureStart.f_73561_, unlike vanilla.
     */
    public StructureStart m_220488_(BlockPos pos, ResourceKey<Structure> structure) {
        for (StructureStart start : starts.getOrDefault(structure, List.of())) { if (start.contains(pos)) return start; }
        return StructureStart.f_73561_;
    }
}
