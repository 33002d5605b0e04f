// Stand-in for Minecraft ModelManager: baked models of every registered block ("" variant) and item ("inventory").
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    /**
     * Builds plain cubes, not models read from resource JSON.
     */
    public Map<ResourceLocation, BakedModel> bake() {
        bakedRegistry.clear();
        for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) {
            bakedRegistry.put(new ModelResourceLocation(id, ""), new SimpleBakedModel(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_())));
        }
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            bakedRegistry.put(new ModelResourceLocation(id, "inventory"), new SimpleBakedModel(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_())));
        }
        return bakedRegistry;
    }

    /**
     * An unknown location gives null here; Minecraft returns the missing model.
     */
    public BakedModel getModel(ModelResourceLocation location) { return bakedRegistry.get(location); }
}
