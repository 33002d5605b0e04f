// Stand-in for Minecraft PotionUtils: reads and writes the "Potion" id in an item's tag.
package net.minecraft.world.item.alchemy;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        String id = tag == null ? "" : tag.m_128461_("Potion");
        return Potions.BY_ID.getOrDefault(id.contains(":") ? id : "minecraft:" + id, Potions.f_43598_);
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        for (Map.Entry<String, Potion> entry : Potions.BY_ID.entrySet()) {
            if (entry.getValue() == potion) {
                stack.m_41784_().m_128359_("Potion", entry.getKey());
            }
        }
        return stack;
    }
}
