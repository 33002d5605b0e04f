/*
 * Checks the client side of the mod's networking in one booted game. Commands on the server must
 * fill ClientPlayerStateCache and spawn particles in the client level. Sync packets must change
 * Config, and stopping the game must empty the cache. fromServer reaches into AfterdeathNetwork's
 * private CHANNEL to send any packet to the one player, so single packet types can be tested
 * without a command.
 */
package com.example.examplemod.client;

import com.example.examplemod.AfterdeathNetwork;
import com.example.examplemod.AfterdeathStage;
import com.example.examplemod.ClientConfig;
import com.example.examplemod.Config;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class ClientStateTest {
    static void fromServer(Main game, Object packet) throws Exception {
        // CHANNEL is private and static, so it is opened by reflection and read with get(null).
        Field f = AfterdeathNetwork.class.getDeclaredField("CHANNEL");
        f.setAccessible(true);
        ((SimpleChannel) f.get(null)).send(PacketDistributor.PLAYER.with(() -> game.player), packet);
    }

    @Test
    void statePacketsFillTheCacheSpawnParticlesApplyOptionsAndLogoutClearsThem(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        UUID id = game.player.m_20148_();
        ClientLevel level = game.minecraft.f_91073_;
        try {
            // The stage_ii command must leave 50 infection in the client cache, and at least 30
            // particles must appear in the client level.
            assertEquals(1, game.runCommand("/infect Dev stage_ii"));
            assertEquals(50, ClientPlayerStateCache.getInfection(id), "packet 0 reached the client cache");
            assertFalse(ClientPlayerStateCache.isZombie(id));
            assertTrue(level.particles.size() >= 30, "packet 7 spawned the transformation particles: " + level.particles.size());

            assertEquals(1, game.runCommand("/skeleton Dev wither_skeleton"));
            assertTrue(ClientPlayerStateCache.isZombie(id));
            assertEquals(AfterdeathStage.ZombieStage.WITHER_SKELETON, ClientPlayerStateCache.getZombieStage(id));
            // The cached age must advance locally by at least one per client tick, without a fresh
            // packet.
            long age = ClientPlayerStateCache.getZombieAgeTicks(id);
            game.tick(5);
            assertTrue(ClientPlayerStateCache.getZombieAgeTicks(id) >= age + 5, "the age runs on with the client ticks");

            assertTrue(Config.zombieCanUseOnlyHands);
            // Names and values are parallel arrays. 0 clears the boolean option; the bone heal
            // amount is raised by 3.
            fromServer(game, new AfterdeathNetwork.ServerConfigSyncPacket(new String[]{"zombieCanUseOnlyHands", "skeletonBoneHealAmount"},
                    new int[]{0, Config.skeletonBoneHealAmount + 3}));
            assertFalse(Config.zombieCanUseOnlyHands, "packet 8 applied the server's option");
        } finally {
            // Undoes the sync directly rather than by packet, so the options are reset even when
            // an assertion above failed.
            Config.applySyncedServerOptions(new String[]{"zombieCanUseOnlyHands", "skeletonBoneHealAmount"},
                    new int[]{1, Config.skeletonBoneHealAmount - 3});
            game.stop();
        }
        // Checked after game.stop(): the cache must hold no zombie and 0 infection for the player,
        // and the inventory restriction must be back to true.
        assertFalse(ClientPlayerStateCache.isZombie(id), "logging out cleared the cache");
        assertEquals(0, ClientPlayerStateCache.getInfection(id));
        assertTrue(ClientPlayerStateCache.isZombieInventoryRestricted());
    }

    @Test
    void particlesFollowTheClientSwitchAndOnlyForAKnownPlayer(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        ClientLevel level = game.minecraft.f_91073_;
        try {
            // With client particles off the stage_iii infection still reaches the cache, but the
            // level gets no particles.
            ClientConfig.enableTransformationParticles = false;
            game.runCommand("/infect Dev stage_iii");
            assertEquals(75, ClientPlayerStateCache.getInfection(game.player.m_20148_()));
            assertEquals(0, level.particles.size(), "particles switched off in the client config");
            ClientConfig.enableTransformationParticles = true;
            // A random UUID matches no player this client knows, so the packet must add nothing.
            fromServer(game, new AfterdeathNetwork.SpawnParticlesPacket(UUID.randomUUID(), 0));
            assertEquals(0, level.particles.size(), "no particles for a player this client does not see");
            fromServer(game, new AfterdeathNetwork.SpawnParticlesPacket(game.player.m_20148_(), 3));
            // Particles are not cleared between packets, so the 60 from type 3 must still be the
            // total after type 1.
            assertEquals(60, level.particles.size(), "type 3: 40 particles plus every second one");
            fromServer(game, new AfterdeathNetwork.SpawnParticlesPacket(game.player.m_20148_(), 1));
            assertEquals(60, level.particles.size(), "type 1 has no particles");
        } finally {
            ClientConfig.enableTransformationParticles = true;
            game.stop();
        }
    }
}
