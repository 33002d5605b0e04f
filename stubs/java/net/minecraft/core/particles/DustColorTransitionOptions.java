// Stand-in for Minecraft DustColorTransitionOptions: dust particle fading from one colour to another.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions implements ParticleOptions {
    private final Vector3f from, to;
    private final float scale;

    public DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) { this.from = from; this.to = to; this.scale = scale; }
}
