// Stand-in for Minecraft AbstractClientPlayer: a player as the client sees it: game mode and default skin by UUID.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
    /**
     * The mode is never changed here, so the creative and spectator checks always give false.
     * Minecraft reads the mode from the player's tab-list entry.
     */
    private GameType gameMode = GameType.SURVIVAL;
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, new BlockPos(0, 0, 0), 0.0F, profile); }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public String m_108564_() { return (m_20148_().hashCode() & 1) == 1 ? "slim" : "default"; }

    public ResourceLocation m_108560_() {
        return ResourceLocation.withDefaultNamespace("slim".equals(m_108564_()) ? "textures/entity/alex.png" : "textures/entity/steve.png");
    }
}
