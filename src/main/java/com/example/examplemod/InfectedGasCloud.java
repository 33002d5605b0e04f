package com.example.examplemod;

import java.util.List;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

/**
 * Infected gas cloud entity
 * Causes nausea, wither and poison
 * Only affects non-zombie players
 * Radius shrinks over time
 */
public class InfectedGasCloud extends Entity {
    private static final EntityDataAccessor<Float> DATA_RADIUS =
        SynchedEntityData.m_135353_(InfectedGasCloud.class, EntityDataSerializers.f_135029_);

    private int duration = 240; // 12 seconds
    private int age = 0;
    private float startingRadius = 3.0f;

    public InfectedGasCloud(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // noPhysics - passes through blocks
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 3.0f);
    }

    public void setRadius(float radius) {
        this.f_19804_.m_135381_(DATA_RADIUS, radius);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    public void setStartingRadius(float radius) {
        this.startingRadius = radius;
        this.setRadius(radius);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.age++;

        // Check whether the maximum duration has been reached
        if (this.age >= this.duration) {
            this.m_146870_();
            return;
        }

        // Compute the radius from the age (shrinks linearly) on the server; the client uses the synced radius
        if (!this.m_9236_().f_46443_) {
            float progress = (float) this.age / this.duration; // 0.0 to 1.0
            float currentRadius = this.startingRadius * (1.0f - progress); // Shrinks from radius to 0
            this.setRadius(currentRadius);
        }

        float radius = getRadius();

        if (this.m_9236_().f_46443_) {
            // CLIENT-SIDE: Particles

            // Only spawn particles if the radius is still greater than 0
            if (radius > 0.05f) {
                // Spawn particles based on the current radius
                int particleCount = (int)(radius * 3.5f); // More particles for a dense effect

                for (int i = 0; i < particleCount; i++) {
                    // Random position inside the upper hemisphere
                    double theta = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double phi = Math.acos(this.f_19796_.m_188500_());
                    double r = radius * this.f_19796_.m_188500_();

                    double x = this.m_20185_() + r * Math.sin(phi) * Math.cos(theta);
                    double y = this.m_20186_() + r * Math.cos(phi);
                    double z = this.m_20189_() + r * Math.sin(phi) * Math.sin(theta);

                    // Toxic particles
                    if (this.f_19796_.m_188501_() < 0.25f) {
                        this.m_9236_().m_7106_(ParticleTypes.f_175832_, x, y, z, 0, 0, 0);
                    }

                    // Green dust particles that darken to gray
                    if (this.f_19796_.m_188501_() < 0.45f) {
                        this.m_9236_().m_7106_(
                            new DustColorTransitionOptions(
                                new Vector3f(0.05f, 0.3f, 0.05f),
                                new Vector3f(0.15f, 0.15f, 0.15f),
                                4.0f
                            ),
                            x, y, z, 0, 0, 0
                        );
                    }

                    // Green particles
                    if (this.f_19796_.m_188501_() < 0.5f) {
                        this.m_9236_().m_7106_(
                            ParticleTypes.f_123811_,
                            x, y, z, 0.05, 0.3, 0.05
                        );
                    }
                }

                // Particles around affected players
                List<Player> playersNearby = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(radius));
                for (Player player : playersNearby) {
                    if (this.m_20270_(player) <= radius && !AfterdeathPlayerData.isZombieClientSafe(player)) {
                        // Spawn particles around the player
                        double px = player.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * player.m_20205_();
                        double py = player.m_20186_() + this.f_19796_.m_188500_() * player.m_20206_();
                        double pz = player.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * player.m_20205_();

                        if (this.f_19796_.m_188501_() < 0.3f) {
                            this.m_9236_().m_7106_(ParticleTypes.f_123798_, px, py, pz, 0, 0.1, 0);
                        }
                        if (this.f_19796_.m_188501_() < 0.4f) {
                            this.m_9236_().m_7106_(ParticleTypes.f_123808_, px, py, pz, 0, 0.1, 0);
                        }
                    }
                }
            }

        } else {
            // SERVER-SIDE: Apply effects only to the living
            // Only apply the effect if the radius is still greater than 0
            if (radius > 0.05f) {
                AABB area = this.m_20191_().m_82400_(radius);
                List<Player> players = this.m_9236_().m_45976_(Player.class, area);

                for (Player player : players) {
                    if (this.m_20270_(player) <= radius) {

                        if (!AfterdeathPlayerData.isZombie(player)) {
                            // Nausea (10 seconds = 200 ticks)
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));

                            // Wither to reflect the symptoms
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 1));

                            // Poison to reflect the symptoms (renewed only when it runs out, so the poison damage counts)
                            MobEffectInstance poison = player.m_21124_(MobEffects.f_19614_);
                            if (poison == null || poison.m_19557_() <= 1) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 1));
                            }

                            // Apply +5 to +10 infection per second
                            if (player.f_19797_ % 20 == 0) { // Every 1.0 seconds
                                int infectionToAdd = 5 + this.f_19796_.m_188503_(6); // 5 to 10
                                AfterdeathPlayerData.addInfection(player, infectionToAdd);
                            }
                        }
                        // If already a zombie, ignore
                    }
                }
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        this.duration = tag.m_128451_("Duration");
        this.startingRadius = tag.m_128441_("StartingRadius") ? tag.m_128457_("StartingRadius") : 3.0f;
        this.setRadius(tag.m_128457_("Radius"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
        tag.m_128405_("Duration", this.duration);
        tag.m_128350_("StartingRadius", this.startingRadius);
        tag.m_128350_("Radius", this.getRadius());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
