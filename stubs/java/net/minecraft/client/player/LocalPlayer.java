// Stand-in for Minecraft LocalPlayer: the player controlled by this client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }
    @Override public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) { m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch, false); }
}
