// Stand-in for Forge ForgeMod: Forge's own content, here the vanilla water and lava fluid types.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<FluidType> WATER_TYPE = vanilla("water", FluidType.Properties.create()
            .descriptionId("block.minecraft.water").canExtinguish(true).canConvertToSource(true).supportsBoating(true)
            .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_).sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)
            .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.f_11937_));
    /**
     * Forge's lava type also sets light level 15, temperature 1300 and bucket sounds, which this
     * stub does not set.
     */
    public static final RegistryObject<FluidType> LAVA_TYPE = vanilla("lava", FluidType.Properties.create()
            .descriptionId("block.minecraft.lava").canSwim(false).canDrown(false).density(3000).viscosity(6000)
            .motionScale(0.7D / 300.0D));

    private static RegistryObject<FluidType> vanilla(String name, FluidType.Properties properties) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.FLUID_TYPES).register(id, new FluidType(properties));
        return RegistryObject.create(id, ForgeRegistries.Keys.FLUID_TYPES);
    }
}
