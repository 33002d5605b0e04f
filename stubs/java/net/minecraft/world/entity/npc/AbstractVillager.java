// Stand-in for Minecraft AbstractVillager: a trading villager kind; a right-click starts trading
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    private net.minecraft.world.entity.player.Player tradingPlayer;

    public net.minecraft.world.entity.player.Player m_7962_() { return tradingPlayer; }

    // A right-click opens trading with a free villager.
    @Override
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        if (tradingPlayer != null || !m_6084_()) return net.minecraft.world.InteractionResult.PASS;
        tradingPlayer = player;
        return net.minecraft.world.InteractionResult.m_19078_(m_9236_().f_46443_);
    }
}
