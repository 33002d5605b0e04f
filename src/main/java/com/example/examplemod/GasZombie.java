/*
 * A Zombie subclass whose work splits on the level's f_46443_ flag. On one branch, m_8107_ draws a
 * gas ring of particles and marks nearby victims. On the branch that casts the level to
 * ServerLevel, it applies three status effects and infection to living entities within 1.5 blocks
 * and fires a GasZombieSpit at the current target on a randomized cooldown. AfterdeathPlayerData
 * and AfterdeathStage decide which players are targeted or spared. The damage and death overrides
 * add particle bursts, infection of nearby players and an InfectedGasCloud. spitCooldown is the
 * only per-instance state.
 */
package com.example.examplemod;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class GasZombie extends Zombie {

    /**
     * Counts down by one per m_8107_ call on the non-f_46443_ branch while above zero. It is reset
     * to 60 plus a random draw only after a spit is actually spawned.
     */
    private int spitCooldown = 0;

    public GasZombie(EntityType<? extends GasZombie> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from Zombie.m_34328_() and overrides three attributes with 26.0, 0.28 and 2.0. Each
     * attribute not listed keeps the Zombie value.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 26.0D)
                .m_22268_(Attributes.f_22279_, 0.28d) 
                .m_22268_(Attributes.f_22281_, 2.0D);
    }

    @Override
    protected void m_6878_() {
        // Goal priorities follow GoalSelector rules, where a lower number wins: attack at 2,
        // village movement at 6, stroll at 7.
        this.f_21345_.m_25352_(2, new ZombieAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(6, new MoveThroughVillageGoal(this, 1.0D, true, 4, this::m_34330_));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // The arguments after Player.class are the scan interval 10, must-see true and must-reach
        // false. The predicate rejects every player isZombie reports, even in bone stage, while
        // m_6710_ and m_6779_ still admit bone-stage zombie players.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, 10, true, false, (target) -> {
            if (target instanceof Player player) {
                return !AfterdeathPlayerData.isZombie(player);
            }

            return false;
        }));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, IronGolem.class, true));
    }

    /**
     * Drops the call, so super never sees it, for a zombie player not in bone stage. A null target
     * fails the instanceof test and reaches super unchanged.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        if (target instanceof Player player && AfterdeathPlayerData.isZombie(player) && !AfterdeathStage.isBoneStage(player)) {
            return;
        }
        super.m_6710_(target);
    }

    /**
     * Same exclusion rule as m_6710_. Keep the two in step, or a player could be accepted by one
     * check and refused by the other.
     */
    @Override
    public boolean m_6779_(LivingEntity target) {
        if (target instanceof Player player && AfterdeathPlayerData.isZombie(player) && !AfterdeathStage.isBoneStage(player)) {
            return false;
        }
        return super.m_6779_(target);
    }

    @Override
    protected boolean m_5884_() {
        return false;
    }

    @Override
    public float m_6100_() {
        // Scales the parent value by half; for example, a parent result of 1.0 becomes 0.5.
        return super.m_6100_() * 0.5F;
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // super runs first, so whatever it put in MAINHAND is replaced below.
        super.m_213945_(random, difficulty);

        float rand = random.m_188501_();
        ItemStack weapon;
        // The thresholds split [0,1) into bands 0.35, 0.35, 0.15 and 0.15 wide. A draw of 0.8
        // falls in the third band and picks f_42383_.
        if (rand < 0.35F) {
            weapon = new ItemStack(Items.f_42425_);
        } else if (rand < 0.7F) {
            weapon = new ItemStack(Items.f_42428_);
        } else if (rand < 0.85F) {
            weapon = new ItemStack(Items.f_42383_);
        } else {
            weapon = new ItemStack(Items.f_42386_);
        }

        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        // Passes 0.0F for MAINHAND to m_21409_. The weapon is instead dropped by the explicit
        // chance roll in m_7472_.
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowSpecialDrops) {
        super.m_7472_(source, lootingMultiplier, allowSpecialDrops);

        int count = 1 + this.f_19796_.m_188503_(4);
        this.m_19983_(new ItemStack(Items.f_42583_, count));

        ItemStack weapon = this.m_6844_(EquipmentSlot.MAINHAND);
        if (!weapon.m_41619_()) {
            // The chance grows by 0.01 per looting level; for example, looting 3 gives 0.085 +
            // 0.03 = 0.115.
            float dropChance = 0.085F + (lootingMultiplier * 0.01F);

            if (this.f_19796_.m_188501_() < dropChance) {
                // Only dropStack's damage value is changed below, never the equipped stack's.
                ItemStack dropStack = weapon.m_41777_();
                int maxDamage = dropStack.m_41776_();

                // Items with no durability (maxDamage 0) are dropped without any damage applied.
                if (maxDamage > 0) {
                    // Remaining durability is 0.03 plus up to 0.22 times a draw, as a fraction of
                    // max. For maxDamage 250 at 0.1, durability is 25 and m_41721_ gets 225.
                    // Math.max keeps at least 1 point: maxDamage 20 at 0.03 gives 0.6, which
                    // truncates to 0 and becomes 1, so m_41721_ gets 19.
                    float durabilityPercent = 0.03F + (this.f_19796_.m_188501_() * 0.22F);
                    int durability = Math.max(1, (int) (maxDamage * durabilityPercent));
                    dropStack.m_41721_(maxDamage - durability);
                }

                this.m_19983_(dropStack);
            }
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // One radius drives the particle disc, the box inflation and the distance cut-off, so
        // changing it changes all three together.
        double radius = 1.5D;

        if (this.m_9236_().f_46443_) {
            int count = 2;

            for (int i = 0; i < count; i++) {
                // Picks a point in a disc of radius up to 1.5 around the entity, at a random
                // height within its m_20206_() height.
                double theta = this.f_19796_.m_188500_() * 2 * Math.PI;
                double dist = this.f_19796_.m_188500_() * radius;

                double px = this.m_20185_() + dist * Math.cos(theta);
                double py = this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_();
                double pz = this.m_20189_() + dist * Math.sin(theta);

                if (this.f_19796_.m_188501_() < 0.25F) {
                    this.m_9236_().m_7106_(ParticleTypes.f_175832_, px, py, pz, 0.0D, 0.0D, 0.0D);
                }

                if (this.f_19796_.m_188501_() < 0.45F) {
                    this.m_9236_().m_7106_(new DustColorTransitionOptions(
                            new Vector3f(0.05F, 0.3F, 0.05F),
                            new Vector3f(0.15F, 0.15F, 0.15F),
                            4.0F
                    ), px, py, pz, 0.0D, 0.0D, 0.0D);
                }

                if (this.f_19796_.m_188501_() < 0.5F) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123811_, px, py, pz, 0.05D, 0.3D, 0.05D);
                }
            }

            // The inflated box is square, so the m_20270_ check at 184 trims targets in its
            // corners that lie beyond the radius.
            List<LivingEntity> targets = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(radius));

            for (LivingEntity target : targets) {
                if (target == this) continue;
                if (this.m_20270_(target) > radius) continue;

                boolean isUndead = target.m_6336_() == MobType.f_21641_;
                // This branch uses isZombieClientSafe while the other uses isZombie. Keep the
                // exclusions matching, or the marker particles will disagree with who is actually
                // affected.
                boolean isZombiePlayer = target instanceof Player player && AfterdeathPlayerData.isZombieClientSafe(player);
                boolean isSpider = target instanceof Spider;
                if (isUndead || isZombiePlayer || isSpider) continue;

                // Scatters the marker within the target's own width and height rather than around
                // the zombie.
                double px = target.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * target.m_20205_();
                double py = target.m_20186_() + this.f_19796_.m_188500_() * target.m_20206_();
                double pz = target.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * target.m_20205_();

                if (this.f_19796_.m_188501_() < 0.3F) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123798_, px, py, pz, 0.0D, 0.1D, 0.0D);
                }
                if (this.f_19796_.m_188501_() < 0.4F) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123808_, px, py, pz, 0.0D, 0.1D, 0.0D);
                }
            }

        } else {
            // Same radius, box and exclusion filter as the particle branch, so effects hit exactly
            // the marked entities.
            List<LivingEntity> targets = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(radius));

            for (LivingEntity target : targets) {
                if (target == this) continue;
                if (this.m_20270_(target) > radius) continue;

                boolean isUndead = target.m_6336_() == MobType.f_21641_;
                boolean isZombiePlayer = target instanceof Player player && AfterdeathPlayerData.isZombie(player);
                boolean isSpider = target instanceof Spider;
                if (isUndead || isZombiePlayer || isSpider) continue;

                // MobEffectInstance takes effect, duration in ticks and amplifier: 200 ticks at
                // level 0, then 40 ticks at amplifier 1. Both are reapplied on every call while
                // the target stays in range.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 1));
                MobEffectInstance poison = target.m_21124_(MobEffects.f_19614_);
                // Poison is re-added only when absent or when its m_19557_() value is 1 or less.
                // An active instance is therefore not overwritten on every call.
                if (poison == null || poison.m_19557_() <= 1) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 1));
                }

                if (target instanceof ServerPlayer serverPlayer) {
                    // Gated on the player's own f_19797_ counter, so infection is added only when
                    // it is a multiple of 20, e.g. 40 but not 41. The amount is 5 plus a random
                    // draw.
                    if (serverPlayer.f_19797_ % 20 == 0) {
                        int infectionToAdd = 5 + this.f_19796_.m_188503_(6);
                        AfterdeathPlayerData.addInfection(serverPlayer, infectionToAdd);
                    }
                }
            }

            if (this.spitCooldown > 0) {
                this.spitCooldown--;
            } else {
                // With no target in reach, the cooldown stays at zero and the check repeats on the
                // next call.
                LivingEntity target = this.m_5448_();

                if (target != null && this.m_20280_(target) < 100.0D && this.m_142582_(target)) {
                    GasZombieSpit spit = new GasZombieSpit(this.m_9236_(), this);

                    double dx = target.m_20185_() - this.m_20185_();
                    // Aims at a third of the target's height and measures from the spit's starting
                    // y, not the zombie's.
                    double dy = target.m_20227_(0.3333333333333333D) - spit.m_20186_();
                    double dz = target.m_20189_() - this.m_20189_();

                    double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                    // Raises the aim in proportion to horizontal distance; for example, a target
                    // 10 blocks away adds 2.0 to dy. The last two arguments are 1.5F and 10.0F.
                    spit.m_6686_(dx, dy + horizontalDistance * 0.2D, dz, 1.5F, 10.0F);

                    // The sound plays only when m_20067_() is false. Its pitch is 1.0 shifted by
                    // the difference of two draws times 0.2.
                    if (!this.m_20067_()) {
                        this.m_9236_().m_6263_(
                                null,
                                this.m_20185_(),
                                this.m_20186_(),
                                this.m_20189_(),
                                SoundEvents.f_12098_,
                                this.m_5720_(),
                                1.0F,
                                1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F
                        );
                    }

                    // The spit is spawned before the cooldown is set, and the cooldown is set only
                    // on this successful path.
                    this.m_9236_().m_7967_(spit);
                    this.spitCooldown = 60 + this.f_19796_.m_188503_(40);
                }
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every effect below requires super to report success, so blocked or ignored damage
        // produces no particles or infection.
        boolean hurtSucceeded = super.m_6469_(source, amount);

        if (hurtSucceeded) {
            if (this.m_9236_().f_46443_) {
                for (int i = 0; i < 15; i++) {
                    double px = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 1.5D;
                    double py = this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_();
                    double pz = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 1.5D;
                    this.m_9236_().m_7106_(ParticleTypes.f_123811_, px, py, pz, 0.05D, 0.35D, 0.05D);
                }
            } else {
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123811_, this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0D,
                        this.m_20189_(), 15, 0.375D, this.m_20206_() / 4.0D, 0.375D, 0.05D);
                // Uses a 2.0 reach and checks only isZombie, not bone stage. This differs from the
                // 1.5 aura in m_8107_.
                AABB range = this.m_20191_().m_82400_(2.0D);
                List<Player> nearbyPlayers = this.m_9236_().m_45976_(Player.class, range);

                for (Player player : nearbyPlayers) {
                    if (this.m_20270_(player) <= 2.0D && !AfterdeathPlayerData.isZombie(player)) {
                        // Adds 1 plus a small random draw per successful hit to each qualifying
                        // player.
                        int infection = 1 + this.f_19796_.m_188503_(2);
                        AfterdeathPlayerData.addInfection(player, infection);
                    }
                }
            }
        }

        return hurtSucceeded;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);

        // Sounds and the cloud are created only on the non-f_46443_ branch, after super has
        // processed the death.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11837_, SoundSource.HOSTILE, 1.0F, 0.5F);

            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12436_, SoundSource.HOSTILE, 1.0F, 0.8F);

            // Unlike the spit's cloud, this one gets no setStartingRadius or setDuration call, so
            // InfectedGasCloud keeps its own defaults.
            InfectedGasCloud cloud = new InfectedGasCloud(ExampleMod.INFECTED_GAS_CLOUD_ENTITY.get(), this.m_9236_());
            cloud.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
            this.m_9236_().m_7967_(cloud);
        }
    }
}
