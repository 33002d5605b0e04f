// Stand-in for Minecraft DamageTypes: keys of the vanilla damage types the mod and the stand-in use
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only nine damage type keys; vanilla's interface has many more.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268493_ = key("wither");
    ResourceKey<DamageType> f_268515_ = key("magic");
    ResourceKey<DamageType> f_268468_ = key("on_fire");
    ResourceKey<DamageType> f_268722_ = key("drown");
    ResourceKey<DamageType> f_268441_ = key("starve");
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    ResourceKey<DamageType> f_268566_ = key("player_attack");
    ResourceKey<DamageType> f_268556_ = key("thrown");
    ResourceKey<DamageType> f_268739_ = key("arrow");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("damage_type")), new ResourceLocation(id));
    }
}
