// Stand-in for Minecraft ShapelessRecipe: ingredients in any grid position give a fixed result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public String m_6076_() {
        return group;
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return category;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.f_44077_;
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) {
                stacks.add(container.m_8020_(i));
            }
        }
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int ingredient, boolean[] used) {
        if (ingredient == ingredients.size()) {
            return true;
        }
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && ingredients.get(ingredient).test(stacks.get(i))) {
                used[i] = true;
                if (assign(stacks, ingredient + 1, used)) {
                    return true;
                }
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement element : json.getAsJsonArray("ingredients")) {
                Ingredient ingredient = Ingredient.m_43917_(element);
                if (!ingredient.m_43947_()) {
                    ingredients.add(ingredient);
                }
            }
            // This stub sets no upper limit; Minecraft's serializer also rejects more ingredients
            // than a 3x3 grid holds.
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            }
            JsonObject resultJson = json.getAsJsonObject("result");
            ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(resultJson.get("item").getAsString())),
                    resultJson.has("count") ? resultJson.get("count").getAsInt() : 1);
            if (resultJson.has("nbt")) result.m_41751_(nbt(resultJson.getAsJsonObject("nbt")));
            return new ShapelessRecipe(id, group, CraftingBookCategory.fromJson(json), result, ingredients);
        }

        // Forge reads a result's "nbt" object as its tag: nested objects, whole numbers as ints, others as doubles, strings
        private static net.minecraft.nbt.CompoundTag nbt(JsonObject json) {
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            for (java.util.Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonObject()) tag.m_128365_(e.getKey(), nbt(v.getAsJsonObject()));
                else if (v.getAsJsonPrimitive().isBoolean()) tag.m_128379_(e.getKey(), v.getAsBoolean());
                else if (!v.getAsJsonPrimitive().isNumber()) tag.m_128359_(e.getKey(), v.getAsString());
                else if (v.getAsDouble() == Math.rint(v.getAsDouble())) tag.m_128405_(e.getKey(), v.getAsInt());
                else tag.m_128347_(e.getKey(), v.getAsDouble());
            }
            return tag;
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            String group = buffer.m_130277_();
            CraftingBookCategory category = CraftingBookCategory.values()[buffer.m_130242_()];
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = buffer.m_130242_(); i > 0; i--) {
                ingredients.add(Ingredient.m_43940_(buffer));
            }
            // Only the item id and count travel over the network in this stub, so NBT read from
            // the result's JSON is lost on the receiving side; Minecraft writes and reads the
            // whole stack, tag included.
            ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(buffer.m_130277_())), buffer.m_130242_());
            return new ShapelessRecipe(id, group, category, result, ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapelessRecipe recipe) {
            buffer.m_130070_(recipe.group);
            buffer.m_130130_(recipe.category.ordinal());
            buffer.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) {
                ingredient.m_43923_(buffer);
            }
            buffer.m_130070_(ForgeRegistries.ITEMS.getKey(recipe.result.m_41720_()).toString());
            buffer.m_130130_(recipe.result.m_41613_());
        }
    }
}
