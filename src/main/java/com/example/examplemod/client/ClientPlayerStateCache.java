/*
 * Keeps the latest Afterdeath state sent by the server for each player UUID so client code can
 * query zombie status, infection and stage. update stamps each snapshot with the local player's
 * tick count, and getZombieAgeTicks adds the ticks passed since then, so the stage keeps advancing
 * between updates. When an update changes zombie status or stage, m_6210_ is called on the
 * matching player in the client level. The zombie inventory restriction flag is global, taken from
 * the last update and reset by clear.
 */
package com.example.examplemod.client;

import com.example.examplemod.AfterdeathStage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class ClientPlayerStateCache {
    private static final Map<UUID, PlayerState> STATES = new ConcurrentHashMap<>();
    /**
     * Stays true until the first server update arrives, and clear sets it back to true.
     */
    private static volatile boolean zombieInventoryRestricted = true;

    private ClientPlayerStateCache() {
    }

    public static void update(UUID playerId, boolean zombie, int infection, long zombieAgeTicks,
                              boolean serverZombieInventoryRestricted) {
        zombieInventoryRestricted = serverZombieInventoryRestricted;
        Minecraft minecraft = Minecraft.m_91087_();
        // Falls back to tick 0 when there is no local player.
        int clientTick = minecraft.f_91074_ == null ? 0 : minecraft.f_91074_.f_19797_;
        PlayerState previous = STATES.put(playerId, new PlayerState(zombie, infection, zombieAgeTicks, clientTick));
        // The entity is only touched when the stage changed and a client level is loaded.
        if (minecraft.f_91073_ != null && stageChanged(previous, zombie, zombieAgeTicks, clientTick)) {
            Player player = minecraft.f_91073_.m_46003_(playerId);
            if (player != null) player.m_6210_();
        }
    }

    public static void clear() {
        STATES.clear();
        zombieInventoryRestricted = true;
    }

    public static boolean isZombie(UUID playerId) {
        PlayerState state = STATES.get(playerId);
        return state != null && state.zombie();
    }

    public static int getInfection(UUID playerId) {
        PlayerState state = STATES.get(playerId);
        return state == null ? 0 : state.infection();
    }

    public static boolean isZombieInventoryRestricted() {
        return zombieInventoryRestricted;
    }

    /** The synchronized age advances locally with the client tick between updates. */
    public static long getZombieAgeTicks(UUID playerId) {
        PlayerState state = STATES.get(playerId);
        if (state == null || !state.zombie()) return 0L;
        int clientTick = Minecraft.m_91087_().f_91074_ == null
                ? state.clientTick()
                : Minecraft.m_91087_().f_91074_.f_19797_;
        // E.g. age 1000 synced at tick 200 and read at tick 260 gives 1060; when the current tick
        // is lower than the stored one, no ticks are added.
        return state.zombieAgeTicks() + Math.max(0, clientTick - state.clientTick());
    }

    public static AfterdeathStage.ZombieStage getZombieStage(UUID playerId) {
        PlayerState state = STATES.get(playerId);
        return state == null || !state.zombie() ? null : AfterdeathStage.zombieStage(getZombieAgeTicks(playerId));
    }

    public static boolean isBoneStage(UUID playerId) {
        AfterdeathStage.ZombieStage stage = getZombieStage(playerId);
        return stage == AfterdeathStage.ZombieStage.SKELETON
                || stage == AfterdeathStage.ZombieStage.WITHER_SKELETON;
    }

    /**
     * A first update counts as a change only for a zombie; later updates compare the stage of the
     * previous age, extrapolated to the new tick, with the stage of the new age.
     */
    private static boolean stageChanged(PlayerState previous, boolean zombie, long zombieAgeTicks,
                                        int clientTick) {
        if (previous == null) return zombie;
        if (previous.zombie() != zombie) return true;
        if (!zombie) return false;
        long previousAge = previous.zombieAgeTicks() + Math.max(0, clientTick - previous.clientTick());
        return AfterdeathStage.zombieStage(previousAge) != AfterdeathStage.zombieStage(zombieAgeTicks);
    }

    private record PlayerState(boolean zombie, int infection, long zombieAgeTicks, int clientTick) {}
}
