// Stand-in for Forge RegisterEvent: posted on the mod bus once per registry; listeners add their objects.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import java.util.function.Supplier;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) {
            // Every registry key goes to a RegistryManager registry made on first use, whereas
            // Forge writes keys without a Forge registry straight into the vanilla registry.
            RegistryManager.ACTIVE.getRegistry(key).register(name, valueSupplier.get());
        }
    }
}
