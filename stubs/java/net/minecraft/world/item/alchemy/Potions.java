// Stand-in for Minecraft Potions: the vanilla potions the mod names, registered under their vanilla ids.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Potions {
    public static final Potion f_43598_ = register("empty");
    public static final Potion f_43599_ = register("water");

    private static Potion register(String name) {
        Potion potion = new Potion();
        ForgeRegistries.POTIONS.register(ResourceLocation.withDefaultNamespace(name), potion);
        return potion;
    }
}
