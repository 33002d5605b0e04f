/*
 * A Forge IBrewingRecipe that turns an Items.f_42736_ stack holding Potions.f_43599_, with a
 * TOTEM_SHARD ingredient, into one HOLY_WATER stack.
 */
package com.example.examplemod;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.IBrewingRecipe;

public class HolyWaterBrewingRecipe implements IBrewingRecipe {
    @Override
    public boolean isInput(ItemStack input) {
        // Both the item type and the potion stored on it must match; either alone is rejected.
        return input.m_150930_(Items.f_42736_) && PotionUtils.m_43579_(input) == Potions.f_43599_;
    }

    @Override
    public boolean isIngredient(ItemStack ingredient) {
        // "Ingredient" is your totem
        return ingredient.m_150930_(ExampleMod.TOTEM_SHARD.get());
    }

    @Override
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        // Re-checks both stacks, so a mismatched call cannot yield the result.
        if (isInput(input) && isIngredient(ingredient)) {
            // Result - your Holy Water from the Registry
            return new ItemStack(ExampleMod.HOLY_WATER.get());
        }
        // ItemStack.f_41583_ is returned for any failing pair.
        return ItemStack.f_41583_;
    }
}
