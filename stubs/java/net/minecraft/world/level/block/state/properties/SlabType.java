// Stand-in for Minecraft SlabType: which half a slab fills, or both
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP("top"), BOTTOM("bottom"), DOUBLE("double");

    private final String name;

    SlabType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
