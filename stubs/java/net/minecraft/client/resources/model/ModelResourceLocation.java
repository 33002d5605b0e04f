// Stand-in for Minecraft ModelResourceLocation: a model id with its variant ("inventory" for items).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/**
 * The variant is stored as given here, while Minecraft lowercases it, so "Inventory" and
 * "inventory" differ.
 */
public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.m_135827_(), location.m_135815_());
        this.variant = variant;
    }

    public String m_119448_() { return variant; }
    @Override public boolean equals(Object o) { return o instanceof ModelResourceLocation m && super.equals(o) && m.variant.equals(variant); }
    @Override public int hashCode() { return 31 * super.hashCode() + variant.hashCode(); }
    @Override public String toString() { return super.toString() + "#" + variant; }
}
