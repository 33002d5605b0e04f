// Stand-in for Minecraft DifficultyInstance: the local difficulty handed to mob equipment setup.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(float effectiveDifficulty) {
        this.effectiveDifficulty = effectiveDifficulty;
    }

    public float m_19056_() {
        return effectiveDifficulty;
    }
}
