// Stand-in for Minecraft Fluids: empty, water and lava, registered under their vanilla ids
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    public static final Fluid f_76191_ = reg("empty", new EmptyFluid());
    public static final FlowingFluid f_76192_ = reg("flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid f_76193_ = reg("water", new WaterFluid.Source());
    public static final FlowingFluid f_76194_ = reg("flowing_lava", new LavaFluid.Flowing());
    public static final FlowingFluid f_76195_ = reg("lava", new LavaFluid.Source());

    /**
     * Registers into the Forge fluid registry, where Minecraft uses its built-in fluid registry.
     */
    private static <T extends Fluid> T reg(String id, T fluid) {
        ForgeRegistries.FLUIDS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), fluid);
        return fluid;
    }
}
