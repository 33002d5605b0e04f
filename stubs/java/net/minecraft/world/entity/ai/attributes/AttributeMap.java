// Stand-in for Minecraft AttributeMap: the attribute instances of one entity
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import com.google.common.collect.Multimap;

public class AttributeMap {
    /**
     * Unlike Minecraft's map, this stub keeps no record of changed attribute instances, which the
     * real class collects for syncing to clients.
     */
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeMap(AttributeSupplier supplier) { this.instances = supplier.createInstances(); }

    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((a, m) -> {
            AttributeInstance inst = instances.get(a);
            if (inst != null) inst.m_22120_(m.m_22209_());
        });
    }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((a, m) -> {
            AttributeInstance inst = instances.get(a);
            if (inst != null) {
                inst.m_22120_(m.m_22209_());
                inst.m_22125_(m);
            }
        });
    }
}
