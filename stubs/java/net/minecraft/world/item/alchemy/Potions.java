// Stand-in for Minecraft Potions: the vanilla potions the mod names, by id.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;

public class Potions {
    static final Map<String, Potion> BY_ID = new HashMap<>();
    public static final Potion f_43598_ = register("empty");
    public static final Potion f_43599_ = register("water");

    private static Potion register(String name) {
        Potion potion = new Potion();
        BY_ID.put("minecraft:" + name, potion);
        return potion;
    }
}
