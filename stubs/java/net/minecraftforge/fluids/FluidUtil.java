// Stand-in for Forge FluidUtil: the fluid held by a container item (a filled bucket holds 1000 mB).
package net.minecraftforge.fluids;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

import java.util.Optional;

public class FluidUtil {
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        if (container.m_41720_() instanceof BucketItem bucket && bucket.getFluid() != Fluids.f_76191_) {
            return Optional.of(new FluidStack(bucket.getFluid(), 1000));
        }
        return Optional.empty();
    }
}
