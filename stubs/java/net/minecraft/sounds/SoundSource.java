// Stand-in for Minecraft SoundSource: sound categories the mod plays in.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
