/*
 * Defines the infected water fluid type, which takes most of its sound and motion behavior from
 * the vanilla water type looked up once in the Forge registry. Each delegating method checks that
 * lookup for null and falls back to FluidType defaults or fixed values, so the type still answers
 * when vanilla water is absent. In dimensions flagged by f_63857_ placement reports vaporization,
 * and onVaporize adds a sound and eight particles on top of the default handling. initializeClient
 * supplies rendering that reuses vanilla water textures with a fixed green tint and fog.
 */
package com.example.examplemod;

import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class InfectedWaterFluidType extends FluidType {
    /**
     * Resolved once during class initialization; it is null if no fluid type is registered under
     * that name at that moment, and every method using it checks for that.
     */
    private static final FluidType VANILLA_WATER_TYPE =
            ForgeRegistries.FLUID_TYPES.get().getValue(ResourceLocation.withDefaultNamespace("water"));

    public InfectedWaterFluidType(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canConvertToSource(FluidState state, LevelReader level, BlockPos pos) {
        // In a full Level the game rule f_254725_ decides; any other LevelReader view always
        // allows source conversion.
        if (level instanceof Level gameLevel) {
            return gameLevel.m_46469_().m_46207_(GameRules.f_254725_);
        }
        return true;
    }

    @Nullable
    private SoundEvent delegateWaterSound(SoundAction action) {
        if (VANILLA_WATER_TYPE != null) {
            return VANILLA_WATER_TYPE.getSound(action);
        }
        return null;
    }

    @Override
    @Nullable
    public SoundEvent getSound(SoundAction action) {
        SoundEvent delegated = this.delegateWaterSound(action);
        // Vanilla's sound wins when present; a null from vanilla falls through to the FluidType
        // default.
        return delegated != null ? delegated : super.getSound(action);
    }

    @Override
    @Nullable
    public SoundEvent getSound(@Nullable Player player, BlockGetter level, BlockPos pos, SoundAction action) {
        if (VANILLA_WATER_TYPE != null) {
            // Unlike the entity and action-only overloads, a null from vanilla is returned as is
            // instead of falling back to super.
            return VANILLA_WATER_TYPE.getSound(player, level, pos, action);
        }
        return super.getSound(player, level, pos, action);
    }

    @Override
    @Nullable
    public SoundEvent getSound(Entity entity, SoundAction action) {
        if (VANILLA_WATER_TYPE != null) {
            SoundEvent delegated = VANILLA_WATER_TYPE.getSound(entity, action);
            if (delegated != null) {
                return delegated;
            }
        }

        // Reached only when vanilla supplies no sound: an entity whose m_20184_().m_165925_()
        // exceeds 1.0E-5 gets f_11918_, while a null or slower entity gets the default.
        if (entity != null && entity.m_20184_().m_165925_() > 1.0E-5D) {
            return SoundEvents.f_11918_;
        }

        return super.getSound(entity, action);
    }

    @Override
    @Nullable
    public SoundEvent getSound(FluidStack stack, SoundAction action) {
        if (VANILLA_WATER_TYPE != null) {
            // As with the positional overload, vanilla's answer is returned even when it is null.
            return VANILLA_WATER_TYPE.getSound(stack, action);
        }
        return super.getSound(stack, action);
    }

    @Override
    public boolean isVaporizedOnPlacement(Level level, BlockPos pos, FluidStack stack) {
        // Depends only on the dimension flag; pos and stack are ignored.
        return level.m_6042_().f_63857_();
    }

    @Override
    public boolean canExtinguish(Entity entity) {
        // Extinguishes unconditionally, independent of the entity or the vanilla type; the
        // positional overload below does the same.
        return true;
    }

    @Override
    public boolean canExtinguish(FluidState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public double motionScale(Entity entity) {
        if (VANILLA_WATER_TYPE != null) {
            // Scaled to 55 percent of vanilla water's value, so a vanilla scale of 0.02 becomes
            // 0.011; a fixed 0.008 is used when vanilla water is unavailable.
            return VANILLA_WATER_TYPE.motionScale(entity) * 0.55D;
        }
        return 0.008D;
    }

    @Override
    public void onVaporize(@Nullable Player player, Level level, BlockPos pos, FluidStack stack) {
        // The default handling runs first, then an extra sound and eight particles are added;
        // particle offsets come from the level's random source rather than from Math.random as in
        // the bucket.
        super.onVaporize(player, level, pos, stack);
        level.m_5594_(player, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F,
                2.6F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.8F);

        for (int i = 0; i < 8; i++) {
            level.m_7106_(ParticleTypes.f_123755_,
                    pos.m_123341_() + level.f_46441_.m_188500_(),
                    pos.m_123342_() + level.f_46441_.m_188500_(),
                    pos.m_123343_() + level.f_46441_.m_188500_(),
                    0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        // Rendering reuses vanilla water's still and flowing textures, so the infected look comes
        // entirely from the tint and fog below.
        consumer.accept(new IClientFluidTypeExtensions() {
            private static final ResourceLocation WATER_STILL =
                    ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_still");
            private static final ResourceLocation WATER_FLOW =
                    ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_flow");

            @Override
            public ResourceLocation getStillTexture() {
                return WATER_STILL;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return WATER_FLOW;
            }

            @Override
            public int getTintColor() {
                // Opaque dark green tint.
                return 0xFF155E24;
            }

            @Override
            public int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
                // Ignores position and biome, so every block of this fluid shows the same tint.
                return this.getTintColor();
            }

            // All arguments, including the incoming fluidFogColor, are ignored and a new vector is
            // built on each call.
            @Override
            public Vector3f modifyFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance,
                                           float darkenWorldAmount, Vector3f fluidFogColor) {
                // Underwater fog uses a greenish color.
                return new Vector3f(0.08F, 0.36F, 0.14F);
            }
        });
    }
}
