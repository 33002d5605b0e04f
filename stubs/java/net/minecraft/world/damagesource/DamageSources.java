// Stand-in for Minecraft DamageSources: factory of the damage sources the mod and the stand-in use
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each call builds a new source, while Minecraft's DamageSources hands out one cached instance
     * per entity-less damage type.
     */
    private DamageSource source(ResourceKey<DamageType> type) { return new DamageSource(type, null, null); }

    public DamageSource m_269425_() { return source(DamageTypes.f_268515_); }

    public DamageSource m_269251_() { return source(DamageTypes.f_268493_); }

    public DamageSource m_269549_() { return source(DamageTypes.f_268468_); }

    public DamageSource m_269063_() { return source(DamageTypes.f_268722_); }

    public DamageSource m_269064_() { return source(DamageTypes.f_268441_); }

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268464_, mob, mob); }

    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268566_, player, player); }

    public DamageSource m_269104_(Entity projectile, Entity thrower) { return new DamageSource(DamageTypes.f_268556_, projectile, thrower); }

    public DamageSource m_269418_(Entity arrow, Entity shooter) { return new DamageSource(DamageTypes.f_268739_, arrow, shooter); }
}
