// Stand-in for Minecraft FaviconTexture: a world's 64x64 icon registered in the TextureManager.
package net.minecraft.client.gui.screens;

import com.google.common.hash.Hashing;
import com.mojang.blaze3d.platform.NativeImage;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class FaviconTexture implements AutoCloseable {
    private static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("textures/misc/unknown_server.png");
    private final TextureManager textureManager;
    private final ResourceLocation location;
    private NativeImage texture;
    private boolean closed;

    private FaviconTexture(TextureManager textureManager, ResourceLocation location) {
        this.textureManager = textureManager;
        this.location = location;
    }

    public static FaviconTexture m_289210_(TextureManager textureManager, String worldName) {
        String safe = worldName.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
        // Hashes the UTF-8 bytes; vanilla uses hashUnencodedChars on the name, so paths differ
        // from vanilla's.
        String hash = Hashing.sha1().hashString(worldName, StandardCharsets.UTF_8).toString();
        return new FaviconTexture(textureManager, ResourceLocation.withDefaultNamespace("worlds/" + safe + "/" + hash + "/icon"));
    }

    public void m_289201_(NativeImage image) {
        if (image.m_84982_() != 64 || image.m_85084_() != 64) {
            String size = image.m_84982_() + "x" + image.m_85084_();
            image.close();
            throw new IllegalArgumentException("Icon must be 64x64, but was " + size);
        }
        // When closed, this throws without closing the image; vanilla closes it on any failure.
        checkOpen();
        m_289218_();
        texture = image;
        textureManager.register(location, image);
    }

    public void m_289218_() {
        checkOpen();
        if (texture != null) { textureManager.release(location); texture.close(); texture = null; }
    }

    public ResourceLocation m_289196_() { return texture != null ? location : MISSING; }
    @Override public void close() { m_289218_(); closed = true; }
    private void checkOpen() { if (closed) throw new IllegalStateException("Icon already closed"); }
}
