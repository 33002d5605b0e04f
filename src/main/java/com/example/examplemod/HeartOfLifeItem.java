/*
 * Defines a consumable item that turns a zombie player back to human. On the non-f_46443_ side,
 * both the start of use and its finish check AfterdeathPlayerData.canFinishHeartCure, and only the
 * finish calls cureToHuman. The tooltip adds two translated lines, one gray and one dark red.
 */
package com.example.examplemod;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HeartOfLifeItem extends Item {
    public HeartOfLifeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.afterdeath.heart_of_life.tooltip1")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.afterdeath.heart_of_life.tooltip2")
                .m_130940_(ChatFormatting.DARK_RED));
    }

    /**
     * On the f_46443_ side, use always starts through m_150959_. Elsewhere it only starts for a
     * ServerPlayer allowed to finish the cure; anyone else, including a player that is not a
     * ServerPlayer, gets m_19100_ with the stack unchanged.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (level.f_46443_) {
            return ItemUtils.m_150959_(level, player, hand);
        } else if (player instanceof ServerPlayer serverPlayer && AfterdeathPlayerData.canFinishHeartCure(serverPlayer)) {
            return ItemUtils.m_150959_(level, player, hand);
        } else {
            return InteractionResultHolder.m_19100_(stack);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The check is made again at finish. If it fails, the stack is returned as is, and neither
        // super nor the cure runs.
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            if (!AfterdeathPlayerData.canFinishHeartCure(player)) {
                return stack;
            }

            // super runs before cureToHuman, so the result stack is produced first and the cure is
            // then applied with true.
            ItemStack result = super.m_5922_(stack, level, entity);
            AfterdeathPlayerData.cureToHuman(player, true);
            return result;
        }
        return super.m_5922_(stack, level, entity);
    }
}
