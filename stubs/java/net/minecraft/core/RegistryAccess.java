// Stand-in for Minecraft RegistryAccess: access to dynamic registries (only the empty frozen one is used).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess.Frozen f_243945_ = new RegistryAccess.Frozen() {};

    interface Frozen extends RegistryAccess {
    }
}
