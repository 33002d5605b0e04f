// Stand-in for Minecraft Zombie: undead monster with its vanilla goals and sun burning
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private boolean baby;
    private boolean canBreakDoors;

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8099_() { m_6878_(); }

    protected void m_6878_() {
        f_21345_.m_25352_(2, new ZombieAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(6, new MoveThroughVillageGoal(this, 1.0, true, 4, this::m_34330_));
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // Minecraft's version also alerts zombified piglins and targets turtles.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    public boolean m_34330_() { return canBreakDoors; }

    @Override
    public void finalizeSpawn(net.minecraft.world.DifficultyInstance difficulty) { m_213945_(f_19796_, difficulty); }

    protected boolean m_5884_() { return true; }

    @Override
    public boolean m_6162_() { return baby; }

    public void m_6863_(boolean baby) { this.baby = baby; }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }

    @Override
    public void m_8107_() {
        // No brightness-based chance, so it ignites every eligible tick; a helmet blocks burning
        // without taking the damage Minecraft gives it.
        if (m_6084_() && m_5884_() && !m_9236_().f_46443_ && m_9236_().m_46461_() && m_9236_().m_45527_(m_20183_()) && !m_20071_()
                && m_6844_(EquipmentSlot.HEAD).m_41619_()) {
            m_20254_(8);
        }
        super.m_8107_();
    }
}
