// Stand-in for Minecraft DefaultAttributes: vanilla attribute suppliers per living entity type, then those mods put in EntityAttributeCreationEvent
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.ModLoader;

/**
 * Public, mutable and holding only a few types, where vanilla's map is private, immutable and
 * complete.
 */
public class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        AttributeSupplier zombie = Zombie.m_34328_().m_22265_();
        for (EntityType<? extends LivingEntity> t : java.util.List.of(EntityType.f_20501_, EntityType.f_20530_, EntityType.f_20531_)) SUPPLIERS.put(t, zombie);
        AttributeSupplier monster = Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.3).m_22265_();
        SUPPLIERS.put(EntityType.f_20479_, monster);
        SUPPLIERS.put(EntityType.f_20554_, monster);
        SUPPLIERS.put(EntityType.f_20511_, monster);
        AttributeSupplier mob = Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22265_();
        for (EntityType<? extends LivingEntity> t : java.util.List.of(EntityType.f_20492_, EntityType.f_20494_, EntityType.f_20457_, EntityType.f_20502_)) SUPPLIERS.put(t, mob);
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.getOrDefault(type, ModLoader.ATTRIBUTES.get(type));
        // Types found in neither map get bare LivingEntity attributes; vanilla has no such
        // fallback.
        return supplier != null ? supplier : LivingEntity.m_21183_().m_22265_();
    }
}
