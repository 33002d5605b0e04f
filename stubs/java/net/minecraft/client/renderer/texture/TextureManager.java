// Stand-in for Minecraft TextureManager: textures registered by location (images only, nothing uploaded).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, NativeImage> textures = new HashMap<>();
    public void register(ResourceLocation location, NativeImage image) { textures.put(location, image); }
    public void release(ResourceLocation location) { textures.remove(location); }
}
