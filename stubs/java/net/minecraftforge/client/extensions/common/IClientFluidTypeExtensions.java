// Stand-in for Forge IClientFluidTypeExtensions: client look of a fluid type (textures, tint, fog colour).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import org.joml.Vector3f;

/**
 * Forge gives all of these methods defaults; here every one is abstract and must be implemented.
 */
public interface IClientFluidTypeExtensions {
    ResourceLocation getStillTexture();
    ResourceLocation getFlowingTexture();
    int getTintColor();
    int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos);
    Vector3f modifyFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darkenWorldAmount, Vector3f fluidFogColor);
}
