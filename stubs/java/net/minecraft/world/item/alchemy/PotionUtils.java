// Stand-in for Minecraft PotionUtils: reads and writes the "Potion" id in an item's tag.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        ResourceLocation id = tag != null && tag.m_128425_("Potion", 8) ? ResourceLocation.parse(tag.m_128461_("Potion")) : null;
        return id != null && ForgeRegistries.POTIONS.containsKey(id) ? ForgeRegistries.POTIONS.getValue(id) : Potions.f_43598_;
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        // The empty potion's id is written too; Minecraft removes the Potion key for it.
        stack.m_41784_().m_128359_("Potion", ForgeRegistries.POTIONS.getKey(potion).toString());
        return stack;
    }
}
