/*
 * A thrown holy-water projectile whose impact effects run only on the server. It plays a sound and
 * particles, then acts on living entities within 4 blocks. Mobs of one mob type and zombie players
 * take damage, while infected non-zombie server players are cured, synced and granted an
 * advancement. It then walks a sphere of radius 4 around the hit block, turning infected blocks
 * back into their mapped originals with matching properties and bonemeal-growing valid targets.
 * Finally it discards itself.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.MossBlock;
import net.minecraft.world.level.block.NyliumBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

public class ThrownHolyWater extends ThrowableItemProjectile {
    public ThrownHolyWater(EntityType<? extends ThrownHolyWater> type, Level level) {
        // Constructor used when the entity type creates the projectile, for example when it is
        // loaded or spawned client-side.
        super(type, level);
    }

    public ThrownHolyWater(Level level, LivingEntity shooter) {
        // Throw from a shooter, who becomes the owner named in the damage source.
        super(ExampleMod.THROWN_HOLY_WATER_ENTITY.get(), shooter, level);
    }

    public ThrownHolyWater(Level level, double x, double y, double z) {
        // Spawn at fixed coordinates with no shooter.
        super(ExampleMod.THROWN_HOLY_WATER_ENTITY.get(), x, y, z, level);
    }

    @Override
    protected Item m_7881_() {
        return ExampleMod.HOLY_WATER.get();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Client copies of the entity skip all effects, so the cast below runs only where the
        // level is a ServerLevel.
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            // The block containing the exact hit point is the center of the purification sphere.
            BlockPos hitPos = BlockPos.m_274446_(hitResult.m_82450_());

            // Play the sound effect
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12436_, SoundSource.NEUTRAL, 1.0F, 1.0F);

            // Particle effects (decorative)
            serverLevel.m_8767_(ParticleTypes.f_123769_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    50, 0.5, 0.5, 0.5, 0.1);
            serverLevel.m_8767_(ParticleTypes.f_123748_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    30, 1.0, 1.0, 1.0, 0.1);

            // Entities within the area of effect
            AABB area = this.m_20191_().m_82377_(4.0, 2.0, 4.0);
            List<LivingEntity> livingEntities = this.m_9236_().m_45976_(LivingEntity.class, area);
            for (LivingEntity living : livingEntities) {
                double distanceSq = this.m_20280_(living);
                if (distanceSq < 16.0) {
                    if (living.m_6336_() == MobType.f_21641_ ||
                            (living instanceof Player && AfterdeathPlayerData.isZombie((Player) living))) {
                        // Damage is 12 from a thrown source built from this projectile and its
                        // owner.
                        living.m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), 12.0F);
                    } else if (living instanceof ServerPlayer serverPlayer) {
                        if (!AfterdeathPlayerData.isZombie(serverPlayer)
                                && AfterdeathPlayerData.getInfection(serverPlayer) > 0) {
                            // Only a player whose infection was above zero is reset, synced and
                            // given the advancement, so throwing at healthy players grants
                            // nothing.
                            AfterdeathPlayerData.setInfection(serverPlayer, 0);
                            AfterdeathNetwork.syncStateToTrackingAndSelf(serverPlayer);
                            AfterdeathAdvancements.grant(serverPlayer, AfterdeathAdvancements.FIGHTING_IT_OFF);
                        }
                    }
                }
            }

            // Purify infected blocks and ripen blocks that can be ripened
            int radius = 4;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Keeps offsets whose squared length is at most 16: (4, 0, 0) is included,
                        // (3, 3, 0) at 18 is not.
                        if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                            BlockPos targetPos = hitPos.m_7918_(dx, dy, dz);
                            BlockState infectedState = this.m_9236_().m_8055_(targetPos);
                            // A null lookup means the block has no original form and is left as it
                            // is.
                            Block originalBlock = ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(infectedState.m_60734_());

                            BlockState currentState = infectedState;
                            if (originalBlock != null) {
                                BlockState originalState = getMatchingState(infectedState, originalBlock);
                                // Flag 3 sends a block update and notifies clients.
                                this.m_9236_().m_7731_(targetPos, originalState, 3);
                                // Growth below then acts on the restored block, not the infected
                                // one.
                                currentState = originalState;

                                serverLevel.m_8767_(ParticleTypes.f_123748_,
                                        targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 0.5, targetPos.m_123343_() + 0.5,
                                        5, 0.2, 0.2, 0.2, 0.0);
                            }

                            if (currentState.m_60734_() instanceof BonemealableBlock bonemealable &&
                                    bonemealable.m_7370_(this.m_9236_(), targetPos, currentState, this.m_9236_().m_5776_())) {
                                boolean grown = false;

                                // Grass, nylium and moss spread onto nearby blocks, so they are
                                // grown once; other blocks are grown up to 10 times.
                                if (currentState.m_60734_() instanceof GrassBlock
                                        || currentState.m_60734_() instanceof NyliumBlock
                                        || currentState.m_60734_() instanceof MossBlock) {
                                    bonemealable.m_214148_(serverLevel, this.m_9236_().f_46441_, targetPos, currentState);
                                    grown = true;
                                } else {
                                    int attempts = 0;
                                    while (attempts < 10) {
                                        // The state is re-read each pass because growing replaces
                                        // it, and the loop stops once the block is no longer a
                                        // valid target, such as a fully grown crop.
                                        BlockState blockState = this.m_9236_().m_8055_(targetPos);
                                        if (!(blockState.m_60734_() instanceof BonemealableBlock currentBonemealable) ||
                                                !currentBonemealable.m_7370_(this.m_9236_(), targetPos, blockState, this.m_9236_().m_5776_())) {
                                            break;
                                        }
                                        currentBonemealable.m_214148_(serverLevel, this.m_9236_().f_46441_, targetPos, blockState);
                                        grown = true;
                                        attempts++;
                                    }
                                }

                                if (grown) {
                                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                                            targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 0.5, targetPos.m_123343_() + 0.5,
                                            5, 0.2, 0.2, 0.2, 0.0);
                                }
                            }
                        }
                    }
                }
            }

            // Discarding happens inside the server branch, after all effects have been applied.
            this.m_146870_();
        }
    }

    /**
     * Starts from the original block's default state and copies over each property that both
     * blocks share; properties only the infected block has are dropped, and the rest keep their
     * defaults.
     */
    private static BlockState getMatchingState(BlockState infectedState, Block originalBlock) {
        BlockState newState = originalBlock.m_49966_();
        for (Property<?> property : infectedState.m_61147_()) {
            if (newState.m_61138_(property)) {
                newState = copyProperty(infectedState, newState, property);
            }
        }
        return newState;
    }

    /**
     * The type parameter ties the value to its property, so getting and setting type-check for any
     * property.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState src, BlockState dest, Property<T> property) {
        return dest.m_61124_(property, src.m_61143_(property));
    }
}
