/*
 * Defines a neutral-category mob effect whose color is supplied by the caller.
 */
package com.example.examplemod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AfterdeathStateEffect extends MobEffect {
    public AfterdeathStateEffect(int color) {
        super(MobEffectCategory.NEUTRAL, color);
    }

    /**
     * Returns false for every duration and amplifier.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
