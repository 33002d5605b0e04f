// Stand-in for Minecraft EnumProperty: property over the constants of an enum
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Names come from toString, not from vanilla's StringRepresentable serialized name.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    public EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    public Collection<T> m_6908_() { return values; }
    public String m_6940_(T value) { return value.toString(); }
    public Optional<T> m_6215_(String value) { return values.stream().filter(v -> v.toString().equals(value)).findFirst(); }
}
