// Stand-in for Minecraft CraftingBookCategory: recipe book category of a crafting recipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    static CraftingBookCategory fromJson(JsonObject json) {
        String name = json.has("category") ? json.get("category").getAsString() : "misc";
        for (CraftingBookCategory category : values()) {
            if (category.name().toLowerCase(Locale.ROOT).equals(name)) {
                return category;
            }
        }
        return MISC;
    }
}
