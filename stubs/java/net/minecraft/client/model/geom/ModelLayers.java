// Stand-in for Minecraft ModelLayers: the entity model layers the mod and the player renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = layer("player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = layer("player_slim", "main");
    public static final ModelLayerLocation ZOMBIE = layer("zombie", "main");
    public static final ModelLayerLocation f_171236_ = layer("skeleton", "main");
    public static final ModelLayerLocation f_171238_ = layer("skeleton", "inner_armor");
    public static final ModelLayerLocation f_171239_ = layer("skeleton", "outer_armor");
    public static final ModelLayerLocation f_171216_ = layer("wither_skeleton", "main");
    public static final ModelLayerLocation f_171217_ = layer("wither_skeleton", "inner_armor");
    public static final ModelLayerLocation f_171218_ = layer("wither_skeleton", "outer_armor");

    /**
     * Only builds the location, while vanilla ModelLayers also adds each registered layer to its
     * set of all layers.
     */
    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
    }
}
