// Stand-in for Minecraft DamageTypeTags: is_fire, is_fall and bypasses_armor with their vanilla damage types.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private static TagKey<DamageType> create(String name, String... ids) {
        return TagKey.<DamageType>m_203882_(ResourceKey.m_135788_(new ResourceLocation("damage_type")), new ResourceLocation(name))
                .bind(List.of(ids).stream().map(ResourceLocation::new).toList());
    }
    public static final TagKey<DamageType> f_268745_ = create("is_fire", "in_fire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
    public static final TagKey<DamageType> f_268549_ = create("is_fall", "fall", "stalagmite");
    /**
     * Shorter than vanilla's bypasses_armor, which also lists fall and generic among others.
     */
    public static final TagKey<DamageType> f_268490_ = create("bypasses_armor", "on_fire", "drown", "wither", "starve", "magic");
}
