// Stand-in for Minecraft BiomeTags: is_ocean and is_river with their vanilla biomes.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /**
     * Members are set in code at class load; Minecraft loads tag contents from data packs.
     */
    private static TagKey<Biome> create(String name, String... ids) {
        return TagKey.<Biome>m_203882_(ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")), new ResourceLocation(name))
                .bind(List.of(ids).stream().map(ResourceLocation::new).toList());
    }
    public static final TagKey<Biome> f_207603_ = create("is_ocean", "deep_frozen_ocean", "deep_cold_ocean", "deep_ocean",
            "deep_lukewarm_ocean", "frozen_ocean", "ocean", "cold_ocean", "lukewarm_ocean", "warm_ocean");
    public static final TagKey<Biome> f_207605_ = create("is_river", "river", "frozen_river");
}
