// Stand-in for Minecraft FluidTags: the water and lava fluid tags with their vanilla members.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /**
     * Members are fixed in code rather than loaded from data as in Minecraft.
     */
    private static TagKey<Fluid> create(String name, String... ids) {
        return TagKey.<Fluid>m_203882_(ResourceKey.m_135788_(new ResourceLocation("fluid")), new ResourceLocation(name))
                .bind(List.of(ids).stream().map(ResourceLocation::new).toList());
    }
    public static final TagKey<Fluid> f_13131_ = create("water", "water", "flowing_water");
    public static final TagKey<Fluid> f_13132_ = create("lava", "lava", "flowing_lava");
}
