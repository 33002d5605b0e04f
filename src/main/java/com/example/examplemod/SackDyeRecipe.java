/*
 * A shapeless recipe whose output keeps the input sack's full NBT, copying in only the display
 * compound and HideFlags from the normally assembled result. Dyeing a sack therefore keeps any
 * other data the sack carries. The nested Serializer parses and writes with the vanilla shapeless
 * serializer and rewraps the parsed recipe as this type, so the data and network formats match a
 * plain shapeless recipe.
 */
package com.example.examplemod;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public class SackDyeRecipe extends ShapelessRecipe {
    public SackDyeRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        super(id, group, category, result, ingredients);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        // The base result is built first; its display and HideFlags are what get merged onto the
        // sack's tag below.
        ItemStack result = super.m_5874_(container, registryAccess);
        ItemStack originalSack = ItemStack.f_41583_;
        // Only the first sack found in the grid supplies the tag; any later sacks are ignored.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(ExampleMod.SACK.get())) {
                originalSack = stack;
                break;
            }
        }

        // A sack without a tag leaves the base result unchanged.
        if (!originalSack.m_41619_() && originalSack.m_41782_()) {
            // The tag is copied, so the sack in the crafting grid is not modified.
            CompoundTag originalTag = originalSack.m_41783_().m_6426_();
            if (result.m_41782_()) {
                // Type 10 is the NBT compound id; 99 at the HideFlags check matches any numeric
                // tag type.
                if (result.m_41783_().m_128425_("display", 10)) {
                    // The result's display replaces the sack's whole display compound, including
                    // any name or color it held.
                    originalTag.m_128365_("display", result.m_41783_().m_128423_("display").m_6426_());
                }
                if (result.m_41783_().m_128425_("HideFlags", 99)) {
                    originalTag.m_128405_("HideFlags", result.m_41783_().m_128451_("HideFlags"));
                }
            }
            result.m_41751_(originalTag);
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ExampleMod.SACK_DYE_SERIALIZER.get();
    }

    public static class Serializer implements RecipeSerializer<SackDyeRecipe> {
        @Override
        public SackDyeRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
            // Parsing is done by the shapeless serializer, then the id, group, category, result
            // and ingredients are copied into a new SackDyeRecipe.
            ShapelessRecipe recipe = RecipeSerializer.f_44077_.m_6729_(recipeId, json);
            return new SackDyeRecipe(recipe.m_6423_(), recipe.m_6076_(), recipe.m_245232_(), recipe.m_8043_(RegistryAccess.f_243945_), recipe.m_7527_());
        }

        @Override
        public SackDyeRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            ShapelessRecipe recipe = RecipeSerializer.f_44077_.m_8005_(recipeId, buffer);
            return new SackDyeRecipe(recipe.m_6423_(), recipe.m_6076_(), recipe.m_245232_(), recipe.m_8043_(RegistryAccess.f_243945_), recipe.m_7527_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, SackDyeRecipe recipe) {
            // Writing delegates unchanged, which is why reading the buffer back can also use the
            // shapeless serializer.
            RecipeSerializer.f_44077_.m_6178_(buffer, recipe);
        }
    }
}
