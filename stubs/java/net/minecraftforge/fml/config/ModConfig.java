// Stand-in for Forge ModConfig: one mod's config spec of a type, bound to its TOML file.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The file name is built as modId-type.toml, so mod "abc" with type COMMON gives abc-common.toml.
 * save does nothing until the spec is loaded.
 */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    final IEventBus modBus;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, IEventBus modBus) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.modBus = modBus;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    void setConfigData(CommentedConfig data) {
        spec.acceptConfig(data);
    }

    public void save() {
        if (spec.isLoaded()) {
            spec.save();
        }
    }
}
