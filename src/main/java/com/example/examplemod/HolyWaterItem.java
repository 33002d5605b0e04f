/*
 * Throwable holy water: using it spawns a ThrownHolyWater entity from the player, aimed along the
 * player's view vector, and spends one item from the held stack.
 */
package com.example.examplemod;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HolyWaterItem extends Item {
    public HolyWaterItem(Properties properties) {
        super(properties);
    }

    // Thrown like a splash potion, straight along the player's look direction
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The projectile is created only when the level's f_46443_ flag is false, so a use spawns
        // one entity, while the stack shrink below runs whatever that flag is.
        if (!level.f_46443_) {
            ThrownHolyWater thrown = new ThrownHolyWater(level, player);
            Vec3 look = player.m_20252_(1.0F);
            // The aim is the player's view vector at full partial tick, so the throw follows the
            // exact look direction, including pitch.
            thrown.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 0.5F, 1.0F);
            level.m_7967_(thrown);
        }
        // One item is spent per throw unless the player's abilities flag is set, in which case the
        // stack count never changes.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
