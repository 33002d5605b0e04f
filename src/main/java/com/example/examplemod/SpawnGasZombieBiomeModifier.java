/*
 * Biome modifier that adds a monster spawn entry for the gas zombie during the add phase to every
 * biome except those whose id path mentions mushroom, ocean or river. Its codec has no fields.
 */
package com.example.examplemod;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

public record SpawnGasZombieBiomeModifier() implements BiomeModifier {
    public static final Codec<SpawnGasZombieBiomeModifier> CODEC = Codec.unit(SpawnGasZombieBiomeModifier::new);
    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase == Phase.ADD) {
            // A biome without a registry key is skipped.
            ResourceLocation id = biome.m_203543_().map(ResourceKey::m_135782_).orElse(null);
            if (id == null) return;

            String path = id.m_135815_();
            // The check is a substring test on the path alone, so these words exclude a biome in
            // any namespace.
            boolean isMushroom = path.contains("mushroom") || path.equals("mushroom_fields");
            boolean isOcean = path.contains("ocean");
            boolean isRiver = path.contains("river");

            if (isMushroom || isOcean || isRiver) return;

            // Spawn weight 15, in groups of 1 to 2.
            builder.getMobSpawnSettings().m_48376_(
                    MobCategory.MONSTER,
                    new MobSpawnSettings.SpawnerData(ExampleMod.GAS_ZOMBIE_ENTITY.get(), 15, 1, 2)
            );
        }
    }
    @Override
    public Codec<? extends BiomeModifier> codec() {
        return ExampleMod.SPAWN_GAS_ZOMBIE_CODEC.get();
    }
}
