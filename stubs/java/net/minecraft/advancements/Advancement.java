// Stand-in for Minecraft Advancement: id and criteria (name -> trigger id) with requirement groups.
package net.minecraft.advancements;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, ResourceLocation> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, Map<String, ResourceLocation> criteria, String[][] requirements) {
        this.id = id; this.criteria = criteria; this.requirements = requirements;
    }
    public ResourceLocation m_138327_() { return id; }
    /**
     * Criteria hold only a trigger id; Minecraft's hold a full criterion with conditions.
     */
    public Map<String, ResourceLocation> m_138325_() { return criteria; }
    public String[][] m_138329_() { return requirements; }
}
