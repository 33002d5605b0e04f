/*
 * Single armor material for the sack item that gives no stats. Every numeric property returns
 * zero, and the material has a fixed equip sound and the name afterdeath:sack.
 */
package com.example.examplemod;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum AfterdeathSackArmorMaterial implements ArmorMaterial {
    INSTANCE;

    @Override
    public int m_266425_(ArmorItem.Type slot) {
        return 0;
    }

    @Override
    public int m_7366_(ArmorItem.Type slot) {
        return 0;
    }

    @Override
    public int m_6646_() {
        return 0;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public Ingredient m_6230_() {
        // The empty ingredient means no item counts as repair material for sack armor.
        return Ingredient.f_43901_;
    }

    @Override
    public String m_6082_() {
        // The name carries the afterdeath namespace instead of defaulting to the vanilla one.
        return "afterdeath:sack";
    }

    @Override
    public float m_6651_() {
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
