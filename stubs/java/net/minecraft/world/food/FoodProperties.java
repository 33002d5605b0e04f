// Stand-in for Minecraft FoodProperties: nutrition, saturation and always-edible flag of a food item
package net.minecraft.world.food;

/**
 * Immutable food values made by Builder; unlike Minecraft, there is no meat flag, no fast-eating
 * flag and no effects.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean alwaysEat;

    FoodProperties(int nutrition, float saturationModifier, boolean alwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.alwaysEat = alwaysEat;
    }

    public int m_38744_() { return nutrition; }

    public float m_38745_() { return saturationModifier; }

    public boolean m_38747_() { return alwaysEat; }

    public boolean m_38746_() { return alwaysEat; } // called by the Item stand-in; vanilla canAlwaysEat is m_38747_

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean alwaysEat;

        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38765_() {
            this.alwaysEat = true;
            return this;
        }

        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, alwaysEat); }
    }
}
