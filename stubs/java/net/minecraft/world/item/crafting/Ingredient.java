// Stand-in for Minecraft Ingredient: a set of accepted items (JSON "item" entries or arrays of them).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) {
            list.add(item.m_5456_());
        }
        return new Ingredient(list);
    }

    @Override
    public boolean test(ItemStack stack) {
        return items.isEmpty() ? stack.m_41619_() : items.contains(stack.m_41720_());
    }

    public boolean m_43947_() {
        return items.isEmpty();
    }

    public static Ingredient m_43917_(JsonElement json) {
        List<Item> list = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject object = element.getAsJsonObject();
            // Only "item" entries are read; Minecraft also accepts a "tag" entry naming an item
            // tag.
            if (!object.has("item")) {
                throw new JsonSyntaxException("Ingredient needs an 'item' entry: " + object);
            }
            ResourceLocation id = ResourceLocation.parse(object.get("item").getAsString());
            if (!ForgeRegistries.ITEMS.containsKey(id)) {
                throw new JsonSyntaxException("Unknown item '" + id + "'");
            }
            list.add(ForgeRegistries.ITEMS.getValue(id));
        }
        return new Ingredient(list);
    }

    /**
     * Each item's id goes out as a string, whereas Minecraft writes a list of full item stacks, so
     * the two formats differ.
     */
    public void m_43923_(FriendlyByteBuf buffer) {
        buffer.m_130130_(items.size());
        for (Item item : items) {
            buffer.m_130070_(ForgeRegistries.ITEMS.getKey(item).toString());
        }
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        List<Item> list = new ArrayList<>();
        for (int i = buffer.m_130242_(); i > 0; i--) {
            list.add(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(buffer.m_130277_())));
        }
        return new Ingredient(list);
    }
}
