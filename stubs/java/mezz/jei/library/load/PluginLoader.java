// Stand-in for JEI PluginLoader: runs the JEI plugins and keeps what they register.
package mezz.jei.library.load;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.*;

public class PluginLoader implements ISubtypeRegistration, IRecipeRegistration, IVanillaRecipeFactory {
    public final Set<Item> nbtSubtypeItems = new LinkedHashSet<>();
    public final Map<Object, List<Component>> ingredientInfo = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    public static PluginLoader runtime;
    public final List<IModPlugin> plugins;

    /** As JEI does when the client joins a world: instantiates every @JeiPlugin class and runs its registrations. */
    public static PluginLoader start() {
        List<IModPlugin> found = new ArrayList<>();
        for (Class<?> c : net.minecraftforge.fml.loading.ModLoader.classesAnnotatedWith(mezz.jei.api.JeiPlugin.class)) {
            try {
                found.add((IModPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + c.getName() + " failed to load", e);
            }
        }
        return runtime = new PluginLoader(found);
    }

    /**
     * Runs only the subtype and recipe phases, in that order; JEI also runs category, catalyst and
     * other registration phases.
     */
    public PluginLoader(List<IModPlugin> plugins) {
        this.plugins = plugins;
        plugins.forEach(p -> p.registerItemSubtypes(this));
        plugins.forEach(p -> p.registerRecipes(this));
    }

    @Override
    public void useNbtForSubtypes(Item... items) {
        nbtSubtypeItems.addAll(List.of(items));
    }

    @Override
    public IVanillaRecipeFactory getVanillaRecipeFactory() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override
    public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents) {
        // A later call for an equal ingredient replaces the earlier description; JEI adds a
        // separate info recipe for each call.
        ingredientInfo.put(ingredient, List.of(descriptionComponents));
    }

    @Override
    public IJeiBrewingRecipe createBrewingRecipe(List<ItemStack> ingredients, List<ItemStack> potionInputs, ItemStack potionOutput) {
        return new IJeiBrewingRecipe() {
            public List<ItemStack> getPotionInputs() {
                return potionInputs;
            }

            public List<ItemStack> getIngredients() {
                return ingredients;
            }

            public ItemStack getPotionOutput() {
                return potionOutput;
            }
        };
    }
}
