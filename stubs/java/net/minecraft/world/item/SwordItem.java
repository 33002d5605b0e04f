// Stand-in for Minecraft SwordItem: a sword weapon.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
