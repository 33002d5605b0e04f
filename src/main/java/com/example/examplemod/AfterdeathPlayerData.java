/*
 * Keeps the mod's per-player state in an afterdeath compound inside the player's persistent data.
 * That state is the zombie flag and its start tick, pending zombification, the infection level,
 * cure and ability deadlines, and the death location. Setters cause side effects elsewhere: they
 * grant advancements, send particle and state packets, clear the cached zombie stage and refresh
 * dimensions through AfterdeathEvents. Deadlines are stored as absolute game-time ticks,
 * converting Config seconds at 20 ticks each. copy carries the compound from one player entity to
 * another.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientPlayerStateCache;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public final class AfterdeathPlayerData {
    private static final String ROOT = "afterdeath";
    private static final String ZOMBIE = "ZombiePlayer";
    private static final String ZOMBIE_SINCE = "ZombieSince";
    private static final String PENDING_ZOMBIFICATION = "PendingZombification";
    private static final String INFECTION = "Infection";
    private static final String CURE_PREPARED_UNTIL = "CurePreparedUntil";
    private static final String BONE_HEAL_COOLDOWN_UNTIL = "BoneHealCooldownUntil";
    private static final String BODY_STEAL_COOLDOWN_UNTIL = "BodyStealCooldownUntil";
    private static final String DEATH_DIMENSION = "DeathDimension";
    private static final String DEATH_X = "DeathX";
    private static final String DEATH_Y = "DeathY";
    private static final String DEATH_Z = "DeathZ";
    private static final String DEATH_YAW = "DeathYaw";
    private static final String DEATH_PITCH = "DeathPitch";

    private AfterdeathPlayerData() {
    }

    /**
     * Creates an empty compound on first access, so every getter below reads defaults (false, 0)
     * for a new player. Tag type 10 is the NBT compound type.
     */
    public static CompoundTag get(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(ROOT, 10)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }

        return persistent.m_128469_(ROOT);
    }

    /**
     * Does nothing when the original never stored afterdeath data, leaving the clone's own data as
     * it was.
     */
    public static void copy(Player original, Player clone) {
        CompoundTag persistent = original.getPersistentData();
        if (persistent.m_128425_(ROOT, 10)) {
            clone.getPersistentData().m_128365_(ROOT, persistent.m_128469_(ROOT).m_6426_());
        }
    }

    public static boolean isZombie(Player player) {
        return get(player).m_128471_(ZOMBIE);
    }

    /**
     * On the client side the flag is read from ClientPlayerStateCache by player UUID instead of
     * from persistent data. The nested lambda keeps that client-only class from being loaded on a
     * dedicated server.
     */
    public static boolean isZombieClientSafe(Player player) {
        if (player.m_9236_().m_5776_()) {
            return DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> ClientPlayerStateCache.isZombie(player.m_20148_()));
        }

        return isZombie(player);
    }

    /**
     * Only a false-to-true change stamps ZombieSince with the current game time, so setting true
     * again keeps the existing age. Setting false always clears pending zombification, the cure
     * window, the bone heal cooldown and ZombieSince, even for a player who was already human.
     * Both branches clear the cached zombie stage and refresh dimensions.
     */
    public static void setZombie(Player player, boolean zombie) {
        CompoundTag data = get(player);
        boolean wasZombie = data.m_128471_(ZOMBIE);
        data.m_128379_(ZOMBIE, zombie);
        if (zombie && !wasZombie) {
            data.m_128356_(ZOMBIE_SINCE, player.m_9236_().m_46467_());
            AfterdeathEvents.clearCachedZombieStage(player.m_20148_());
            AfterdeathEvents.refreshPlayerDimensionsSafely(player);
        }
        if (!zombie) {
            data.m_128379_(PENDING_ZOMBIFICATION, false);
            data.m_128356_(CURE_PREPARED_UNTIL, 0L);
            data.m_128356_(BONE_HEAL_COOLDOWN_UNTIL, 0L);
            data.m_128356_(ZOMBIE_SINCE, 0L);
            AfterdeathEvents.clearCachedZombieStage(player.m_20148_());
            AfterdeathEvents.refreshPlayerDimensionsSafely(player);
        }
    }

    public static long getZombieAgeTicks(Player player) {
        if (!isZombie(player)) {
            return 0L;
        }

        long since = get(player).m_128454_(ZOMBIE_SINCE);
        if (!get(player).m_128441_(ZOMBIE_SINCE)) { // a zombie age set on a young world stores ZombieSince <= 0
            return 0L;
        }

        // Age is the current game time minus ZombieSince, floored at 0. For example, ZombieSince
        // 1000 at time 4600 gives 3600 ticks, and a ZombieSince ahead of the clock gives 0.
        return Math.max(0L, player.m_9236_().m_46467_() - since);
    }

    /**
     * Back-dates ZombieSince so the age reads as ageTicks: at game time 5000 with ageTicks 2000 it
     * stores 3000, and a negative age is treated as 0. A human is converted through setZombie
     * first, and the stamp that call writes is then overwritten.
     */
    public static void setZombieAgeTicks(Player player, long ageTicks) {
        if (!isZombie(player)) {
            setZombie(player, true);
        }
        get(player).m_128356_(ZOMBIE_SINCE, player.m_9236_().m_46467_() - Math.max(0L, ageTicks));
        AfterdeathEvents.clearCachedZombieStage(player.m_20148_());
        AfterdeathEvents.refreshPlayerDimensionsSafely(player);
    }

    public static boolean isPendingZombification(Player player) {
        return get(player).m_128471_(PENDING_ZOMBIFICATION);
    }

    public static void setPendingZombification(Player player, boolean pending) {
        get(player).m_128379_(PENDING_ZOMBIFICATION, pending);
    }

    public static int getInfection(Player player) {
        return get(player).m_128451_(INFECTION);
    }

    /**
     * Players in creative or spectator mode are treated as immune.
     */
    public static boolean isInfectionImmune(Player player) {
        return player.m_7500_() || player.m_5833_();
    }

    /**
     * The stored value is clamped to 0..100 and forced to 0 for immune players. For example, 130
     * stores 100, and any rise for an immune player stores 0.
     */
    public static void setInfection(Player player, int infection) {
        int oldInfection = get(player).m_128451_(INFECTION);
        int newInfection = clampInfection(infection);
        if (newInfection > 0 && isInfectionImmune(player)) {
            newInfection = 0;
        }

        get(player).m_128405_(INFECTION, newInfection);

        // Thresholds 34 and 67 mark the stages. Crossing either one upward sends a type-0 particle
        // packet, and each call at or above a threshold grants its advancement again, which grant
        // ignores once done. Going from 20 to 70 sends two packets and grants FEELING_UNWELL and
        // LOSING_CONTROL; going from 0 to 70 also grants PATIENT_ZERO and sends a third packet.
        // Non-server players only get the stored value.
        if (player instanceof ServerPlayer sp) {
            if (oldInfection == 0 && newInfection > 0) {
                AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.PATIENT_ZERO);
                AfterdeathNetwork.sendParticlesToTrackingAndSelf(sp, 0);
            }
            if (oldInfection < 34 && newInfection >= 34) {
                AfterdeathNetwork.sendParticlesToTrackingAndSelf(sp, 0);
            }
            if (newInfection >= 34) {
                AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.FEELING_UNWELL);
            }
            if (oldInfection < 67 && newInfection >= 67) {
                AfterdeathNetwork.sendParticlesToTrackingAndSelf(sp, 0);
            }
            if (newInfection >= 67) {
                AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.LOSING_CONTROL);
            }
        }
    }

    /**
     * Non-positive amounts and immune players are ignored, and setInfection clamps the sum, so 40
     * plus 80 stores 100.
     */
    public static void addInfection(Player player, int amount) {
        if (amount <= 0 || isInfectionImmune(player)) {
            return;
        }
        setInfection(player, getInfection(player) + amount);
    }

    /**
     * Immunity does not block a reduction, and the result clamps at 0, so 10 minus 25 stores 0.
     */
    public static void reduceInfection(Player player, int amount) {
        if (amount <= 0) {
            return;
        }
        setInfection(player, getInfection(player) - amount);
    }

    /**
     * Opens a cure window that ends curePreparationWindowSeconds times 20 ticks from now; 30
     * seconds at game time 1000 stores 1600.
     */
    public static void prepareCure(ServerPlayer player) {
        long until = player.m_9236_().m_46467_() + Config.curePreparationWindowSeconds * 20L;
        get(player).m_128356_(CURE_PREPARED_UNTIL, until);
    }

    /**
     * The window counts as open only strictly before the stored tick. When weakness is required,
     * the player must also have it at the time of the check, not just when the window opened.
     */
    public static boolean isCurePrepared(ServerPlayer player) {
        long until = get(player).m_128454_(CURE_PREPARED_UNTIL);
        if (until <= player.m_9236_().m_46467_()) {
            return false;
        }

        return !Config.requireWeaknessForCure || player.m_21023_(MobEffects.f_19613_);
    }

    /**
     * Starting the golden apple cure needs ritual cures enabled, a zombie player, and weakness
     * when the config requires it.
     */
    public static boolean canStartGoldenAppleCure(ServerPlayer player) {
        if (!Config.enableRitualCure || !isZombie(player)) {
            return false;
        }

        return !Config.requireWeaknessForCure || player.m_21023_(MobEffects.f_19613_);
    }

    /**
     * Applies the same gate as the start step, then, only if the golden apple is required, an open
     * window from prepareCure. With that option off, the window is never checked.
     */
    public static boolean canFinishHeartCure(ServerPlayer player) {
        if (!Config.enableRitualCure || !isZombie(player)) {
            return false;
        }

        if (Config.requireWeaknessForCure && !player.m_21023_(MobEffects.f_19613_)) {
            return false;
        }

        return !Config.requireGoldenAppleForCure || isCurePrepared(player);
    }

    /**
     * Equipped sack slots are saved and cleared before setZombie(false), while the player is still
     * flagged as a zombie. The zombie fields and infection are then reset before the sack login
     * state is resynced. Blindness, the sound and type-2 particles play only when requested, but
     * the final state sync to tracking clients and the player always runs.
     */
    public static void cureToHuman(ServerPlayer player, boolean playCureEffects) {
        AfterdeathSackHelper.saveAndClearEquippedSackSlots(player);
        setZombie(player, false);
        get(player).m_128356_(CURE_PREPARED_UNTIL, 0L);
        setInfection(player, 0);
        AfterdeathSackHelper.syncLoginState(player);
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.A_SECOND_CHANCE);

        if (playCureEffects) {
            applyBlindness(player, Config.blindnessOnCureSeconds);
            player.m_284548_().m_6269_(null, player, SoundEvents.f_12644_, SoundSource.PLAYERS, 1.0F, 1.0F);
            AfterdeathNetwork.sendParticlesToTrackingAndSelf(player, 2);
        }
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
    }

    /**
     * Stores the dimension id as a string plus position and view angles, overwriting any earlier
     * death location.
     */
    public static void markDeathLocation(ServerPlayer player) {
        CompoundTag data = get(player);
        data.m_128359_(DEATH_DIMENSION, player.m_9236_().m_46472_().m_135782_().toString());
        data.m_128347_(DEATH_X, player.m_20185_());
        data.m_128347_(DEATH_Y, player.m_20186_());
        data.m_128347_(DEATH_Z, player.m_20189_());
        data.m_128350_(DEATH_YAW, player.m_146908_());
        data.m_128350_(DEATH_PITCH, player.m_146909_());
    }

    /**
     * Returns false when no dimension string (tag type 8) was stored, when the id names no loaded
     * level, or when any runtime exception occurs, such as a failed parse. Otherwise it teleports
     * the player to the saved coordinates and angles.
     */
    public static boolean teleportToDeathLocation(ServerPlayer player) {
        CompoundTag data = get(player);
        if (!data.m_128425_(DEATH_DIMENSION, 8)) {
            return false;
        }

        try {
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse(data.m_128461_(DEATH_DIMENSION)));
            ServerLevel level = player.f_8924_.m_129880_(dimension);
            if (level == null) {
                return false;
            }

            double x = data.m_128459_(DEATH_X);
            double y = data.m_128459_(DEATH_Y);
            double z = data.m_128459_(DEATH_Z);
            float yaw = data.m_128457_(DEATH_YAW);
            float pitch = data.m_128457_(DEATH_PITCH);
            player.m_8999_(level, x, y, z, yaw, pitch);
            return true;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Shared effects for a transformation: blindness for the configured seconds, a sound, and
     * whatever particle type the caller picks.
     */
    public static void applyTransformEffects(ServerPlayer player, int particleType) {
        applyBlindness(player, Config.blindnessOnTransformSeconds);
        player.m_284548_().m_6269_(null, player, SoundEvents.f_12644_, SoundSource.PLAYERS, 1.0F, 1.0F);
        AfterdeathNetwork.sendParticlesToTrackingAndSelf(player, particleType);
    }

    /**
     * Applies two effects for totemShardProtectionSeconds, and the second one lasts twice as long;
     * 5 seconds gives 100 and 200 ticks. A disabled option or a non-positive duration applies
     * nothing.
     */
    public static void applyShardProtection(Player player) {
        if (!Config.totemShardGivesProtection) {
            return;
        }

        int ticks = Config.totemShardProtectionSeconds * 20;
        if (ticks <= 0) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ticks, 0, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, ticks * 2, 0, false, true, true));
    }

    public static long getBoneHealCooldownUntil(Player player) {
        return get(player).m_128454_(BONE_HEAL_COOLDOWN_UNTIL);
    }

    /**
     * Ready from the stored tick onward; a never-set value of 0 means the ability is always ready.
     */
    public static boolean canBoneHeal(Player player) {
        return player.m_9236_().m_46467_() >= getBoneHealCooldownUntil(player);
    }

    /**
     * Config seconds become ticks at 20 per second, counted from the current game time.
     */
    public static void startBoneHealCooldown(Player player) {
        long until = player.m_9236_().m_46467_() + Config.skeletonBoneHealCooldownSeconds * 20L;
        get(player).m_128356_(BONE_HEAL_COOLDOWN_UNTIL, until);
    }

    public static long getBodyStealCooldownUntil(Player player) {
        return get(player).m_128454_(BODY_STEAL_COOLDOWN_UNTIL);
    }

    /**
     * Uses the same inclusive rule as canBoneHeal, with its own stored deadline.
     */
    public static boolean canBodySteal(ServerPlayer player) {
        return player.m_9236_().m_46467_() >= getBodyStealCooldownUntil(player);
    }

    public static void startBodyStealCooldown(ServerPlayer player) {
        long until = player.m_9236_().m_46467_() + Config.bodyStealCooldownSeconds * 20L;
        get(player).m_128356_(BODY_STEAL_COOLDOWN_UNTIL, until);
    }

    /**
     * Clamps infection to the range 0..100.
     */
    private static int clampInfection(int infection) {
        return Math.max(0, Math.min(100, infection));
    }

    /**
     * The first effect lasts the given seconds, while the second always lasts a fixed 200 ticks.
     * Seconds of 0 or less skip both. Both effects are created with ambient, particles and icon
     * all off.
     */
    private static void applyBlindness(ServerPlayer player, int seconds) {
        if (seconds <= 0) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, seconds * 20, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0, false, false, false));
    }
}
