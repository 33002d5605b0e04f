// Stand-in for JEI IIngredientType: the kind of an ingredient (item stacks here).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
