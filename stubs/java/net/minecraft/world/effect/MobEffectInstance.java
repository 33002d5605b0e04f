// Stand-in for Minecraft MobEffectInstance: an active effect with duration and amplifier
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect m_19544_() { return effect; }

    public int m_19564_() { return amplifier; }
    public int m_19557_() { return duration; }

    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // A stronger effect replaces this one outright here, even when shorter; vanilla keeps the
        // weaker, longer one hidden and brings it back after.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.duration == -1 ? duration != -1 : duration != -1 && other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    public boolean m_19552_(LivingEntity entity) {
        boolean infinite = duration == -1;
        if (infinite || duration > 0) {
            if (effect.m_6584_(infinite ? entity.f_19797_ : duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!infinite) duration--;
        }
        return infinite || duration > 0;
    }
}
