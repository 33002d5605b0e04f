/*
 * Registers the mod's items with JEI. Sack stacks are told apart by their NBT, three items get
 * info pages built from translation keys, and a brewing recipe is shown that makes holy water from
 * a potion and a totem shard. JEI finds the class through its annotation and calls these methods
 * during its own startup.
 */
package com.example.examplemod.compat;

import com.example.examplemod.ExampleMod;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

@JeiPlugin
public class AfterdeathJeiPlugin implements IModPlugin {
    /**
     * The plugin id uses the afterdeath namespace, which is also the prefix of the info keys
     * below.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("afterdeath", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        // Sacks carrying different NBT appear as separate JEI entries instead of collapsing into
        // one.
        registration.useNbtForSubtypes(ExampleMod.SACK.get());
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addIngredientInfo(
                new ItemStack(ExampleMod.TOTEM_SHARD.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.afterdeath.totem_shard.info"));
        registration.addIngredientInfo(
                new ItemStack(ExampleMod.HEART_OF_LIFE.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.afterdeath.heart_of_life.info"));
        registration.addIngredientInfo(
                new ItemStack(ExampleMod.SACK.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.afterdeath.sack.info"));

        IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
        // The shard is the ingredient, a potion stack built from Items.f_42736_ and
        // Potions.f_43599_ is the base, and a plain holy water stack is the output; this only adds
        // the recipe to JEI's brewing display.
        IJeiBrewingRecipe brewingRecipe = factory.createBrewingRecipe(
                List.of(new ItemStack(ExampleMod.TOTEM_SHARD.get())),
                List.of(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43599_)),
                new ItemStack(ExampleMod.HOLY_WATER.get()));
        registration.addRecipes(RecipeTypes.BREWING, List.of(brewingRecipe));
    }
}
