// Stand-in for Minecraft Registry: type marker for registry keys (entries live in ForgeRegistries).
package net.minecraft.core;

public interface Registry<T> {
}
