// Stand-in for Minecraft ArmorMaterials: the vanilla armour materials of the helmets the mod names.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Holds only four materials; Minecraft's also lists turtle, diamond and netherite.
 */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[] {1, 3}, 15, () -> SoundEvents.f_11678_, () -> Ingredient.m_43929_(Items.f_42454_)),
    CHAIN("chainmail", 15, new int[] {2, 5}, 12, () -> SoundEvents.f_11672_, () -> Ingredient.m_43929_(Items.f_42416_)),
    IRON("iron", 15, new int[] {2, 6}, 9, () -> SoundEvents.f_11677_, () -> Ingredient.m_43929_(Items.f_42416_)),
    GOLD("gold", 7, new int[] {2, 5}, 25, () -> SoundEvents.f_11676_, () -> Ingredient.m_43929_(Items.f_42417_));

    private static final int[] HEALTH_PER_TYPE = {11, 16};
    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final Supplier<SoundEvent> sound;
    private final Supplier<Ingredient> repairIngredient;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue,
            Supplier<SoundEvent> sound, Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.sound = sound;
        this.repairIngredient = repairIngredient;
    }

    public int m_266425_(ArmorItem.Type type) {
        return HEALTH_PER_TYPE[type.ordinal()] * durabilityMultiplier;
    }

    public int m_7366_(ArmorItem.Type type) {
        return defense[type.ordinal()];
    }

    public int m_6646_() {
        return enchantmentValue;
    }

    public SoundEvent m_7344_() {
        return sound.get();
    }

    public Ingredient m_6230_() {
        return repairIngredient.get();
    }

    public String m_6082_() {
        return name;
    }

    public float m_6651_() {
        return 0.0F;
    }

    public float m_6649_() {
        return 0.0F;
    }
}
