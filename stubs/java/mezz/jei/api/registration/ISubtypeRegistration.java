// Stand-in for JEI ISubtypeRegistration: tells JEI which items differ by NBT.
package mezz.jei.api.registration;

import net.minecraft.world.item.Item;

public interface ISubtypeRegistration {
    void useNbtForSubtypes(Item... items);
}
