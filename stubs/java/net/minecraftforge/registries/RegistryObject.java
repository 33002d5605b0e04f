// Stand-in for Forge RegistryObject: a lazy reference to a registered object by id.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<? super T>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<? super T>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, ResourceKey<? extends Registry<T>> registryKey) {
        return new RegistryObject<>(id, registryKey);
    }

    @Override
    public T get() {
        if (value == null) {
            // The first value found stays cached, so a later replacement under this id goes
            // unseen, where Forge refreshes the reference on registry updates.
            value = (T) RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<Object>>) (ResourceKey<?>) registryKey).getValue(id);
            if (value == null) {
                throw new NullPointerException("Registry Object not present: " + id);
            }
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) (ResourceKey<?>) registryKey, id);
    }
}
