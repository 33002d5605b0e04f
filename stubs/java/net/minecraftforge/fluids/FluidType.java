// Stand-in for Forge FluidType: shared physical and sound properties of a fluid and its flowing form.
package net.minecraftforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.common.SoundActions;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Only motion scale, extinguishing, source conversion and sounds are copied from Properties. The
 * methods that take an entity, state or position ignore those arguments and return the stored
 * value. Forge's FluidType also exposes the other property values.
 */
public class FluidType {
    private final double motionScale;
    private final boolean canExtinguish;
    private final boolean canConvertToSource;
    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.motionScale = properties.motionScale;
        this.canExtinguish = properties.canExtinguish;
        this.canConvertToSource = properties.canConvertToSource;
        this.sounds = Map.copyOf(properties.sounds);
    }

    public double motionScale(Entity entity) {
        return motionScale;
    }

    public boolean canExtinguish(Entity entity) {
        return canExtinguish;
    }

    public boolean canExtinguish(FluidState state, BlockGetter getter, BlockPos pos) {
        return canExtinguish;
    }

    public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) {
        return canConvertToSource;
    }

    public SoundEvent getSound(SoundAction action) {
        return sounds.get(action);
    }

    public SoundEvent getSound(Entity entity, SoundAction action) {
        return getSound(action);
    }

    public SoundEvent getSound(Player player, BlockGetter getter, BlockPos pos, SoundAction action) {
        return getSound(action);
    }

    public SoundEvent getSound(FluidStack stack, SoundAction action) {
        return getSound(action);
    }

    public boolean isVaporizedOnPlacement(Level level, BlockPos pos, FluidStack stack) {
        return level.m_6042_().f_63857_() && this == ForgeMod.WATER_TYPE.get();
    }

    public void onVaporize(Player player, Level level, BlockPos pos, FluidStack stack) {
        SoundEvent sound = getSound(player, level, pos, SoundActions.FLUID_VAPORIZE);
        if (sound != null) {
            level.m_5594_(player, pos, sound, SoundSource.BLOCKS, 0.5F,
                    2.6F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.8F);
        }
        for (int i = 0; i < 8; i++) {
            level.m_7106_(ParticleTypes.f_123755_, pos.m_123341_() + level.f_46441_.m_188500_(), pos.m_123342_() + level.f_46441_.m_188500_(),
                    pos.m_123343_() + level.f_46441_.m_188500_(), 0.0D, 0.0D, 0.0D);
        }
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        private String descriptionId;
        private double motionScale = 0.014D;
        private boolean canSwim = true;
        private boolean canDrown = true;
        private boolean supportsBoating;
        private boolean canExtinguish;
        private boolean canConvertToSource;
        /**
         * Density and viscosity, like the description id, swim, drown and boating flags, are
         * stored here but never copied into FluidType. Setting them has no effect in this stub,
         * unlike Forge, whose FluidType reports them.
         */
        private int density = 1000;
        private int viscosity = 1000;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties motionScale(double motionScale) {
            this.motionScale = motionScale;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
