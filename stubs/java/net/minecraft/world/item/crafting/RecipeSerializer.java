// Stand-in for Minecraft RecipeSerializer: reads recipes from JSON and the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * This stub registers only the shapeless serializer; Minecraft also defines shaped, smelting
     * and other serializers.
     */
    RecipeSerializer<ShapelessRecipe> f_44077_ = m_44098_("crafting_shapeless", new ShapelessRecipe.Serializer());

    T m_6729_(ResourceLocation id, JsonObject json);

    T m_8005_(ResourceLocation id, FriendlyByteBuf buffer);

    void m_6178_(FriendlyByteBuf buffer, T recipe);

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S m_44098_(String path, S serializer) {
        ForgeRegistries.RECIPE_SERIALIZERS.register(ResourceLocation.withDefaultNamespace(path), serializer);
        return serializer;
    }
}
