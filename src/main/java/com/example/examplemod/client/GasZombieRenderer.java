/*
 * Renders zombies with the fixed afterdeath gas_zombie texture in place of the zombie renderer's
 * own texture.
 */
package com.example.examplemod.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

/** Zombie renderer that uses the gas zombie texture. */
public class GasZombieRenderer extends ZombieRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "afterdeath", "textures/models/gas_zombie.png");

    public GasZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returns the same texture for every zombie, whatever its state.
     */
    @Override
    public ResourceLocation m_5478_(Zombie zombie) {
        return TEXTURE;
    }
}
