/*
 * A shard that can be eaten to lower infection. canEat gates both the start of the use (m_7203_)
 * and its completion (m_5922_). On the client it reads ClientPlayerStateCache, and on the server
 * it reads AfterdeathPlayerData. A finished eat on the server reduces infection, applies shard
 * protection, grants FIGHTING_IT_OFF and then syncs the new state to the player and to everyone
 * tracking them.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientPlayerStateCache;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class TotemShardItem extends Item {
    public TotemShardItem(Properties properties) {
        super(properties);
    }

    // Only infected living players may eat a shard, and only when the server config allows it
    private static boolean canEat(Player player) {
        // The config switch is checked first, so with it off every other condition is ignored.
        if (!Config.totemShardCanBeEaten) {
            return false;
        }
        if (player.m_9236_().f_46443_) {
            // Client-side levels can't read server player data, so the synced cache decides here.
            // DistExecutor keeps the client-only class from being touched on a server dist, and
            // Boolean.TRUE.equals turns the null it returns there into false.
            return Boolean.TRUE.equals(DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () ->
                    !ClientPlayerStateCache.isZombie(player.m_20148_())
                            && ClientPlayerStateCache.getInfection(player.m_20148_()) > 0));
        }
        // An infection of 0 fails the check, so a healthy human with no infection cannot eat a
        // shard.
        return !AfterdeathPlayerData.isZombie(player) && AfterdeathPlayerData.getInfection(player) > 0;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!canEat(player)) {
            // The held stack is returned unchanged instead of starting the use, so a refused
            // player never begins eating.
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        return super.m_7203_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // canEat is checked again at completion because the player's state can change during the
        // eating time, for example by turning into a zombie.
        if (!level.f_46443_ && entity instanceof ServerPlayer player && canEat(player)) {
            AfterdeathPlayerData.reduceInfection(player, Config.totemShardInfectionReduction);
            AfterdeathPlayerData.applyShardProtection(player);
            AfterdeathAdvancements.grant(player, AfterdeathAdvancements.FIGHTING_IT_OFF);
            // The sync comes after all the changes, so clients receive the reduced infection and
            // the protection in one update.
            AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        }
        return super.m_5922_(stack, level, entity);
    }
}
