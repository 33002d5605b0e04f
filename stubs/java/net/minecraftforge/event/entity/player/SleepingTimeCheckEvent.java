// Stand-in for Forge SleepingTimeCheckEvent: ALLOW lets a player sleep at any time, DENY never.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

import java.util.Optional;

@HasResult
public class SleepingTimeCheckEvent extends PlayerEvent {
    public SleepingTimeCheckEvent(Player player, Optional<BlockPos> sleepingLocation) {
        super(player);
    }
}
