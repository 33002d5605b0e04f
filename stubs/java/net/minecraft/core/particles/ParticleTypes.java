// Stand-in for Minecraft ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    /**
     * Plain objects here, while Minecraft's ParticleTypes registers each type in the particle type
     * registry.
     */
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("soul");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("poof");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("totem_of_undying");
    public static final SimpleParticleType f_123769_ = new SimpleParticleType("splash");
    public static final SimpleParticleType f_123798_ = new SimpleParticleType("damage_indicator");
    public static final SimpleParticleType f_123808_ = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType f_123811_ = new SimpleParticleType("entity_effect");
    public static final SimpleParticleType f_175832_ = new SimpleParticleType("spore_blossom_air");
}
