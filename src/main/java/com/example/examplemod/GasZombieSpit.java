/*
 * A projectile fired by GasZombie. The shooter constructor binds it to
 * ExampleMod.GAS_ZOMBIE_SPIT_ENTITY, and it trails particles on the f_46443_ side of m_8119_. On
 * impact on the other side, it deals 2.0 damage to a living entity it hits, leaves a small,
 * short-lived InfectedGasCloud and removes itself.
 */
package com.example.examplemod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class GasZombieSpit extends ThrowableItemProjectile {

    public GasZombieSpit(EntityType<? extends GasZombieSpit> type, Level level) {
        super(type, level);
    }

    public GasZombieSpit(Level level, LivingEntity shooter) {
        super(ExampleMod.GAS_ZOMBIE_SPIT_ENTITY.get(), shooter, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42518_;
    }

    @Override
    public void m_8119_() {
        // super runs first, so the particle is drawn at the position after this call's movement.
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123811_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.05D, 0.3D, 0.05D);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);

        // Everything below runs only on the non-f_46443_ branch, so damage and the cloud are never
        // spawned twice.
        if (!this.m_9236_().f_46443_) {
            if (result.m_6662_() == HitResult.Type.ENTITY && result instanceof EntityHitResult entityHit) {
                if (entityHit.m_82443_() instanceof LivingEntity living) {
                    float damage = 2.0F;
                    // The damage source combines this projectile with m_19749_(), the value the
                    // shooter constructor is given.
                    living.m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), damage);
                }
            }

            // A cloud is spawned on every impact, whether it hit an entity or a block, and not
            // only on entity hits.
            InfectedGasCloud cloud = new InfectedGasCloud(ExampleMod.INFECTED_GAS_CLOUD_ENTITY.get(), this.m_9236_());
            cloud.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());

            // A radius of 1.5F and a duration of 120 are set before spawning, unlike the death
            // cloud in GasZombie, which keeps its defaults.
            cloud.setStartingRadius(1.5F);
            cloud.setDuration(120);

            this.m_9236_().m_7967_(cloud);
            // Removed after the cloud is added, so the impact can create only one cloud.
            this.m_146870_();
        }
    }
}
