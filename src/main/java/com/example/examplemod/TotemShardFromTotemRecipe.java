/*
 * A custom crafting recipe that turns a Totem of Undying into shards. m_5818_ scans every grid
 * slot to decide a match, m_5874_ builds the output from ExampleMod.TOTEM_SHARD with a count read
 * from Config, and m_7707_ links the recipe to its registered serializer.
 */
package com.example.examplemod;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

// One Totem of Undying alone in the grid breaks into totemShardsFromOneTotem shards
public class TotemShardFromTotemRecipe extends CustomRecipe {
    public TotemShardFromTotemRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        int totems = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }
            // Any non-empty slot holding something other than Items.f_42747_ rejects the grid at
            // once, so a totem plus any other item never matches. Empty slots are skipped.
            if (!stack.m_150930_(Items.f_42747_)) {
                return false;
            }
            totems++;
        }
        // Exactly one totem is needed. An empty grid counts 0 and fails, and two totems count 2
        // and also fail.
        return totems == 1;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        // The count is read from Config on every call, so a changed value affects the next craft
        // without re-registering the recipe.
        return new ItemStack(ExampleMod.TOTEM_SHARD.get(), Config.totemShardsFromOneTotem);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least one slot fits, so the recipe works in both the small and the
        // large crafting grid.
        return width * height >= 1;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ExampleMod.TOTEM_SHARD_FROM_TOTEM_SERIALIZER.get();
    }
}
