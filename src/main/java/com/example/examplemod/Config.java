/*
 * Holds the Afterdeath server settings in a Forge config spec and mirrors them into public static
 * fields that gameplay code reads directly. Static blocks push and pop nine TOML sections around
 * the value definitions, and SPEC is built after them. Class initialisation fills the fields with
 * defaults, and the mod-bus config event copies loaded values in through cacheValues. A string-key
 * layer converts options to one int encoding (booleans as 1/0, the single double option as tenths
 * of a second) for reading, writing, defaults, TOML paths and bulk application. setServerOption
 * writes and saves the spec, then refreshes the fields.
 */
package com.example.examplemod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Registration on the MOD bus is what delivers ModConfigEvent to onConfigEvent below. The class is
 * final and its constructor private, so it is used only through its static members.
 */
@Mod.EventBusSubscriber(modid = "afterdeath", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Config {
    /**
     * One builder is shared by all the definitions below. Java runs static field initialisers and
     * static blocks in textual order, so the push/pop blocks placed between the fields decide
     * which TOML section each value lands in. Moving a field across one of those blocks moves its
     * key into another section, and the prefixes returned by getServerOptionTomlPath would then
     * point at the wrong place.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        // Opens the main section. It has to run before the first define, which is why it sits in a
        // static block between the builder and the first field rather than further down.
        BUILDER.comment("Main Afterdeath mechanics").push("main");
    }
    /**
     * Each define returns a handle bound to its path; the handle is read with get(), written with
     * set() and asked for getDefault(). The key string given to define is the same name used as
     * the option key in the switch tables and key arrays further down, so a rename has to be
     * carried through all of those strings together.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLE_ZOMBIFICATION_ON_DEATH = BUILDER
            .comment("Living players become zombie players instead of passing through the normal death flow.")
            .define("enableZombificationOnDeath", true);
    /**
     * Defined, cached, settable and listed in SERVER_OPTION_KEYS like the active options, but left
     * out of SERVER_UI_SYNC_KEYS, so collectServerUiSyncValues never carries it.
     */
    private static final ForgeConfigSpec.BooleanValue RESPAWN_AT_DEATH_LOCATION = BUILDER
            .comment("Legacy option kept for compatibility. It no longer applies to zombie-player deaths.")
            .define("respawnAtDeathLocation", true);
    /**
     * The 0 to 120 bound belongs to the spec. cacheServerOption stores whatever int it is handed
     * without consulting it, so a synced value of 200 would be cached as 200.
     */
    private static final ForgeConfigSpec.IntValue BLINDNESS_ON_TRANSFORM_SECONDS = BUILDER
            .comment("Blindness duration after becoming a zombie player.")
            .defineInRange("blindnessOnTransformSeconds", 5, 0, 120);
    /**
     * Same 0 to 120 second bound as the transform blindness. Neither blindness duration is in
     * SERVER_UI_SYNC_KEYS, so they are changed only through setServerOption or the file.
     */
    private static final ForgeConfigSpec.IntValue BLINDNESS_ON_CURE_SECONDS = BUILDER
            .comment("Blindness duration after returning to human form.")
            .defineInRange("blindnessOnCureSeconds", 5, 0, 120);
    /**
     * Defaults of the five drop flags: inventory and hotbar true, armour, main hand and offhand
     * false. All five are in SERVER_UI_SYNC_KEYS and are stored as separate booleans.
     */
    private static final ForgeConfigSpec.BooleanValue DROP_INVENTORY_ON_ZOMBIFICATION = BUILDER
            .comment("Drop normal non-hotbar inventory slots when zombified.")
            .define("dropInventoryOnZombification", true);
    private static final ForgeConfigSpec.BooleanValue DROP_HOTBAR_ON_ZOMBIFICATION = BUILDER
            .comment("Drop hotbar slots when zombified, except the selected main-hand slot if configured separately.")
            .define("dropHotbarOnZombification", true);
    private static final ForgeConfigSpec.BooleanValue DROP_ARMOR_ON_ZOMBIFICATION = BUILDER
            .comment("Drop armor slots when zombified.")
            .define("dropArmorOnZombification", false);
    /**
     * Kept as its own flag rather than folded into the hotbar flag, so the selected slot can be
     * kept while the rest of the hotbar is dropped, as the hotbar text describes.
     */
    private static final ForgeConfigSpec.BooleanValue DROP_MAIN_HAND_ON_ZOMBIFICATION = BUILDER
            .comment("Drop the currently selected main-hand item when zombified.")
            .define("dropMainHandOnZombification", false);
    private static final ForgeConfigSpec.BooleanValue DROP_OFFHAND_ON_ZOMBIFICATION = BUILDER
            .comment("Drop the offhand item when zombified.")
            .define("dropOffhandOnZombification", false);
    static {
        // Closes main before opening zombieForm. Without the pop the keys that follow would nest
        // under main, giving paths like main.zombieForm.<key> that no longer match the
        // zombieForm.<key> strings built by getServerOptionTomlPath.
        BUILDER.pop();

        BUILDER.comment("Zombie player form").push("zombieForm");
    }
    /**
     * First zombieForm value; the keys from here to the next pop are exactly the group that
     * getServerOptionTomlPath prefixes with zombieForm, including infectedFoodPenaltyPercent.
     */
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_USE_ONLY_HANDS = BUILDER
            .comment("Zombie players can only use the selected main-hand slot, offhand and armor.")
            .define("zombieCanUseOnlyHands", true);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_OPEN_CHESTS = BUILDER
            .comment("Zombie players can open chests, barrels and ender chests.")
            .define("zombieCanOpenChests", true);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_USE_CRAFTING_TABLE = BUILDER
            .comment("Zombie players can use crafting tables.")
            .define("zombieCanUseCraftingTable", true);
    /**
     * Defaults to false, unlike chests and crafting tables; all three of these interaction flags
     * are in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_SLEEP = BUILDER
            .comment("Zombie players can sleep in beds.")
            .define("zombieCanSleep", false);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_BURNS_IN_SUNLIGHT = BUILDER
            .comment("Zombie players burn in direct sunlight unless protected by a valid helmet.")
            .define("zombieBurnsInSunlight", true);
    private static final ForgeConfigSpec.BooleanValue IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS = BUILDER
            .comment("Iron golems target nearby zombie players.")
            .define("ironGolemsAttackZombiePlayers", true);
    private static final ForgeConfigSpec.BooleanValue VILLAGERS_AVOID_ZOMBIE_PLAYERS = BUILDER
            .comment("Villagers panic when zombie players are close.")
            .define("villagersAvoidZombiePlayers", true);
    private static final ForgeConfigSpec.BooleanValue HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS = BUILDER
            .comment("Most hostile mobs ignore zombie players until attacked.")
            .define("hostileMobsIgnoreZombiePlayers", true);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_HAS_NIGHT_VISION = BUILDER
            .comment("Zombie players receive hidden Night Vision.")
            .define("zombieHasNightVision", true);
    /**
     * Default false, so night vision granted by zombieHasNightVision is not limited to night
     * unless this is switched on. Both flags are synced by key independently.
     */
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT = BUILDER
            .comment("Night Vision is only active at night when enabled.")
            .define("zombieNightVisionOnlyAtNight", false);
    /**
     * The four sprint-condition flags default to sunlight false and night, rain and caves true.
     * None of the four is in SERVER_UI_SYNC_KEYS; only the speed bonus below is.
     */
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_SPRINT_IN_SUNLIGHT = BUILDER
            .comment("Zombie players can sprint in open daylight.")
            .define("zombieCanSprintInSunlight", false);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_SPRINT_AT_NIGHT = BUILDER
            .comment("Zombie players can sprint at night.")
            .define("zombieCanSprintAtNight", true);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_SPRINT_IN_RAIN = BUILDER
            .comment("Zombie players can sprint in rain or thunder.")
            .define("zombieCanSprintInRain", true);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_SPRINT_IN_CAVES = BUILDER
            .comment("Zombie players can sprint underground or away from sky light.")
            .define("zombieCanSprintInCaves", true);
    /**
     * Percent bonus from 0 to 100, stored as a plain int (default 15). It passes through the int
     * encoding unchanged.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_SPRINT_SPEED_BONUS_PERCENT = BUILDER
            .comment("Extra movement speed while a zombie player is allowed to sprint, in percent.")
            .defineInRange("zombieSprintSpeedBonusPercent", 15, 0, 100);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_PREFERS_RAW_MEAT = BUILDER
            .comment("Raw meat and rotten flesh feed zombie players better.")
            .define("zombiePrefersRawMeat", true);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_COOKED_FOOD_PENALTY = BUILDER
            .comment("Cooked food feeds zombie players worse.")
            .define("zombieCookedFoodPenalty", true);
    /**
     * Lives in zombieForm although its text concerns living players, so its TOML path is
     * zombieForm.infectedFoodPenaltyPercent. It is in SERVER_OPTION_KEYS but not in
     * SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.IntValue INFECTED_FOOD_PENALTY_PERCENT = BUILDER
            .comment("Food benefit penalty for heavily infected living players, in percent.")
            .defineInRange("infectedFoodPenaltyPercent", 50, 0, 100);
    /**
     * Doors, trapdoors and fence gates default to false while buttons and levers default to true;
     * all four are separate keys in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_OPEN_DOORS = BUILDER
            .comment("Zombie players can open normal doors.")
            .define("zombieCanOpenDoors", false);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_OPEN_TRAPDOORS = BUILDER
            .comment("Zombie players can open trapdoors.")
            .define("zombieCanOpenTrapdoors", false);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_OPEN_FENCE_GATES = BUILDER
            .comment("Zombie players can open fence gates.")
            .define("zombieCanOpenFenceGates", false);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS = BUILDER
            .comment("Zombie players can use buttons and levers.")
            .define("zombieCanUseButtonsAndLevers", true);
    /**
     * One of the two ranges in zombieForm that allow negatives (-50 to 100 here, -10 to 10 for
     * health). Negative ints travel through getServerOption and cacheServerOption unchanged,
     * because only booleans and the interval are transformed there.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_DAMAGE_MULTIPLIER_PERCENT = BUILDER
            .comment("Zombie player melee damage modifier, in percent. 0 = normal, positive = more damage, negative = less.")
            .defineInRange("zombieDamageMultiplierPercent", 0, -50, 100);
    /**
     * Measured in half-hearts per its text; the -10 to 10 range keeps the value small, and 0 is
     * both the default and the neutral value.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_HEALTH_MODIFIER = BUILDER
            .comment("Zombie player max health modifier in half-hearts. 0 = normal (20), positive = more, negative = less.")
            .defineInRange("zombieHealthModifier", 0, -10, 10);
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_STAGE_MODIFIERS = BUILDER
            .comment("Turn on/off (default on) debuffs from sun and falling and buffs for taking damage from players for rotten and old zombie forms.")
            .define("zombieStageModifiers", true);
    static {
        // Closes zombieForm and opens cure; the five keys defined before the next pop form the
        // cure group in getServerOptionTomlPath.
        BUILDER.pop();

        BUILDER.comment("Curing zombie players").push("cure");
    }
    /**
     * The master switch and the weakness and golden apple requirements are in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLE_RITUAL_CURE = BUILDER
            .comment("Enable curing through weakness, golden apple and Heart of Life.")
            .define("enableRitualCure", true);
    private static final ForgeConfigSpec.BooleanValue REQUIRE_WEAKNESS_FOR_CURE = BUILDER
            .comment("A zombie player must have Weakness during the cure ritual.")
            .define("requireWeaknessForCure", true);
    private static final ForgeConfigSpec.BooleanValue REQUIRE_GOLDEN_APPLE_FOR_CURE = BUILDER
            .comment("A zombie player must eat a golden apple before using Heart of Life.")
            .define("requireGoldenAppleForCure", true);
    /**
     * Unlike the two requirement flags above it, this one is not in SERVER_UI_SYNC_KEYS, though it
     * is settable and listed in SERVER_OPTION_KEYS.
     */
    private static final ForgeConfigSpec.BooleanValue REQUIRE_HEART_OF_LIFE_FOR_CURE = BUILDER
            .comment("A zombie player must eat Heart of Life to finish the cure.")
            .define("requireHeartOfLifeForCure", true);
    /**
     * The lower bound of 1 second keeps the window from being empty; the upper bound of 3600 is
     * one hour. Default 60.
     */
    private static final ForgeConfigSpec.IntValue CURE_PREPARATION_WINDOW_SECONDS = BUILDER
            .comment("Seconds after eating the golden apple during which Heart of Life can finish the cure.")
            .defineInRange("curePreparationWindowSeconds", 60, 1, 3600);
    static {
        // Closes cure and opens pvpExchange for the four body-stealing options.
        BUILDER.pop();

        BUILDER.comment("PvP body stealing").push("pvpExchange");
    }
    /**
     * The master flag, stealBodyInPvp and victimBecomesZombie are synced by key; the cooldown
     * below is not.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLE_CURE_BY_KILLING_PLAYER = BUILDER
            .comment("Zombie-player kills can trigger the PvP exchange rules.")
            .define("enableCureByKillingPlayer", true);
    private static final ForgeConfigSpec.BooleanValue STEAL_BODY_IN_PVP = BUILDER
            .comment("Zombie players become human after killing a living player when PvP exchange is enabled.")
            .define("stealBodyInPvp", true);
    /**
     * 0 to 86_400 seconds, that is up to 24 hours; the underscore in the literal is only digit
     * grouping.
     */
    private static final ForgeConfigSpec.IntValue BODY_STEAL_COOLDOWN_SECONDS = BUILDER
            .comment("Cooldown between successful body steals for one player.")
            .defineInRange("bodyStealCooldownSeconds", 60, 0, 86_400);
    private static final ForgeConfigSpec.BooleanValue VICTIM_BECOMES_ZOMBIE = BUILDER
            .comment("A victim killed by a zombie player becomes a zombie player instead of dying normally.")
            .define("victimBecomesZombie", true);
    static {
        // Closes pvpExchange and opens infection, the largest section, with sixteen keys.
        BUILDER.pop();

        BUILDER.comment("Infection").push("infection");
    }
    private static final ForgeConfigSpec.BooleanValue ENABLE_INFECTION = BUILDER
            .comment("Enable infection on living players.")
            .define("enableInfection", true);
    /**
     * The per-hit amounts share the 0 to 100 bound also used by the nausea threshold, and the
     * three hit sources (zombie player, vanilla zombie-like, cave spider) are each in
     * SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.IntValue INFECTION_PER_ZOMBIE_PLAYER_HIT = BUILDER
            .comment("Infection gained from a zombie-player hit.")
            .defineInRange("infectionPerZombiePlayerHit", 15, 0, 100);
    /**
     * The two reduction amounts (golden apple default 50, totem shard default 25) are bounded 0 to
     * 100 and are not in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.IntValue GOLDEN_APPLE_INFECTION_REDUCTION = BUILDER
            .comment("Infection removed by eating a normal golden apple.")
            .defineInRange("goldenAppleInfectionReduction", 50, 0, 100);
    private static final ForgeConfigSpec.IntValue TOTEM_SHARD_INFECTION_REDUCTION = BUILDER
            .comment("Infection removed by eating one Totem Shard.")
            .defineInRange("totemShardInfectionReduction", 25, 0, 100);
    /**
     * Default false; not in SERVER_UI_SYNC_KEYS, so its cached value changes only through
     * setServerOption, the file or a reset.
     */
    private static final ForgeConfigSpec.BooleanValue INFECTION_DECAY_OVER_TIME = BUILDER
            .comment("Infection slowly decays over time.")
            .define("infectionDecayOverTime", false);
    /**
     * Which mobs count is decided by the afterdeath:infection_sources entries named in its text;
     * this flag only turns that source on or off.
     */
    private static final ForgeConfigSpec.BooleanValue VANILLA_ZOMBIES_CAN_INFECT = BUILDER
            .comment("Vanilla zombie-like mobs in afterdeath:infection_sources can infect players.")
            .define("vanillaZombiesCanInfect", true);
    private static final ForgeConfigSpec.BooleanValue CAVE_SPIDERS_CAN_INFECT = BUILDER
            .comment("Cave spiders can infect players.")
            .define("caveSpidersCanInfect", true);
    /**
     * Default false, while cave spiders default to true; normal spiders get no infection amount of
     * their own among these options.
     */
    private static final ForgeConfigSpec.BooleanValue NORMAL_SPIDERS_CAN_INFECT = BUILDER
            .comment("Normal spiders can infect players.")
            .define("normalSpidersCanInfect", false);
    private static final ForgeConfigSpec.IntValue INFECTION_FROM_VANILLA_ZOMBIE_HIT = BUILDER
            .comment("Infection gained from a vanilla zombie-like melee hit.")
            .defineInRange("infectionFromVanillaZombieHit", 10, 0, 100);
    private static final ForgeConfigSpec.IntValue INFECTION_FROM_CAVE_SPIDER_HIT = BUILDER
            .comment("Infection gained from a cave spider hit.")
            .defineInRange("infectionFromCaveSpiderHit", 20, 0, 100);
    private static final ForgeConfigSpec.BooleanValue INFECTED_NAUSEA_ENABLED = BUILDER
            .comment("Infected players periodically receive nausea symptoms.")
            .define("infectedNauseaEnabled", true);
    /**
     * Threshold from 0 to 100 (default 25); 0 lets symptoms occur at any infection level.
     */
    private static final ForgeConfigSpec.IntValue INFECTED_NAUSEA_MIN_INFECTION = BUILDER
            .comment("Minimum infection before nausea can happen.")
            .defineInRange("infectedNauseaMinInfection", 25, 0, 100);
    /**
     * At least 1 second so a triggered symptom has a duration; at most 120.
     */
    private static final ForgeConfigSpec.IntValue INFECTED_NAUSEA_DURATION_SECONDS = BUILDER
            .comment("Nausea duration for infection symptoms.")
            .defineInRange("infectedNauseaDurationSeconds", 10, 1, 120);
    /**
     * The three intervals (defaults 40, 25 and 20 seconds) are each bounded 1 to 3600, so none can
     * be 0. None of the nausea tuning values is in SERVER_UI_SYNC_KEYS; only infectedNauseaEnabled
     * is.
     */
    private static final ForgeConfigSpec.IntValue INFECTED_NAUSEA_LOW_INTERVAL_SECONDS = BUILDER
            .comment("Nausea interval for 25-49 infection.")
            .defineInRange("infectedNauseaLowIntervalSeconds", 40, 1, 3600);
    private static final ForgeConfigSpec.IntValue INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS = BUILDER
            .comment("Nausea interval for 50-74 infection.")
            .defineInRange("infectedNauseaMediumIntervalSeconds", 25, 1, 3600);
    private static final ForgeConfigSpec.IntValue INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS = BUILDER
            .comment("Nausea interval for 75-100 infection.")
            .defineInRange("infectedNauseaHighIntervalSeconds", 20, 1, 3600);
    static {
        // Closes infection and opens totemShard.
        BUILDER.pop();

        BUILDER.comment("Totem Shard item").push("totemShard");
    }
    /**
     * 1 to 64, default 4; not in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.IntValue TOTEM_SHARDS_FROM_ONE_TOTEM = BUILDER
            .comment("How many Totem Shards one Totem of Undying gives. The included data-pack recipe uses the default value of 4.")
            .defineInRange("totemShardsFromOneTotem", 4, 1, 64);
    private static final ForgeConfigSpec.BooleanValue TOTEM_SHARD_CAN_BE_EATEN = BUILDER
            .comment("Infected living players can eat Totem Shards.")
            .define("totemShardCanBeEaten", true);
    /**
     * Of the totem shard options, only this flag, totemShardCanBeEaten and totemShardPreventsDeath
     * are in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.BooleanValue TOTEM_SHARD_GIVES_PROTECTION = BUILDER
            .comment("Totem Shards give temporary protection when eaten or triggered from a hand.")
            .define("totemShardGivesProtection", true);
    /**
     * 0 to 600 seconds; the lower bound allows 0.
     */
    private static final ForgeConfigSpec.IntValue TOTEM_SHARD_PROTECTION_SECONDS = BUILDER
            .comment("Protection duration from Totem Shards.")
            .defineInRange("totemShardProtectionSeconds", 10, 0, 600);
    private static final ForgeConfigSpec.BooleanValue TOTEM_SHARD_PREVENTS_DEATH = BUILDER
            .comment("Totem Shards prevent death like a weak totem. Disabled by default by design.")
            .define("totemShardPreventsDeath", false);
    /**
     * The hand flags both default to true and are set and read by key, but are not in
     * SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.BooleanValue TOTEM_SHARD_WORKS_IN_MAIN_HAND = BUILDER
            .comment("Totem Shards can trigger from the main hand.")
            .define("totemShardWorksInMainHand", true);
    private static final ForgeConfigSpec.BooleanValue TOTEM_SHARD_WORKS_IN_OFFHAND = BUILDER
            .comment("Totem Shards can trigger from the offhand.")
            .define("totemShardWorksInOffhand", true);
    static {
        // Closes totemShard and opens stateStages for the effect display flag and the two stage
        // durations.
        BUILDER.pop();

        BUILDER.comment("Visible state stages").push("stateStages");
    }
    private static final ForgeConfigSpec.BooleanValue SHOW_STATE_MOB_EFFECTS = BUILDER
            .comment("Show informational mob effects for infection and zombie stages.")
            .define("showStateMobEffects", true);
    /**
     * 1 to 86400 seconds (one day), default 600. Neither stage duration is in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_FRESH_STAGE_SECONDS = BUILDER
            .comment("Seconds before a zombie player leaves Fresh Zombie stage.")
            .defineInRange("zombieFreshStageSeconds", 600, 1, 86400);
    /**
     * The range starts at 2 so it can exceed the smallest fresh duration of 1. cacheValues and
     * cacheDefaultValues additionally raise the cached value to at least zombieFreshStageSeconds +
     * 1; the upper bound 172800 is two days.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_ROTTING_STAGE_SECONDS = BUILDER
            .comment("Seconds before a zombie player becomes Old Zombie stage.")
            .defineInRange("zombieRottingStageSeconds", 1800, 2, 172800);
    static {
        // Closes stateStages and opens skeletonForm; all thirteen keys defined before the next pop
        // are in SERVER_UI_SYNC_KEYS.
        BUILDER.pop();

        BUILDER.comment("Skeleton player form").push("skeletonForm");
    }
    private static final ForgeConfigSpec.BooleanValue ENABLE_SKELETON_STAGES = BUILDER
            .comment("Old zombie players continue decaying into Skeleton and Wither Skeleton stages.")
            .define("enableSkeletonStages", true);
    /**
     * Health points, 0 to 40, where 2 is one heart per its text; 0 is allowed.
     */
    private static final ForgeConfigSpec.IntValue SKELETON_BONE_HEAL_AMOUNT = BUILDER
            .comment("Health points restored by bone healing in Skeleton and Wither Skeleton stages. 2 = one heart.")
            .defineInRange("skeletonBoneHealAmount", 2, 0, 40);
    /**
     * 0 to 600 seconds; per its text 0 turns the cooldown off rather than meaning instant reuse.
     */
    private static final ForgeConfigSpec.IntValue SKELETON_BONE_HEAL_COOLDOWN_SECONDS = BUILDER
            .comment("Cooldown in seconds between bone heals. 0 disables cooldown.")
            .defineInRange("skeletonBoneHealCooldownSeconds", 3, 0, 600);
    private static final ForgeConfigSpec.BooleanValue SKELETON_STAGE_MODIFIERS = BUILDER
            .comment("Skeleton and Wither Skeleton stage damage modifiers.")
            .define("skeletonStageModifiers", true);
    /**
     * Separate arrow flags for the two skeleton stages, while bow and crossbow durability shares
     * one flag for both.
     */
    private static final ForgeConfigSpec.BooleanValue SKELETON_INFINITE_ARROWS = BUILDER
            .comment("Skeleton players can fire bows and crossbows with normal arrows without carrying or consuming arrows.")
            .define("skeletonInfiniteArrows", true);
    private static final ForgeConfigSpec.BooleanValue WITHER_SKELETON_INFINITE_ARROWS = BUILDER
            .comment("Wither Skeleton players can fire bows and crossbows with normal arrows without carrying or consuming arrows.")
            .define("witherSkeletonInfiniteArrows", true);
    private static final ForgeConfigSpec.BooleanValue SKELETON_INFINITE_RANGED_WEAPON_DURABILITY = BUILDER
            .comment("Skeleton and Wither Skeleton players do not damage bows or crossbows.")
            .define("skeletonInfiniteRangedWeaponDurability", true);
    private static final ForgeConfigSpec.BooleanValue WITHER_SKELETON_INFINITE_SWORD_DURABILITY = BUILDER
            .comment("Wither Skeleton players do not damage SwordItem weapons, including modded SwordItem weapons.")
            .define("witherSkeletonInfiniteSwordDurability", true);
    /**
     * Same -50 to 100 percent scheme as zombieDamageMultiplierPercent, with 0 as the neutral
     * default; negative values pass through the int encoding unchanged.
     */
    private static final ForgeConfigSpec.IntValue WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT = BUILDER
            .comment("Wither Skeleton sword melee damage modifier, in percent. 0 = normal, positive = more damage, negative = less.")
            .defineInRange("witherSkeletonSwordDamageBonusPercent", 0, -50, 100);
    private static final ForgeConfigSpec.BooleanValue WITHER_SKELETON_APPLIES_WITHER = BUILDER
            .comment("Damage caused by Wither Skeleton players applies the Wither effect.")
            .define("witherSkeletonAppliesWither", true);
    /**
     * 1 to 60 seconds, default 10; the lower bound keeps an applied Wither effect from having zero
     * length.
     */
    private static final ForgeConfigSpec.IntValue WITHER_SKELETON_WITHER_DURATION_SECONDS = BUILDER
            .comment("Wither effect duration from Wither Skeleton player damage.")
            .defineInRange("witherSkeletonWitherDurationSeconds", 10, 1, 60);
    /**
     * Per its text this applies to the Skeleton stage only, while zombieBurnsInSunlight is a
     * separate flag for the zombie form.
     */
    private static final ForgeConfigSpec.BooleanValue SKELETON_SUN_BURNS = BUILDER
            .comment("Skeleton-stage players burn in direct sunlight unless protected by a valid helmet. Does not affect Wither Skeleton.")
            .define("skeletonSunBurns", true);
    /**
     * Default false, unlike the other skeleton flags here, which default to true.
     */
    private static final ForgeConfigSpec.BooleanValue WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS = BUILDER
            .comment("The Wither boss ignores Wither Skeleton players.")
            .define("witherBossIgnoresWitherSkeletonPlayers", false);
    static {
        // Closes skeletonForm and opens the last section.
        BUILDER.pop();

        // The section key is infectedDirt even though its comment says blocks and fluids;
        // getServerOptionTomlPath uses the same infectedDirt prefix for all twelve keys defined
        // below.
        BUILDER.comment("Infected Blocks & Fluids").push("infectedDirt");
    }
    /**
     * Still defined, cached and synced by key; its text marks it as a legacy toggle.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLE_INFECTED_DIRT = BUILDER
            .comment("Legacy master toggle kept for config compatibility.")
            .define("enableInfectedDirt", true);
    /**
     * Default false, unlike the spread toggles in this section, which default to true except the
     * rivers-and-oceans toggle.
     */
    private static final ForgeConfigSpec.BooleanValue ZOMBIE_DIRT_CONVERSION = BUILDER
            .comment("Enable zombie player automatic block conversion (mined blocks and inventory pickup).")
            .define("zombieDirtConversion", false);
    private static final ForgeConfigSpec.BooleanValue HUMAN_INFECTED_DIRT_PENALTY = BUILDER
            .comment("Legacy toggle kept for config compatibility; use humanInfectedDirtInventoryInfection instead.")
            .define("humanInfectedDirtPenalty", true);
    private static final ForgeConfigSpec.BooleanValue ENABLE_INFECTED_WATER_BLOCK_SPREAD = BUILDER
            .comment("Infected water can convert adjacent solid blocks into infected variants.")
            .define("enableInfectedWaterBlockSpread", true);
    private static final ForgeConfigSpec.BooleanValue ENABLE_INFECTED_WATER_FLUID_SPREAD = BUILDER
            .comment("Infected water can convert adjacent vanilla water into infected water.")
            .define("enableInfectedWaterFluidSpread", true);
    /**
     * Default false; its text warns of performance cost, so it stays off unless set explicitly.
     */
    private static final ForgeConfigSpec.BooleanValue ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS = BUILDER
            .comment("Allow infected water to spread into and infect rivers and oceans. Warning: This can cause performance issues!")
            .define("allowWaterToInfectRiversAndOceans", false);
    /**
     * The three per-second infection gains (standing, holding, swimming) are each 0 to 100 with
     * default 5 and are in SERVER_UI_SYNC_KEYS.
     */
    private static final ForgeConfigSpec.IntValue INFECTED_DIRT_STEP_INFECTION = BUILDER
            .comment("Infection percentage gained per second while standing on infected blocks.")
            .defineInRange("infectedDirtStepInfection", 5, 0, 100);
    private static final ForgeConfigSpec.IntValue HUMAN_INFECTED_DIRT_INVENTORY_INFECTION = BUILDER
            .comment("Infection percentage gained per second while holding infected items.")
            .defineInRange("humanInfectedDirtInventoryInfection", 5, 0, 100);
    private static final ForgeConfigSpec.IntValue INFECTED_WATER_SWIM_INFECTION = BUILDER
            .comment("Infection percentage gained per second while swimming in infected water.")
            .defineInRange("infectedWaterSwimInfection", 5, 0, 100);
    /**
     * Counted in ticks, not seconds, unlike most durations in this class; 0 turns regeneration off
     * per its text, and the bound is 600.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_REGEN_INTERVAL = BUILDER
            .comment("Ticks interval for zombie slow regeneration on infected blocks / in infected water. 0 disables regen.")
            .defineInRange("zombieRegenInterval", 40, 0, 600);
    /**
     * Its text says the value is ignored; it is still cached and settable, but it is in neither
     * key array.
     */
    private static final ForgeConfigSpec.IntValue INFECTED_SPREAD_PER_CHUNK_PER_SECOND = BUILDER
            .comment("Legacy compatibility option. Infected-water spread is now unlimited per batch; this value is ignored.")
            .defineInRange("infectedSpreadPerChunkPerSecond", 2, 0, 100);
    /**
     * The only DoubleValue. Its 0.1 to 60.0 second range maps exactly onto 1 to 600 tenths, the
     * clamp used by secondsToTenths and tenthsToSeconds, which is how this option fits the
     * int-only key/value methods.
     */
    private static final ForgeConfigSpec.DoubleValue INFECTED_WATER_SPREAD_INTERVAL_SECONDS = BUILDER
            .comment("Seconds between infected-water spread batches. Values below 1.0 can be demanding on low-end PCs.")
            .defineInRange("infectedWaterSpreadIntervalSeconds", 1.0D, 0.1D, 60.0D);
    static {
        // Closes infectedDirt so the builder is back at the root before build.
        BUILDER.pop();
    }
    /**
     * Built after the final pop; a define placed after this point would not be part of SPEC.
     * onConfigEvent compares events against this instance, and its isLoaded() gates the write
     * paths in set, persist and resetDefaults.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Cached copies read by gameplay code. They start from defaults at class initialisation and
     * are refreshed by cacheValues on load, by setServerOption and resetDefaults, and by key
     * through applySyncedServerOptions. Being public non-final statics, they can also be assigned
     * elsewhere without touching the spec.
     */
    public static boolean enableZombificationOnDeath;
    public static boolean respawnAtDeathLocation;
    public static int blindnessOnTransformSeconds;
    public static int blindnessOnCureSeconds;
    public static boolean dropInventoryOnZombification;
    public static boolean dropHotbarOnZombification;
    public static boolean dropArmorOnZombification;
    public static boolean dropMainHandOnZombification;
    public static boolean dropOffhandOnZombification;
    public static boolean zombieCanUseOnlyHands;
    public static boolean zombieCanOpenChests;
    public static boolean zombieCanUseCraftingTable;
    public static boolean zombieCanSleep;
    public static boolean zombieBurnsInSunlight;
    public static boolean ironGolemsAttackZombiePlayers;
    public static boolean villagersAvoidZombiePlayers;
    public static boolean hostileMobsIgnoreZombiePlayers;
    public static boolean zombieHasNightVision;
    public static boolean zombieNightVisionOnlyAtNight;
    public static boolean zombieCanSprintInSunlight;
    public static boolean zombieCanSprintAtNight;
    public static boolean zombieCanSprintInRain;
    public static boolean zombieCanSprintInCaves;
    public static int zombieSprintSpeedBonusPercent;
    public static boolean zombiePrefersRawMeat;
    public static boolean zombieCookedFoodPenalty;
    public static int infectedFoodPenaltyPercent;
    public static boolean zombieCanOpenDoors;
    public static boolean zombieCanOpenTrapdoors;
    public static boolean zombieCanOpenFenceGates;
    public static boolean zombieCanUseButtonsAndLevers;
    public static int zombieDamageMultiplierPercent;
    public static int zombieHealthModifier;
    public static boolean zombieStageModifiers;
    public static boolean enableRitualCure;
    public static boolean requireWeaknessForCure;
    public static boolean requireGoldenAppleForCure;
    public static boolean requireHeartOfLifeForCure;
    public static int curePreparationWindowSeconds;
    public static boolean enableCureByKillingPlayer;
    public static boolean stealBodyInPvp;
    public static int bodyStealCooldownSeconds;
    public static boolean victimBecomesZombie;
    public static boolean enableInfection;
    public static int infectionPerZombiePlayerHit;
    public static int goldenAppleInfectionReduction;
    public static int totemShardInfectionReduction;
    public static boolean infectionDecayOverTime;
    public static boolean vanillaZombiesCanInfect;
    public static boolean caveSpidersCanInfect;
    public static boolean normalSpidersCanInfect;
    public static int infectionFromVanillaZombieHit;
    public static int infectionFromCaveSpiderHit;
    public static boolean infectedNauseaEnabled;
    public static int infectedNauseaMinInfection;
    public static int infectedNauseaDurationSeconds;
    public static int infectedNauseaLowIntervalSeconds;
    public static int infectedNauseaMediumIntervalSeconds;
    public static int infectedNauseaHighIntervalSeconds;
    public static int totemShardsFromOneTotem;
    public static boolean totemShardCanBeEaten;
    public static boolean totemShardGivesProtection;
    public static int totemShardProtectionSeconds;
    public static boolean totemShardPreventsDeath;
    public static boolean totemShardWorksInMainHand;
    public static boolean totemShardWorksInOffhand;
    public static boolean showStateMobEffects;
    public static int zombieFreshStageSeconds;
    /**
     * Derived rather than a straight copy: when filled from the spec it is at least
     * zombieFreshStageSeconds + 1, so it can differ from the rotting value stored in the file.
     */
    public static int zombieRottingStageSeconds;
    public static boolean enableSkeletonStages;
    public static int skeletonBoneHealAmount;
    public static int skeletonBoneHealCooldownSeconds;
    public static boolean skeletonStageModifiers;
    public static boolean skeletonInfiniteArrows;
    public static boolean witherSkeletonInfiniteArrows;
    public static boolean skeletonInfiniteRangedWeaponDurability;
    public static boolean witherSkeletonInfiniteSwordDurability;
    public static int witherSkeletonSwordDamageBonusPercent;
    public static boolean witherSkeletonAppliesWither;
    public static int witherSkeletonWitherDurationSeconds;
    public static boolean skeletonSunBurns;
    public static boolean witherBossIgnoresWitherSkeletonPlayers;
    public static boolean enableInfectedDirt;
    public static boolean zombieDirtConversion;
    public static boolean humanInfectedDirtPenalty;
    public static boolean enableInfectedWaterBlockSpread;
    public static boolean enableInfectedWaterFluidSpread;
    public static boolean allowWaterToInfectRiversAndOceans;
    public static int infectedDirtStepInfection;
    public static int humanInfectedDirtInventoryInfection;
    public static int infectedWaterSwimInfection;
    public static int zombieRegenInterval;
    /**
     * Cached and handled by setServerOption, getServerOption and getDefaultServerOption, yet
     * absent from both key arrays, so isServerOptionKey returns false for it.
     */
    public static int infectedSpreadPerChunkPerSecond;
    /**
     * Held in seconds here but exchanged as tenths through getServerOption and cacheServerOption;
     * 2.5 seconds travels as 25.
     */
    public static double infectedWaterSpreadIntervalSeconds;

    /**
     * Keys recognised by isServerOptionKey, listed in the same order as the spec definitions, with
     * infectedSpreadPerChunkPerSecond left out.
     */
    public static final String[] SERVER_OPTION_KEYS = {
        "enableZombificationOnDeath", "respawnAtDeathLocation", "blindnessOnTransformSeconds",
        "blindnessOnCureSeconds", "dropInventoryOnZombification", "dropHotbarOnZombification",
        "dropArmorOnZombification", "dropMainHandOnZombification", "dropOffhandOnZombification",
        "zombieCanUseOnlyHands", "zombieCanOpenChests", "zombieCanUseCraftingTable",
        "zombieCanSleep", "zombieBurnsInSunlight", "ironGolemsAttackZombiePlayers",
        "villagersAvoidZombiePlayers", "hostileMobsIgnoreZombiePlayers", "zombieHasNightVision",
        "zombieNightVisionOnlyAtNight", "zombieCanSprintInSunlight", "zombieCanSprintAtNight",
        "zombieCanSprintInRain", "zombieCanSprintInCaves", "zombieSprintSpeedBonusPercent",
        "zombiePrefersRawMeat", "zombieCookedFoodPenalty", "infectedFoodPenaltyPercent",
        "zombieCanOpenDoors", "zombieCanOpenTrapdoors",
        "zombieCanOpenFenceGates", "zombieCanUseButtonsAndLevers", "zombieDamageMultiplierPercent",
        "zombieHealthModifier",
        "zombieStageModifiers", "enableRitualCure", "requireWeaknessForCure",
        "requireGoldenAppleForCure", "requireHeartOfLifeForCure", "curePreparationWindowSeconds",
        "enableCureByKillingPlayer", "stealBodyInPvp", "bodyStealCooldownSeconds",
        "victimBecomesZombie",
        "enableInfection", "infectionPerZombiePlayerHit",
        "goldenAppleInfectionReduction", "totemShardInfectionReduction", "infectionDecayOverTime",
        "vanillaZombiesCanInfect", "caveSpidersCanInfect", "normalSpidersCanInfect",
        "infectionFromVanillaZombieHit", "infectionFromCaveSpiderHit", "infectedNauseaEnabled",
        "infectedNauseaMinInfection", "infectedNauseaDurationSeconds",
        "infectedNauseaLowIntervalSeconds", "infectedNauseaMediumIntervalSeconds",
        "infectedNauseaHighIntervalSeconds", "totemShardsFromOneTotem", "totemShardCanBeEaten",
        "totemShardGivesProtection", "totemShardProtectionSeconds", "totemShardPreventsDeath",
        "totemShardWorksInMainHand", "totemShardWorksInOffhand", "showStateMobEffects",
        "zombieFreshStageSeconds", "zombieRottingStageSeconds", "enableSkeletonStages",
        "skeletonBoneHealAmount", "skeletonBoneHealCooldownSeconds", "skeletonStageModifiers",
        "skeletonInfiniteArrows", "witherSkeletonInfiniteArrows", "skeletonInfiniteRangedWeaponDurability",
        "witherSkeletonInfiniteSwordDurability", "witherSkeletonSwordDamageBonusPercent",
        "witherSkeletonAppliesWither", "witherSkeletonWitherDurationSeconds",
        "skeletonSunBurns", "witherBossIgnoresWitherSkeletonPlayers", "enableInfectedDirt",
        "zombieDirtConversion", "humanInfectedDirtPenalty",
        "enableInfectedWaterBlockSpread", "enableInfectedWaterFluidSpread",
        "allowWaterToInfectRiversAndOceans", "infectedDirtStepInfection",
        "humanInfectedDirtInventoryInfection", "infectedWaterSwimInfection",
        "zombieRegenInterval", "infectedWaterSpreadIntervalSeconds"
    };

    /**
     * Subset whose values collectServerUiSyncValues packs into an array in this exact order.
     * Values are positional, so whoever consumes that array has to pair it with this same key
     * order, which applySyncedServerOptions does by taking both arrays. Stage durations, nausea
     * tuning, the sprint-condition flags and several totem shard options are not included.
     */
    public static final String[] SERVER_UI_SYNC_KEYS = {
        "enableZombificationOnDeath", "dropInventoryOnZombification", "dropHotbarOnZombification",
        "dropArmorOnZombification", "dropMainHandOnZombification", "dropOffhandOnZombification",
        "zombieCanUseOnlyHands", "zombieBurnsInSunlight", "hostileMobsIgnoreZombiePlayers",
        "zombieHasNightVision", "zombieCanOpenDoors", "zombieCanOpenTrapdoors",
        "zombieCanOpenFenceGates", "enableCureByKillingPlayer", "stealBodyInPvp",
        "victimBecomesZombie", "enableInfection", "vanillaZombiesCanInfect", "caveSpidersCanInfect",
        "normalSpidersCanInfect", "infectedNauseaEnabled", "showStateMobEffects",
        "enableSkeletonStages", "skeletonBoneHealAmount", "skeletonBoneHealCooldownSeconds",
        "skeletonStageModifiers", "skeletonInfiniteArrows", "witherSkeletonInfiniteArrows",
        "skeletonInfiniteRangedWeaponDurability", "witherSkeletonInfiniteSwordDurability",
        "witherSkeletonSwordDamageBonusPercent", "witherSkeletonAppliesWither",
        "witherSkeletonWitherDurationSeconds", "skeletonSunBurns",
        "witherBossIgnoresWitherSkeletonPlayers", "infectionPerZombiePlayerHit",
        "infectionFromVanillaZombieHit", "infectionFromCaveSpiderHit",
        "zombieSprintSpeedBonusPercent", "zombieDamageMultiplierPercent", "zombieHealthModifier",
        "zombieStageModifiers", "zombieCanOpenChests", "zombieCanUseCraftingTable",
        "zombieCanSleep", "zombieCanUseButtonsAndLevers", "zombiePrefersRawMeat",
        "zombieCookedFoodPenalty", "ironGolemsAttackZombiePlayers", "villagersAvoidZombiePlayers",
        "zombieNightVisionOnlyAtNight",
        "enableRitualCure", "requireWeaknessForCure", "requireGoldenAppleForCure",
        "totemShardCanBeEaten", "totemShardGivesProtection", "totemShardPreventsDeath",
        "enableInfectedDirt", "zombieDirtConversion", "humanInfectedDirtPenalty",
        "enableInfectedWaterBlockSpread", "enableInfectedWaterFluidSpread",
        "allowWaterToInfectRiversAndOceans", "infectedDirtStepInfection",
        "humanInfectedDirtInventoryInfection", "infectedWaterSwimInfection",
        "zombieRegenInterval", "infectedWaterSpreadIntervalSeconds"
    };

    static {
        // Placed after the ConfigValue fields and both key arrays so that, under textual
        // static-initialisation order, the handles already exist when cacheDefaultValues calls
        // getDefault on them; placed above them it would dereference null fields. This gives
        // gameplay code usable values before the config file is loaded.
        cacheDefaultValues();
    }

    private Config() {
    }

    /**
     * Applies a bulk update to the cached fields only: the spec is not written and nothing is
     * saved, so the next cacheValues, for example from onConfigEvent, replaces these values with
     * the spec's. Keys and values are paired by index, matching the layout of SERVER_UI_SYNC_KEYS
     * and collectServerUiSyncValues.
     */
    public static void applySyncedServerOptions(String[] keys, int[] values) {
        // A null array or a length mismatch drops the whole update rather than applying a partial
        // one; with three keys and two values nothing changes.
        if (keys == null || values == null || keys.length != values.length) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            // Unknown keys fall into cacheServerOption's empty default and are skipped, so one
            // stray key does not stop the loop, but a null entry makes its String switch throw
            // NullPointerException. Values are not range-checked: 150 for
            // infectionPerZombiePlayerHit is cached as 150 despite the spec's 0 to 100 bound.
            cacheServerOption(keys[i], values[i]);
        }
    }

    /**
     * Snapshot of the cached fields, not the spec, in getServerOption's encoding: booleans become
     * 1 or 0 and the spread interval becomes tenths, so 1.0 seconds is sent as 10. A new array is
     * built on each call, and index i belongs to SERVER_UI_SYNC_KEYS[i].
     */
    public static int[] collectServerUiSyncValues() {
        var values = new int[SERVER_UI_SYNC_KEYS.length];
        for (int i = 0; i < SERVER_UI_SYNC_KEYS.length; i++) {
            values[i] = getServerOption(SERVER_UI_SYNC_KEYS[i]);
        }
        return values;
    }

    /**
     * Linear scan over SERVER_OPTION_KEYS. Writing optionKey.equals(key) rather than
     * key.equals(optionKey) makes a null key return false instead of throwing.
     */
    public static boolean isServerOptionKey(String key) {
        for (String optionKey : SERVER_OPTION_KEYS) {
            if (optionKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for keys whose int value is a boolean, so a caller can treat 0 as off and non-zero
     * as on. Integer options, the tenths-encoded interval and unknown keys all reach default and
     * return false; a null key throws NullPointerException, as with any String switch.
     */
    public static boolean isServerOptionBoolean(String key) {
        return switch (key) {
            case "enableZombificationOnDeath", "respawnAtDeathLocation",
                 "dropInventoryOnZombification", "dropHotbarOnZombification", "dropArmorOnZombification",
                 "dropMainHandOnZombification", "dropOffhandOnZombification", "zombieCanUseOnlyHands",
                 "zombieCanOpenChests", "zombieCanUseCraftingTable", "zombieCanSleep", "zombieBurnsInSunlight",
                 "ironGolemsAttackZombiePlayers", "villagersAvoidZombiePlayers",
                 "hostileMobsIgnoreZombiePlayers", "zombieHasNightVision",
                 "zombieNightVisionOnlyAtNight", "zombieCanSprintInSunlight",
                 "zombieCanSprintAtNight", "zombieCanSprintInRain", "zombieCanSprintInCaves",
                 "zombiePrefersRawMeat", "zombieCookedFoodPenalty",
                 "zombieCanOpenDoors", "zombieCanOpenTrapdoors",
                 "zombieCanOpenFenceGates", "zombieCanUseButtonsAndLevers", "zombieStageModifiers",
                 "enableRitualCure", "requireWeaknessForCure", "requireGoldenAppleForCure",
                 "requireHeartOfLifeForCure",
                 "enableCureByKillingPlayer", "stealBodyInPvp", "victimBecomesZombie",
                 "enableInfection", "infectionDecayOverTime",
                 "vanillaZombiesCanInfect", "caveSpidersCanInfect", "normalSpidersCanInfect",
                 "infectedNauseaEnabled", "totemShardCanBeEaten", "totemShardGivesProtection",
                 "totemShardPreventsDeath", "totemShardWorksInMainHand", "totemShardWorksInOffhand",
                 "showStateMobEffects", "enableSkeletonStages", "skeletonStageModifiers",
                 "skeletonInfiniteArrows", "witherSkeletonInfiniteArrows",
                 "skeletonInfiniteRangedWeaponDurability", "witherSkeletonInfiniteSwordDurability",
                 "witherSkeletonAppliesWither",
                 "skeletonSunBurns", "witherBossIgnoresWitherSkeletonPlayers",
                 "enableInfectedDirt", "zombieDirtConversion",
                 "humanInfectedDirtPenalty", "enableInfectedWaterBlockSpread",
                 "enableInfectedWaterFluidSpread", "allowWaterToInfectRiversAndOceans" -> true;
            default -> false;
        };
    }

    /**
     * Returns a default in the same int encoding getServerOption uses: Boolean defaults become 1
     * or 0 through optionValueToInt, integer defaults pass through, and the interval default of
     * 1.0 seconds is first turned into 10 tenths. An unknown key yields 0, which cannot be told
     * apart from a false or zero default.
     */
    public static int getDefaultServerOption(String key) {
        // Typed Object because the arms mix boxed Boolean, Integer and the int already produced by
        // secondsToTenths; all of them are then narrowed by optionValueToInt.
        Object value = switch (key) {
            case "enableZombificationOnDeath" -> ENABLE_ZOMBIFICATION_ON_DEATH.getDefault();
            case "respawnAtDeathLocation" -> RESPAWN_AT_DEATH_LOCATION.getDefault();
            case "blindnessOnTransformSeconds" -> BLINDNESS_ON_TRANSFORM_SECONDS.getDefault();
            case "blindnessOnCureSeconds" -> BLINDNESS_ON_CURE_SECONDS.getDefault();
            case "dropInventoryOnZombification" -> DROP_INVENTORY_ON_ZOMBIFICATION.getDefault();
            case "dropHotbarOnZombification" -> DROP_HOTBAR_ON_ZOMBIFICATION.getDefault();
            case "dropArmorOnZombification" -> DROP_ARMOR_ON_ZOMBIFICATION.getDefault();
            case "dropMainHandOnZombification" -> DROP_MAIN_HAND_ON_ZOMBIFICATION.getDefault();
            case "dropOffhandOnZombification" -> DROP_OFFHAND_ON_ZOMBIFICATION.getDefault();
            case "zombieCanUseOnlyHands" -> ZOMBIE_CAN_USE_ONLY_HANDS.getDefault();
            case "zombieCanOpenChests" -> ZOMBIE_CAN_OPEN_CHESTS.getDefault();
            case "zombieCanUseCraftingTable" -> ZOMBIE_CAN_USE_CRAFTING_TABLE.getDefault();
            case "zombieCanSleep" -> ZOMBIE_CAN_SLEEP.getDefault();
            case "zombieBurnsInSunlight" -> ZOMBIE_BURNS_IN_SUNLIGHT.getDefault();
            case "ironGolemsAttackZombiePlayers" -> IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS.getDefault();
            case "villagersAvoidZombiePlayers" -> VILLAGERS_AVOID_ZOMBIE_PLAYERS.getDefault();
            case "hostileMobsIgnoreZombiePlayers" -> HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS.getDefault();
            case "zombieHasNightVision" -> ZOMBIE_HAS_NIGHT_VISION.getDefault();
            case "zombieNightVisionOnlyAtNight" -> ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT.getDefault();
            case "zombieCanSprintInSunlight" -> ZOMBIE_CAN_SPRINT_IN_SUNLIGHT.getDefault();
            case "zombieCanSprintAtNight" -> ZOMBIE_CAN_SPRINT_AT_NIGHT.getDefault();
            case "zombieCanSprintInRain" -> ZOMBIE_CAN_SPRINT_IN_RAIN.getDefault();
            case "zombieCanSprintInCaves" -> ZOMBIE_CAN_SPRINT_IN_CAVES.getDefault();
            case "zombieSprintSpeedBonusPercent" -> ZOMBIE_SPRINT_SPEED_BONUS_PERCENT.getDefault();
            case "zombiePrefersRawMeat" -> ZOMBIE_PREFERS_RAW_MEAT.getDefault();
            case "zombieCookedFoodPenalty" -> ZOMBIE_COOKED_FOOD_PENALTY.getDefault();
            case "infectedFoodPenaltyPercent" -> INFECTED_FOOD_PENALTY_PERCENT.getDefault();
            case "zombieCanOpenDoors" -> ZOMBIE_CAN_OPEN_DOORS.getDefault();
            case "zombieCanOpenTrapdoors" -> ZOMBIE_CAN_OPEN_TRAPDOORS.getDefault();
            case "zombieCanOpenFenceGates" -> ZOMBIE_CAN_OPEN_FENCE_GATES.getDefault();
            case "zombieCanUseButtonsAndLevers" -> ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS.getDefault();
            case "zombieDamageMultiplierPercent" -> ZOMBIE_DAMAGE_MULTIPLIER_PERCENT.getDefault();
            case "zombieHealthModifier" -> ZOMBIE_HEALTH_MODIFIER.getDefault();
            case "zombieStageModifiers" -> ZOMBIE_STAGE_MODIFIERS.getDefault();
            case "enableRitualCure" -> ENABLE_RITUAL_CURE.getDefault();
            case "requireWeaknessForCure" -> REQUIRE_WEAKNESS_FOR_CURE.getDefault();
            case "requireGoldenAppleForCure" -> REQUIRE_GOLDEN_APPLE_FOR_CURE.getDefault();
            case "requireHeartOfLifeForCure" -> REQUIRE_HEART_OF_LIFE_FOR_CURE.getDefault();
            case "curePreparationWindowSeconds" -> CURE_PREPARATION_WINDOW_SECONDS.getDefault();
            case "enableCureByKillingPlayer" -> ENABLE_CURE_BY_KILLING_PLAYER.getDefault();
            case "stealBodyInPvp" -> STEAL_BODY_IN_PVP.getDefault();
            case "bodyStealCooldownSeconds" -> BODY_STEAL_COOLDOWN_SECONDS.getDefault();
            case "victimBecomesZombie" -> VICTIM_BECOMES_ZOMBIE.getDefault();
            case "enableInfection" -> ENABLE_INFECTION.getDefault();
            case "infectionPerZombiePlayerHit" -> INFECTION_PER_ZOMBIE_PLAYER_HIT.getDefault();
            case "goldenAppleInfectionReduction" -> GOLDEN_APPLE_INFECTION_REDUCTION.getDefault();
            case "totemShardInfectionReduction" -> TOTEM_SHARD_INFECTION_REDUCTION.getDefault();
            case "infectionDecayOverTime" -> INFECTION_DECAY_OVER_TIME.getDefault();
            case "vanillaZombiesCanInfect" -> VANILLA_ZOMBIES_CAN_INFECT.getDefault();
            case "caveSpidersCanInfect" -> CAVE_SPIDERS_CAN_INFECT.getDefault();
            case "normalSpidersCanInfect" -> NORMAL_SPIDERS_CAN_INFECT.getDefault();
            case "infectionFromVanillaZombieHit" -> INFECTION_FROM_VANILLA_ZOMBIE_HIT.getDefault();
            case "infectionFromCaveSpiderHit" -> INFECTION_FROM_CAVE_SPIDER_HIT.getDefault();
            case "infectedNauseaEnabled" -> INFECTED_NAUSEA_ENABLED.getDefault();
            case "infectedNauseaMinInfection" -> INFECTED_NAUSEA_MIN_INFECTION.getDefault();
            case "infectedNauseaDurationSeconds" -> INFECTED_NAUSEA_DURATION_SECONDS.getDefault();
            case "infectedNauseaLowIntervalSeconds" -> INFECTED_NAUSEA_LOW_INTERVAL_SECONDS.getDefault();
            case "infectedNauseaMediumIntervalSeconds" -> INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS.getDefault();
            case "infectedNauseaHighIntervalSeconds" -> INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS.getDefault();
            case "totemShardsFromOneTotem" -> TOTEM_SHARDS_FROM_ONE_TOTEM.getDefault();
            case "totemShardCanBeEaten" -> TOTEM_SHARD_CAN_BE_EATEN.getDefault();
            case "totemShardGivesProtection" -> TOTEM_SHARD_GIVES_PROTECTION.getDefault();
            case "totemShardProtectionSeconds" -> TOTEM_SHARD_PROTECTION_SECONDS.getDefault();
            case "totemShardPreventsDeath" -> TOTEM_SHARD_PREVENTS_DEATH.getDefault();
            case "totemShardWorksInMainHand" -> TOTEM_SHARD_WORKS_IN_MAIN_HAND.getDefault();
            case "totemShardWorksInOffhand" -> TOTEM_SHARD_WORKS_IN_OFFHAND.getDefault();
            case "showStateMobEffects" -> SHOW_STATE_MOB_EFFECTS.getDefault();
            case "zombieFreshStageSeconds" -> ZOMBIE_FRESH_STAGE_SECONDS.getDefault();
            case "zombieRottingStageSeconds" -> ZOMBIE_ROTTING_STAGE_SECONDS.getDefault();
            case "enableSkeletonStages" -> ENABLE_SKELETON_STAGES.getDefault();
            case "skeletonBoneHealAmount" -> SKELETON_BONE_HEAL_AMOUNT.getDefault();
            case "skeletonBoneHealCooldownSeconds" -> SKELETON_BONE_HEAL_COOLDOWN_SECONDS.getDefault();
            case "skeletonStageModifiers" -> SKELETON_STAGE_MODIFIERS.getDefault();
            case "skeletonInfiniteArrows" -> SKELETON_INFINITE_ARROWS.getDefault();
            case "witherSkeletonInfiniteArrows" -> WITHER_SKELETON_INFINITE_ARROWS.getDefault();
            case "skeletonInfiniteRangedWeaponDurability" -> SKELETON_INFINITE_RANGED_WEAPON_DURABILITY.getDefault();
            case "witherSkeletonInfiniteSwordDurability" -> WITHER_SKELETON_INFINITE_SWORD_DURABILITY.getDefault();
            case "witherSkeletonSwordDamageBonusPercent" -> WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT.getDefault();
            case "witherSkeletonAppliesWither" -> WITHER_SKELETON_APPLIES_WITHER.getDefault();
            case "witherSkeletonWitherDurationSeconds" -> WITHER_SKELETON_WITHER_DURATION_SECONDS.getDefault();
            case "skeletonSunBurns" -> SKELETON_SUN_BURNS.getDefault();
            case "witherBossIgnoresWitherSkeletonPlayers" -> WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS.getDefault();
            case "enableInfectedDirt" -> ENABLE_INFECTED_DIRT.getDefault();
            case "zombieDirtConversion" -> ZOMBIE_DIRT_CONVERSION.getDefault();
            case "humanInfectedDirtPenalty" -> HUMAN_INFECTED_DIRT_PENALTY.getDefault();
            case "enableInfectedWaterBlockSpread" -> ENABLE_INFECTED_WATER_BLOCK_SPREAD.getDefault();
            case "enableInfectedWaterFluidSpread" -> ENABLE_INFECTED_WATER_FLUID_SPREAD.getDefault();
            case "allowWaterToInfectRiversAndOceans" -> ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS.getDefault();
            case "infectedDirtStepInfection" -> INFECTED_DIRT_STEP_INFECTION.getDefault();
            case "humanInfectedDirtInventoryInfection" -> HUMAN_INFECTED_DIRT_INVENTORY_INFECTION.getDefault();
            case "infectedWaterSwimInfection" -> INFECTED_WATER_SWIM_INFECTION.getDefault();
            case "zombieRegenInterval" -> ZOMBIE_REGEN_INTERVAL.getDefault();
            case "infectedSpreadPerChunkPerSecond" -> INFECTED_SPREAD_PER_CHUNK_PER_SECOND.getDefault();
            // Converted here because optionValueToInt would truncate a Double: a default of 0.5
            // seconds would otherwise come out as 0 instead of 5 tenths.
            case "infectedWaterSpreadIntervalSeconds" -> secondsToTenths(INFECTED_WATER_SPREAD_INTERVAL_SECONDS.getDefault());
            default -> 0;
        };
        // Because each arm is boxed into Object first, the Boolean and Number checks in
        // optionValueToInt decide the encoding rather than the switch arms.
        return optionValueToInt(value);
    }

    /**
     * Maps an option key to its dotted TOML path by prefixing the section pushed around its
     * definition, for example zombieHealthModifier becomes zombieForm.zombieHealthModifier. These
     * groups have to stay in step with the push/pop blocks above, or the returned path names a
     * section the value is not in.
     */
    public static String getServerOptionTomlPath(String key) {
        return switch (key) {
            case "enableZombificationOnDeath", "respawnAtDeathLocation",
                 "blindnessOnTransformSeconds", "blindnessOnCureSeconds", "dropInventoryOnZombification",
                 "dropHotbarOnZombification", "dropArmorOnZombification", "dropMainHandOnZombification",
                 "dropOffhandOnZombification" -> "main." + key;
            case "zombieCanUseOnlyHands", "zombieCanOpenChests", "zombieCanUseCraftingTable",
                 "zombieCanSleep", "zombieBurnsInSunlight", "ironGolemsAttackZombiePlayers",
                 "villagersAvoidZombiePlayers", "hostileMobsIgnoreZombiePlayers",
                 "zombieHasNightVision", "zombieNightVisionOnlyAtNight",
                 "zombieCanSprintInSunlight", "zombieCanSprintAtNight", "zombieCanSprintInRain",
                 "zombieCanSprintInCaves", "zombieSprintSpeedBonusPercent", "zombiePrefersRawMeat",
                 "zombieCookedFoodPenalty", "infectedFoodPenaltyPercent", "zombieCanOpenDoors",
                 "zombieCanOpenTrapdoors", "zombieCanOpenFenceGates",
                 "zombieCanUseButtonsAndLevers", "zombieDamageMultiplierPercent",
                 "zombieHealthModifier",
                 "zombieStageModifiers" -> "zombieForm." + key;
            // Cure group; curePreparationWindowSeconds belongs here even though it is not a
            // boolean requirement.
            case "enableRitualCure", "requireWeaknessForCure", "requireGoldenAppleForCure",
                 "requireHeartOfLifeForCure", "curePreparationWindowSeconds" -> "cure." + key;
            case "enableCureByKillingPlayer", "stealBodyInPvp", "bodyStealCooldownSeconds",
                 "victimBecomesZombie" -> "pvpExchange." + key;
            case "enableInfection", "infectionPerZombiePlayerHit", "goldenAppleInfectionReduction",
                 "totemShardInfectionReduction", "infectionDecayOverTime",
                 "vanillaZombiesCanInfect", "caveSpidersCanInfect", "normalSpidersCanInfect",
                 "infectionFromVanillaZombieHit", "infectionFromCaveSpiderHit",
                 "infectedNauseaEnabled", "infectedNauseaMinInfection",
                 "infectedNauseaDurationSeconds", "infectedNauseaLowIntervalSeconds",
                 "infectedNauseaMediumIntervalSeconds", "infectedNauseaHighIntervalSeconds" -> "infection." + key;
            case "totemShardsFromOneTotem", "totemShardCanBeEaten", "totemShardGivesProtection",
                 "totemShardProtectionSeconds", "totemShardPreventsDeath",
                 "totemShardWorksInMainHand", "totemShardWorksInOffhand" -> "totemShard." + key;
            case "showStateMobEffects", "zombieFreshStageSeconds",
                 "zombieRottingStageSeconds" -> "stateStages." + key;
            case "enableSkeletonStages", "skeletonBoneHealAmount",
                 "skeletonBoneHealCooldownSeconds", "skeletonStageModifiers",
                 "skeletonInfiniteArrows", "witherSkeletonInfiniteArrows",
                 "skeletonInfiniteRangedWeaponDurability", "witherSkeletonInfiniteSwordDurability",
                 "witherSkeletonSwordDamageBonusPercent", "witherSkeletonAppliesWither",
                 "witherSkeletonWitherDurationSeconds", "skeletonSunBurns",
                 "witherBossIgnoresWitherSkeletonPlayers" -> "skeletonForm." + key;
            // infectedSpreadPerChunkPerSecond gets a path here although it is not in
            // SERVER_OPTION_KEYS.
            case "enableInfectedDirt", "zombieDirtConversion",
                 "humanInfectedDirtPenalty", "enableInfectedWaterBlockSpread",
                 "enableInfectedWaterFluidSpread", "allowWaterToInfectRiversAndOceans",
                 "infectedDirtStepInfection", "humanInfectedDirtInventoryInfection",
                 "infectedWaterSwimInfection",
                 "zombieRegenInterval", "infectedSpreadPerChunkPerSecond",
                 "infectedWaterSpreadIntervalSeconds" -> "infectedDirt." + key;
            // An unknown key comes back unchanged, with no section prefix, so the result is not
            // distinguishable from a top-level path.
            default -> key;
        };
    }

    /**
     * Normalises a boxed config value to the int encoding. true and false become 1 and 0, and any
     * Number is narrowed with intValue, which truncates fractions toward zero (2.9 gives 2, -2.9
     * gives -2). Anything else, including null since instanceof is false for it, becomes 0.
     */
    private static int optionValueToInt(Object value) {
        if (value instanceof Boolean booleanValue) {
            return booleanValue ? 1 : 0;
        }
        if (value instanceof Number number) {
            return number.intValue();
        }
        return 0;
    }

    /**
     * Names the single key whose int value means tenths of a second, so 25 stands for 2.5 seconds;
     * every other int option is taken at face value.
     */
    public static boolean isServerOptionTenths(String key) {
        return "infectedWaterSpreadIntervalSeconds".equals(key);
    }

    /**
     * Rounds to the nearest tenth, then clamps to 1 to 600 to match the spec range of 0.1 to 60.0
     * seconds. Examples: 2.34 gives 23.4 and then 23; 2.35 gives 23.5 and then 24, since
     * Math.round rounds halves up; 0.0 gives 1; 75.0 gives 750 and then 600.
     */
    public static int secondsToTenths(double seconds) {
        return Math.max(1, Math.min(600, (int) Math.round(seconds * 10.0D)));
    }

    /**
     * Inverse of secondsToTenths: the int is clamped to 1 to 600 before dividing, so 25 gives 2.5
     * seconds, 0 or any negative gives 0.1, and 9000 gives 60.0. The results stay inside the
     * spec's 0.1 to 60.0 range.
     */
    public static double tenthsToSeconds(int tenths) {
        return Math.max(1, Math.min(600, tenths)) / 10.0D;
    }

    /**
     * Writes one option through the spec and then refreshes the cached fields, returning false
     * only for a key with no case. Ints go to the spec as given, booleans as value != 0, the
     * interval after conversion from tenths. Without a loaded spec the private set helpers do
     * nothing, so the change survives only in the cached field until the next load; with one, each
     * call saves the config file.
     */
    public static boolean setServerOption(String key, int value) {
        switch (key) {
            // Any non-zero int enables a boolean option, so 1, -1 and 7 all mean true.
            case "enableZombificationOnDeath" -> set(ENABLE_ZOMBIFICATION_ON_DEATH, value != 0);
            case "dropInventoryOnZombification" -> set(DROP_INVENTORY_ON_ZOMBIFICATION, value != 0);
            case "dropHotbarOnZombification" -> set(DROP_HOTBAR_ON_ZOMBIFICATION, value != 0);
            case "dropArmorOnZombification" -> set(DROP_ARMOR_ON_ZOMBIFICATION, value != 0);
            case "dropMainHandOnZombification" -> set(DROP_MAIN_HAND_ON_ZOMBIFICATION, value != 0);
            case "dropOffhandOnZombification" -> set(DROP_OFFHAND_ON_ZOMBIFICATION, value != 0);
            case "zombieCanUseOnlyHands" -> set(ZOMBIE_CAN_USE_ONLY_HANDS, value != 0);
            case "zombieBurnsInSunlight" -> set(ZOMBIE_BURNS_IN_SUNLIGHT, value != 0);
            case "hostileMobsIgnoreZombiePlayers" -> set(HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS, value != 0);
            case "zombieHasNightVision" -> set(ZOMBIE_HAS_NIGHT_VISION, value != 0);
            case "zombieCanOpenDoors" -> set(ZOMBIE_CAN_OPEN_DOORS, value != 0);
            case "zombieCanOpenTrapdoors" -> set(ZOMBIE_CAN_OPEN_TRAPDOORS, value != 0);
            case "zombieCanOpenFenceGates" -> set(ZOMBIE_CAN_OPEN_FENCE_GATES, value != 0);
            case "enableCureByKillingPlayer" -> set(ENABLE_CURE_BY_KILLING_PLAYER, value != 0);
            case "stealBodyInPvp" -> set(STEAL_BODY_IN_PVP, value != 0);
            case "victimBecomesZombie" -> set(VICTIM_BECOMES_ZOMBIE, value != 0);
            case "enableInfection" -> set(ENABLE_INFECTION, value != 0);
            case "vanillaZombiesCanInfect" -> set(VANILLA_ZOMBIES_CAN_INFECT, value != 0);
            case "caveSpidersCanInfect" -> set(CAVE_SPIDERS_CAN_INFECT, value != 0);
            case "normalSpidersCanInfect" -> set(NORMAL_SPIDERS_CAN_INFECT, value != 0);
            case "infectedNauseaEnabled" -> set(INFECTED_NAUSEA_ENABLED, value != 0);
            case "showStateMobEffects" -> set(SHOW_STATE_MOB_EFFECTS, value != 0);
            case "enableSkeletonStages" -> set(ENABLE_SKELETON_STAGES, value != 0);
            case "skeletonStageModifiers" -> set(SKELETON_STAGE_MODIFIERS, value != 0);
            case "skeletonInfiniteArrows" -> set(SKELETON_INFINITE_ARROWS, value != 0);
            case "witherSkeletonInfiniteArrows" -> set(WITHER_SKELETON_INFINITE_ARROWS, value != 0);
            case "skeletonInfiniteRangedWeaponDurability" -> set(SKELETON_INFINITE_RANGED_WEAPON_DURABILITY, value != 0);
            case "witherSkeletonInfiniteSwordDurability" -> set(WITHER_SKELETON_INFINITE_SWORD_DURABILITY, value != 0);
            case "witherSkeletonAppliesWither" -> set(WITHER_SKELETON_APPLIES_WITHER, value != 0);
            case "skeletonSunBurns" -> set(SKELETON_SUN_BURNS, value != 0);
            case "witherBossIgnoresWitherSkeletonPlayers" -> set(WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS, value != 0);
            case "infectionPerZombiePlayerHit" -> set(INFECTION_PER_ZOMBIE_PLAYER_HIT, value);
            case "infectionFromVanillaZombieHit" -> set(INFECTION_FROM_VANILLA_ZOMBIE_HIT, value);
            case "infectionFromCaveSpiderHit" -> set(INFECTION_FROM_CAVE_SPIDER_HIT, value);
            case "zombieSprintSpeedBonusPercent" -> set(ZOMBIE_SPRINT_SPEED_BONUS_PERCENT, value);
            case "zombieDamageMultiplierPercent" -> set(ZOMBIE_DAMAGE_MULTIPLIER_PERCENT, value);
            case "zombieHealthModifier" -> set(ZOMBIE_HEALTH_MODIFIER, value);
            case "skeletonBoneHealAmount" -> set(SKELETON_BONE_HEAL_AMOUNT, value);
            case "skeletonBoneHealCooldownSeconds" -> set(SKELETON_BONE_HEAL_COOLDOWN_SECONDS, value);
            case "witherSkeletonSwordDamageBonusPercent" -> set(WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT, value);
            case "witherSkeletonWitherDurationSeconds" -> set(WITHER_SKELETON_WITHER_DURATION_SECONDS, value);
            case "zombieCanOpenChests" -> set(ZOMBIE_CAN_OPEN_CHESTS, value != 0);
            case "zombieCanUseCraftingTable" -> set(ZOMBIE_CAN_USE_CRAFTING_TABLE, value != 0);
            case "zombieCanSleep" -> set(ZOMBIE_CAN_SLEEP, value != 0);
            case "zombieCanUseButtonsAndLevers" -> set(ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS, value != 0);
            case "zombiePrefersRawMeat" -> set(ZOMBIE_PREFERS_RAW_MEAT, value != 0);
            case "zombieCookedFoodPenalty" -> set(ZOMBIE_COOKED_FOOD_PENALTY, value != 0);
            case "ironGolemsAttackZombiePlayers" -> set(IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS, value != 0);
            case "villagersAvoidZombiePlayers" -> set(VILLAGERS_AVOID_ZOMBIE_PLAYERS, value != 0);
            case "zombieNightVisionOnlyAtNight" -> set(ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT, value != 0);
            case "enableRitualCure" -> set(ENABLE_RITUAL_CURE, value != 0);
            case "requireWeaknessForCure" -> set(REQUIRE_WEAKNESS_FOR_CURE, value != 0);
            case "requireGoldenAppleForCure" -> set(REQUIRE_GOLDEN_APPLE_FOR_CURE, value != 0);
            case "totemShardCanBeEaten" -> set(TOTEM_SHARD_CAN_BE_EATEN, value != 0);
            case "totemShardGivesProtection" -> set(TOTEM_SHARD_GIVES_PROTECTION, value != 0);
            case "totemShardPreventsDeath" -> set(TOTEM_SHARD_PREVENTS_DEATH, value != 0);
            case "enableInfectedDirt" -> set(ENABLE_INFECTED_DIRT, value != 0);
            case "zombieDirtConversion" -> set(ZOMBIE_DIRT_CONVERSION, value != 0);
            case "humanInfectedDirtPenalty" -> set(HUMAN_INFECTED_DIRT_PENALTY, value != 0);
            case "enableInfectedWaterBlockSpread" -> set(ENABLE_INFECTED_WATER_BLOCK_SPREAD, value != 0);
            case "enableInfectedWaterFluidSpread" -> set(ENABLE_INFECTED_WATER_FLUID_SPREAD, value != 0);
            case "allowWaterToInfectRiversAndOceans" -> set(ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS, value != 0);
            case "infectedDirtStepInfection" -> set(INFECTED_DIRT_STEP_INFECTION, value);
            case "humanInfectedDirtInventoryInfection" -> set(HUMAN_INFECTED_DIRT_INVENTORY_INFECTION, value);
            case "infectedWaterSwimInfection" -> set(INFECTED_WATER_SWIM_INFECTION, value);
            case "zombieRegenInterval" -> set(ZOMBIE_REGEN_INTERVAL, value);
            case "infectedSpreadPerChunkPerSecond" -> set(INFECTED_SPREAD_PER_CHUNK_PER_SECOND, value);
            // The incoming int is tenths: 25 is stored in the spec as 2.5 seconds, and 0 as 0.1
            // after the clamp.
            case "infectedWaterSpreadIntervalSeconds" -> set(INFECTED_WATER_SPREAD_INTERVAL_SECONDS, tenthsToSeconds(value));
            case "respawnAtDeathLocation" -> set(RESPAWN_AT_DEATH_LOCATION, value != 0);
            case "blindnessOnTransformSeconds" -> set(BLINDNESS_ON_TRANSFORM_SECONDS, value);
            case "blindnessOnCureSeconds" -> set(BLINDNESS_ON_CURE_SECONDS, value);
            case "zombieCanSprintInSunlight" -> set(ZOMBIE_CAN_SPRINT_IN_SUNLIGHT, value != 0);
            case "zombieCanSprintAtNight" -> set(ZOMBIE_CAN_SPRINT_AT_NIGHT, value != 0);
            case "zombieCanSprintInRain" -> set(ZOMBIE_CAN_SPRINT_IN_RAIN, value != 0);
            case "zombieCanSprintInCaves" -> set(ZOMBIE_CAN_SPRINT_IN_CAVES, value != 0);
            case "infectedFoodPenaltyPercent" -> set(INFECTED_FOOD_PENALTY_PERCENT, value);
            case "zombieStageModifiers" -> set(ZOMBIE_STAGE_MODIFIERS, value != 0);
            case "requireHeartOfLifeForCure" -> set(REQUIRE_HEART_OF_LIFE_FOR_CURE, value != 0);
            case "curePreparationWindowSeconds" -> set(CURE_PREPARATION_WINDOW_SECONDS, value);
            case "bodyStealCooldownSeconds" -> set(BODY_STEAL_COOLDOWN_SECONDS, value);
            case "goldenAppleInfectionReduction" -> set(GOLDEN_APPLE_INFECTION_REDUCTION, value);
            case "totemShardInfectionReduction" -> set(TOTEM_SHARD_INFECTION_REDUCTION, value);
            case "infectionDecayOverTime" -> set(INFECTION_DECAY_OVER_TIME, value != 0);
            case "infectedNauseaMinInfection" -> set(INFECTED_NAUSEA_MIN_INFECTION, value);
            case "infectedNauseaDurationSeconds" -> set(INFECTED_NAUSEA_DURATION_SECONDS, value);
            case "infectedNauseaLowIntervalSeconds" -> set(INFECTED_NAUSEA_LOW_INTERVAL_SECONDS, value);
            case "infectedNauseaMediumIntervalSeconds" -> set(INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS, value);
            case "infectedNauseaHighIntervalSeconds" -> set(INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS, value);
            case "totemShardsFromOneTotem" -> set(TOTEM_SHARDS_FROM_ONE_TOTEM, value);
            case "totemShardProtectionSeconds" -> set(TOTEM_SHARD_PROTECTION_SECONDS, value);
            case "totemShardWorksInMainHand" -> set(TOTEM_SHARD_WORKS_IN_MAIN_HAND, value != 0);
            case "totemShardWorksInOffhand" -> set(TOTEM_SHARD_WORKS_IN_OFFHAND, value != 0);
            case "zombieFreshStageSeconds" -> set(ZOMBIE_FRESH_STAGE_SECONDS, value);
            case "zombieRottingStageSeconds" -> set(ZOMBIE_ROTTING_STAGE_SECONDS, value);
            // Returns before caching, so an unrecognised key leaves both the spec and the static
            // fields untouched.
            default -> { return false; }
        }
        // Updates the cached field even when the spec is not loaded, which is the only place the
        // new value is kept in that case.
        cacheServerOption(key, value);
        // With a loaded spec, re-reads the whole set of cached fields from the spec so they match
        // what was stored, including the rotting-stage floor, which cacheServerOption does not
        // apply.
        if (SPEC.isLoaded()) {
            cacheValues();
        }
        return true;
    }

    /**
     * Reads the cached fields, not the spec, so it also reflects values applied by
     * applySyncedServerOptions that were never saved. The encoding matches getDefaultServerOption:
     * booleans as 1 or 0, ints as they are, the interval as tenths. Unknown keys return 0.
     */
    public static int getServerOption(String key) {
        return switch (key) {
            case "enableZombificationOnDeath" -> enableZombificationOnDeath ? 1 : 0;
            case "dropInventoryOnZombification" -> dropInventoryOnZombification ? 1 : 0;
            case "dropHotbarOnZombification" -> dropHotbarOnZombification ? 1 : 0;
            case "dropArmorOnZombification" -> dropArmorOnZombification ? 1 : 0;
            case "dropMainHandOnZombification" -> dropMainHandOnZombification ? 1 : 0;
            case "dropOffhandOnZombification" -> dropOffhandOnZombification ? 1 : 0;
            case "zombieCanUseOnlyHands" -> zombieCanUseOnlyHands ? 1 : 0;
            case "zombieBurnsInSunlight" -> zombieBurnsInSunlight ? 1 : 0;
            case "hostileMobsIgnoreZombiePlayers" -> hostileMobsIgnoreZombiePlayers ? 1 : 0;
            case "zombieHasNightVision" -> zombieHasNightVision ? 1 : 0;
            case "zombieCanOpenDoors" -> zombieCanOpenDoors ? 1 : 0;
            case "zombieCanOpenTrapdoors" -> zombieCanOpenTrapdoors ? 1 : 0;
            case "zombieCanOpenFenceGates" -> zombieCanOpenFenceGates ? 1 : 0;
            case "enableCureByKillingPlayer" -> enableCureByKillingPlayer ? 1 : 0;
            case "stealBodyInPvp" -> stealBodyInPvp ? 1 : 0;
            case "victimBecomesZombie" -> victimBecomesZombie ? 1 : 0;
            case "enableInfection" -> enableInfection ? 1 : 0;
            case "vanillaZombiesCanInfect" -> vanillaZombiesCanInfect ? 1 : 0;
            case "caveSpidersCanInfect" -> caveSpidersCanInfect ? 1 : 0;
            case "normalSpidersCanInfect" -> normalSpidersCanInfect ? 1 : 0;
            case "infectedNauseaEnabled" -> infectedNauseaEnabled ? 1 : 0;
            case "showStateMobEffects" -> showStateMobEffects ? 1 : 0;
            case "enableSkeletonStages" -> enableSkeletonStages ? 1 : 0;
            case "skeletonStageModifiers" -> skeletonStageModifiers ? 1 : 0;
            case "skeletonInfiniteArrows" -> skeletonInfiniteArrows ? 1 : 0;
            case "witherSkeletonInfiniteArrows" -> witherSkeletonInfiniteArrows ? 1 : 0;
            case "skeletonInfiniteRangedWeaponDurability" -> skeletonInfiniteRangedWeaponDurability ? 1 : 0;
            case "witherSkeletonInfiniteSwordDurability" -> witherSkeletonInfiniteSwordDurability ? 1 : 0;
            case "witherSkeletonAppliesWither" -> witherSkeletonAppliesWither ? 1 : 0;
            case "skeletonSunBurns" -> skeletonSunBurns ? 1 : 0;
            case "witherBossIgnoresWitherSkeletonPlayers" -> witherBossIgnoresWitherSkeletonPlayers ? 1 : 0;
            case "infectionPerZombiePlayerHit" -> infectionPerZombiePlayerHit;
            case "infectionFromVanillaZombieHit" -> infectionFromVanillaZombieHit;
            case "infectionFromCaveSpiderHit" -> infectionFromCaveSpiderHit;
            case "zombieSprintSpeedBonusPercent" -> zombieSprintSpeedBonusPercent;
            case "zombieDamageMultiplierPercent" -> zombieDamageMultiplierPercent;
            case "zombieHealthModifier" -> zombieHealthModifier;
            case "skeletonBoneHealAmount" -> skeletonBoneHealAmount;
            case "skeletonBoneHealCooldownSeconds" -> skeletonBoneHealCooldownSeconds;
            case "witherSkeletonSwordDamageBonusPercent" -> witherSkeletonSwordDamageBonusPercent;
            case "witherSkeletonWitherDurationSeconds" -> witherSkeletonWitherDurationSeconds;
            case "zombieStageModifiers" -> zombieStageModifiers ? 1 : 0;
            case "zombieCanOpenChests" -> zombieCanOpenChests ? 1 : 0;
            case "zombieCanUseCraftingTable" -> zombieCanUseCraftingTable ? 1 : 0;
            case "zombieCanSleep" -> zombieCanSleep ? 1 : 0;
            case "zombieCanUseButtonsAndLevers" -> zombieCanUseButtonsAndLevers ? 1 : 0;
            case "zombiePrefersRawMeat" -> zombiePrefersRawMeat ? 1 : 0;
            case "zombieCookedFoodPenalty" -> zombieCookedFoodPenalty ? 1 : 0;
            case "ironGolemsAttackZombiePlayers" -> ironGolemsAttackZombiePlayers ? 1 : 0;
            case "villagersAvoidZombiePlayers" -> villagersAvoidZombiePlayers ? 1 : 0;
            case "zombieNightVisionOnlyAtNight" -> zombieNightVisionOnlyAtNight ? 1 : 0;
            case "enableRitualCure" -> enableRitualCure ? 1 : 0;
            case "requireWeaknessForCure" -> requireWeaknessForCure ? 1 : 0;
            case "requireGoldenAppleForCure" -> requireGoldenAppleForCure ? 1 : 0;
            case "totemShardCanBeEaten" -> totemShardCanBeEaten ? 1 : 0;
            case "totemShardGivesProtection" -> totemShardGivesProtection ? 1 : 0;
            case "totemShardPreventsDeath" -> totemShardPreventsDeath ? 1 : 0;
            case "enableInfectedDirt" -> enableInfectedDirt ? 1 : 0;
            case "zombieDirtConversion" -> zombieDirtConversion ? 1 : 0;
            case "humanInfectedDirtPenalty" -> humanInfectedDirtPenalty ? 1 : 0;
            case "enableInfectedWaterBlockSpread" -> enableInfectedWaterBlockSpread ? 1 : 0;
            case "enableInfectedWaterFluidSpread" -> enableInfectedWaterFluidSpread ? 1 : 0;
            case "allowWaterToInfectRiversAndOceans" -> allowWaterToInfectRiversAndOceans ? 1 : 0;
            case "infectedDirtStepInfection" -> infectedDirtStepInfection;
            case "humanInfectedDirtInventoryInfection" -> humanInfectedDirtInventoryInfection;
            case "infectedWaterSwimInfection" -> infectedWaterSwimInfection;
            case "zombieRegenInterval" -> zombieRegenInterval;
            case "infectedSpreadPerChunkPerSecond" -> infectedSpreadPerChunkPerSecond;
            // 2.5 seconds reads back as 25; a cached value outside 0.1 to 60.0 is clamped on the
            // way out, so 90.0 reads back as 600.
            case "infectedWaterSpreadIntervalSeconds" -> secondsToTenths(infectedWaterSpreadIntervalSeconds);
            case "respawnAtDeathLocation" -> respawnAtDeathLocation ? 1 : 0;
            case "blindnessOnTransformSeconds" -> blindnessOnTransformSeconds;
            case "blindnessOnCureSeconds" -> blindnessOnCureSeconds;
            case "zombieCanSprintInSunlight" -> zombieCanSprintInSunlight ? 1 : 0;
            case "zombieCanSprintAtNight" -> zombieCanSprintAtNight ? 1 : 0;
            case "zombieCanSprintInRain" -> zombieCanSprintInRain ? 1 : 0;
            case "zombieCanSprintInCaves" -> zombieCanSprintInCaves ? 1 : 0;
            case "infectedFoodPenaltyPercent" -> infectedFoodPenaltyPercent;
            case "requireHeartOfLifeForCure" -> requireHeartOfLifeForCure ? 1 : 0;
            case "curePreparationWindowSeconds" -> curePreparationWindowSeconds;
            case "bodyStealCooldownSeconds" -> bodyStealCooldownSeconds;
            case "goldenAppleInfectionReduction" -> goldenAppleInfectionReduction;
            case "totemShardInfectionReduction" -> totemShardInfectionReduction;
            case "infectionDecayOverTime" -> infectionDecayOverTime ? 1 : 0;
            case "infectedNauseaMinInfection" -> infectedNauseaMinInfection;
            case "infectedNauseaDurationSeconds" -> infectedNauseaDurationSeconds;
            case "infectedNauseaLowIntervalSeconds" -> infectedNauseaLowIntervalSeconds;
            case "infectedNauseaMediumIntervalSeconds" -> infectedNauseaMediumIntervalSeconds;
            case "infectedNauseaHighIntervalSeconds" -> infectedNauseaHighIntervalSeconds;
            case "totemShardsFromOneTotem" -> totemShardsFromOneTotem;
            case "totemShardProtectionSeconds" -> totemShardProtectionSeconds;
            case "totemShardWorksInMainHand" -> totemShardWorksInMainHand ? 1 : 0;
            case "totemShardWorksInOffhand" -> totemShardWorksInOffhand ? 1 : 0;
            case "zombieFreshStageSeconds" -> zombieFreshStageSeconds;
            case "zombieRottingStageSeconds" -> zombieRottingStageSeconds;
            default -> 0;
        };
    }

    /**
     * Saves the whole spec on request. Without a loaded spec it only logs a warning. Save failures
     * of any Exception type are logged, not thrown, so the caller gets no signal that the write
     * failed.
     */
    public static void persist() {
        if (!SPEC.isLoaded()) {
            ExampleMod.LOGGER.warn("Afterdeath server config is not loaded; settings were not written to disk");
            return;
        }
        try {
            SPEC.save();
        } catch (Exception exception) {
            ExampleMod.LOGGER.error("Failed to save afterdeath server config", exception);
        }
    }

    /**
     * Shared shape of the three set overloads: do nothing without a loaded spec, set the value,
     * save it, then save the whole spec. Only IllegalStateException is caught and logged with the
     * option path; other exceptions reach setServerOption's caller. Because SPEC.save() runs
     * inside each call, setting several options writes the file once per option.
     */
    private static void set(ForgeConfigSpec.BooleanValue configValue, boolean value) {
        if (!SPEC.isLoaded()) {
            return;
        }
        configValue.set(value);
        try {
            configValue.save();
            SPEC.save();
        } catch (IllegalStateException exception) {
            ExampleMod.LOGGER.error("Failed to save afterdeath server config value {}", configValue.getPath(), exception);
        }
    }

    /**
     * Integer variant of the same steps; the int is handed to the spec unchanged, with no clamping
     * to the defineInRange bounds in this class.
     */
    private static void set(ForgeConfigSpec.IntValue configValue, int value) {
        if (!SPEC.isLoaded()) {
            return;
        }
        configValue.set(value);
        try {
            configValue.save();
            SPEC.save();
        } catch (IllegalStateException exception) {
            ExampleMod.LOGGER.error("Failed to save afterdeath server config value {}", configValue.getPath(), exception);
        }
    }

    /**
     * Double variant, called only for the spread interval, after tenthsToSeconds has already
     * limited the value to 0.1 to 60.0.
     */
    private static void set(ForgeConfigSpec.DoubleValue configValue, double value) {
        if (!SPEC.isLoaded()) {
            return;
        }
        configValue.set(value);
        try {
            configValue.save();
            SPEC.save();
        } catch (IllegalStateException exception) {
            ExampleMod.LOGGER.error("Failed to save afterdeath server config value {}", configValue.getPath(), exception);
        }
    }

    /**
     * Assigns one cached field from the int encoding without touching the spec: booleans become
     * value != 0, ints are stored raw with no range check, and the interval is converted from
     * tenths. The rotting-stage floor used by cacheValues is not applied here.
     */
    private static void cacheServerOption(String key, int value) {
        switch (key) {
            case "enableZombificationOnDeath" -> enableZombificationOnDeath = value != 0;
            case "dropInventoryOnZombification" -> dropInventoryOnZombification = value != 0;
            case "dropHotbarOnZombification" -> dropHotbarOnZombification = value != 0;
            case "dropArmorOnZombification" -> dropArmorOnZombification = value != 0;
            case "dropMainHandOnZombification" -> dropMainHandOnZombification = value != 0;
            case "dropOffhandOnZombification" -> dropOffhandOnZombification = value != 0;
            case "zombieCanUseOnlyHands" -> zombieCanUseOnlyHands = value != 0;
            case "zombieBurnsInSunlight" -> zombieBurnsInSunlight = value != 0;
            case "hostileMobsIgnoreZombiePlayers" -> hostileMobsIgnoreZombiePlayers = value != 0;
            case "zombieHasNightVision" -> zombieHasNightVision = value != 0;
            case "zombieCanOpenDoors" -> zombieCanOpenDoors = value != 0;
            case "zombieCanOpenTrapdoors" -> zombieCanOpenTrapdoors = value != 0;
            case "zombieCanOpenFenceGates" -> zombieCanOpenFenceGates = value != 0;
            case "enableCureByKillingPlayer" -> enableCureByKillingPlayer = value != 0;
            case "stealBodyInPvp" -> stealBodyInPvp = value != 0;
            case "victimBecomesZombie" -> victimBecomesZombie = value != 0;
            case "enableInfection" -> enableInfection = value != 0;
            case "vanillaZombiesCanInfect" -> vanillaZombiesCanInfect = value != 0;
            case "caveSpidersCanInfect" -> caveSpidersCanInfect = value != 0;
            case "normalSpidersCanInfect" -> normalSpidersCanInfect = value != 0;
            case "infectedNauseaEnabled" -> infectedNauseaEnabled = value != 0;
            case "showStateMobEffects" -> showStateMobEffects = value != 0;
            case "enableSkeletonStages" -> enableSkeletonStages = value != 0;
            case "skeletonBoneHealAmount" -> skeletonBoneHealAmount = value;
            case "skeletonBoneHealCooldownSeconds" -> skeletonBoneHealCooldownSeconds = value;
            case "skeletonStageModifiers" -> skeletonStageModifiers = value != 0;
            case "skeletonInfiniteArrows" -> skeletonInfiniteArrows = value != 0;
            case "witherSkeletonInfiniteArrows" -> witherSkeletonInfiniteArrows = value != 0;
            case "skeletonInfiniteRangedWeaponDurability" -> skeletonInfiniteRangedWeaponDurability = value != 0;
            case "witherSkeletonInfiniteSwordDurability" -> witherSkeletonInfiniteSwordDurability = value != 0;
            case "witherSkeletonSwordDamageBonusPercent" -> witherSkeletonSwordDamageBonusPercent = value;
            case "witherSkeletonAppliesWither" -> witherSkeletonAppliesWither = value != 0;
            case "witherSkeletonWitherDurationSeconds" -> witherSkeletonWitherDurationSeconds = value;
            case "skeletonSunBurns" -> skeletonSunBurns = value != 0;
            case "witherBossIgnoresWitherSkeletonPlayers" -> witherBossIgnoresWitherSkeletonPlayers = value != 0;
            case "infectionPerZombiePlayerHit" -> infectionPerZombiePlayerHit = value;
            case "infectionFromVanillaZombieHit" -> infectionFromVanillaZombieHit = value;
            case "infectionFromCaveSpiderHit" -> infectionFromCaveSpiderHit = value;
            case "zombieSprintSpeedBonusPercent" -> zombieSprintSpeedBonusPercent = value;
            case "zombieDamageMultiplierPercent" -> zombieDamageMultiplierPercent = value;
            case "zombieHealthModifier" -> zombieHealthModifier = value;
            case "zombieStageModifiers" -> zombieStageModifiers = value != 0;
            case "zombieCanOpenChests" -> zombieCanOpenChests = value != 0;
            case "zombieCanUseCraftingTable" -> zombieCanUseCraftingTable = value != 0;
            case "zombieCanSleep" -> zombieCanSleep = value != 0;
            case "zombieCanUseButtonsAndLevers" -> zombieCanUseButtonsAndLevers = value != 0;
            case "zombiePrefersRawMeat" -> zombiePrefersRawMeat = value != 0;
            case "zombieCookedFoodPenalty" -> zombieCookedFoodPenalty = value != 0;
            case "ironGolemsAttackZombiePlayers" -> ironGolemsAttackZombiePlayers = value != 0;
            case "villagersAvoidZombiePlayers" -> villagersAvoidZombiePlayers = value != 0;
            case "zombieNightVisionOnlyAtNight" -> zombieNightVisionOnlyAtNight = value != 0;
            case "enableRitualCure" -> enableRitualCure = value != 0;
            case "requireWeaknessForCure" -> requireWeaknessForCure = value != 0;
            case "requireGoldenAppleForCure" -> requireGoldenAppleForCure = value != 0;
            case "totemShardCanBeEaten" -> totemShardCanBeEaten = value != 0;
            case "totemShardGivesProtection" -> totemShardGivesProtection = value != 0;
            case "totemShardPreventsDeath" -> totemShardPreventsDeath = value != 0;
            case "enableInfectedDirt" -> enableInfectedDirt = value != 0;
            case "zombieDirtConversion" -> zombieDirtConversion = value != 0;
            case "humanInfectedDirtPenalty" -> humanInfectedDirtPenalty = value != 0;
            case "enableInfectedWaterBlockSpread" -> enableInfectedWaterBlockSpread = value != 0;
            case "enableInfectedWaterFluidSpread" -> enableInfectedWaterFluidSpread = value != 0;
            case "allowWaterToInfectRiversAndOceans" -> allowWaterToInfectRiversAndOceans = value != 0;
            case "infectedDirtStepInfection" -> infectedDirtStepInfection = value;
            case "humanInfectedDirtInventoryInfection" -> humanInfectedDirtInventoryInfection = value;
            case "infectedWaterSwimInfection" -> infectedWaterSwimInfection = value;
            case "zombieRegenInterval" -> zombieRegenInterval = value;
            case "infectedSpreadPerChunkPerSecond" -> infectedSpreadPerChunkPerSecond = value;
            // Tenths again: a value of 5 caches 0.5 seconds, and 0 caches 0.1.
            case "infectedWaterSpreadIntervalSeconds" -> infectedWaterSpreadIntervalSeconds = tenthsToSeconds(value);
            case "respawnAtDeathLocation" -> respawnAtDeathLocation = value != 0;
            case "blindnessOnTransformSeconds" -> blindnessOnTransformSeconds = value;
            case "blindnessOnCureSeconds" -> blindnessOnCureSeconds = value;
            case "zombieCanSprintInSunlight" -> zombieCanSprintInSunlight = value != 0;
            case "zombieCanSprintAtNight" -> zombieCanSprintAtNight = value != 0;
            case "zombieCanSprintInRain" -> zombieCanSprintInRain = value != 0;
            case "zombieCanSprintInCaves" -> zombieCanSprintInCaves = value != 0;
            case "infectedFoodPenaltyPercent" -> infectedFoodPenaltyPercent = value;
            case "requireHeartOfLifeForCure" -> requireHeartOfLifeForCure = value != 0;
            case "curePreparationWindowSeconds" -> curePreparationWindowSeconds = value;
            case "bodyStealCooldownSeconds" -> bodyStealCooldownSeconds = value;
            case "goldenAppleInfectionReduction" -> goldenAppleInfectionReduction = value;
            case "totemShardInfectionReduction" -> totemShardInfectionReduction = value;
            case "infectionDecayOverTime" -> infectionDecayOverTime = value != 0;
            case "infectedNauseaMinInfection" -> infectedNauseaMinInfection = value;
            case "infectedNauseaDurationSeconds" -> infectedNauseaDurationSeconds = value;
            case "infectedNauseaLowIntervalSeconds" -> infectedNauseaLowIntervalSeconds = value;
            case "infectedNauseaMediumIntervalSeconds" -> infectedNauseaMediumIntervalSeconds = value;
            case "infectedNauseaHighIntervalSeconds" -> infectedNauseaHighIntervalSeconds = value;
            case "totemShardsFromOneTotem" -> totemShardsFromOneTotem = value;
            case "totemShardProtectionSeconds" -> totemShardProtectionSeconds = value;
            case "totemShardWorksInMainHand" -> totemShardWorksInMainHand = value != 0;
            case "totemShardWorksInOffhand" -> totemShardWorksInOffhand = value != 0;
            case "zombieFreshStageSeconds" -> zombieFreshStageSeconds = value;
            case "zombieRottingStageSeconds" -> zombieRottingStageSeconds = value;
            // An unknown key does nothing, which is how applySyncedServerOptions passes over keys
            // it cannot place.
            default -> {
            }
        }
    }

    // Cache values after a config load or reload event.
    @SubscribeEvent
    static void onConfigEvent(ModConfigEvent event) {
        // Subscribing to the ModConfigEvent base type receives its subclasses, such as the load
        // and reload events. Other mods' configs fire them too, so the reference comparison with
        // SPEC keeps their events from overwriting these fields; a value edited in the file is
        // picked up here on reload.
        if (event.getConfig().getSpec() == SPEC) {
            cacheValues();
        }
    }

    // Fill the static config fields with defaults while the config is not loaded yet.
    private static void cacheDefaultValues() {
        enableZombificationOnDeath = ENABLE_ZOMBIFICATION_ON_DEATH.getDefault();
        respawnAtDeathLocation = RESPAWN_AT_DEATH_LOCATION.getDefault();
        blindnessOnTransformSeconds = BLINDNESS_ON_TRANSFORM_SECONDS.getDefault();
        blindnessOnCureSeconds = BLINDNESS_ON_CURE_SECONDS.getDefault();
        dropInventoryOnZombification = DROP_INVENTORY_ON_ZOMBIFICATION.getDefault();
        dropHotbarOnZombification = DROP_HOTBAR_ON_ZOMBIFICATION.getDefault();
        dropArmorOnZombification = DROP_ARMOR_ON_ZOMBIFICATION.getDefault();
        dropMainHandOnZombification = DROP_MAIN_HAND_ON_ZOMBIFICATION.getDefault();
        dropOffhandOnZombification = DROP_OFFHAND_ON_ZOMBIFICATION.getDefault();
        zombieCanUseOnlyHands = ZOMBIE_CAN_USE_ONLY_HANDS.getDefault();
        zombieCanOpenChests = ZOMBIE_CAN_OPEN_CHESTS.getDefault();
        zombieCanUseCraftingTable = ZOMBIE_CAN_USE_CRAFTING_TABLE.getDefault();
        zombieCanSleep = ZOMBIE_CAN_SLEEP.getDefault();
        zombieBurnsInSunlight = ZOMBIE_BURNS_IN_SUNLIGHT.getDefault();
        ironGolemsAttackZombiePlayers = IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS.getDefault();
        villagersAvoidZombiePlayers = VILLAGERS_AVOID_ZOMBIE_PLAYERS.getDefault();
        hostileMobsIgnoreZombiePlayers = HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS.getDefault();
        zombieHasNightVision = ZOMBIE_HAS_NIGHT_VISION.getDefault();
        zombieNightVisionOnlyAtNight = ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT.getDefault();
        zombieCanSprintInSunlight = ZOMBIE_CAN_SPRINT_IN_SUNLIGHT.getDefault();
        zombieCanSprintAtNight = ZOMBIE_CAN_SPRINT_AT_NIGHT.getDefault();
        zombieCanSprintInRain = ZOMBIE_CAN_SPRINT_IN_RAIN.getDefault();
        zombieCanSprintInCaves = ZOMBIE_CAN_SPRINT_IN_CAVES.getDefault();
        zombieSprintSpeedBonusPercent = ZOMBIE_SPRINT_SPEED_BONUS_PERCENT.getDefault();
        zombiePrefersRawMeat = ZOMBIE_PREFERS_RAW_MEAT.getDefault();
        zombieCookedFoodPenalty = ZOMBIE_COOKED_FOOD_PENALTY.getDefault();
        infectedFoodPenaltyPercent = INFECTED_FOOD_PENALTY_PERCENT.getDefault();
        zombieCanOpenDoors = ZOMBIE_CAN_OPEN_DOORS.getDefault();
        zombieCanOpenTrapdoors = ZOMBIE_CAN_OPEN_TRAPDOORS.getDefault();
        zombieCanOpenFenceGates = ZOMBIE_CAN_OPEN_FENCE_GATES.getDefault();
        zombieCanUseButtonsAndLevers = ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS.getDefault();
        zombieDamageMultiplierPercent = ZOMBIE_DAMAGE_MULTIPLIER_PERCENT.getDefault();
        zombieHealthModifier = ZOMBIE_HEALTH_MODIFIER.getDefault();
        zombieStageModifiers = ZOMBIE_STAGE_MODIFIERS.getDefault();
        enableRitualCure = ENABLE_RITUAL_CURE.getDefault();
        requireWeaknessForCure = REQUIRE_WEAKNESS_FOR_CURE.getDefault();
        requireGoldenAppleForCure = REQUIRE_GOLDEN_APPLE_FOR_CURE.getDefault();
        requireHeartOfLifeForCure = REQUIRE_HEART_OF_LIFE_FOR_CURE.getDefault();
        curePreparationWindowSeconds = CURE_PREPARATION_WINDOW_SECONDS.getDefault();
        enableCureByKillingPlayer = ENABLE_CURE_BY_KILLING_PLAYER.getDefault();
        stealBodyInPvp = STEAL_BODY_IN_PVP.getDefault();
        bodyStealCooldownSeconds = BODY_STEAL_COOLDOWN_SECONDS.getDefault();
        victimBecomesZombie = VICTIM_BECOMES_ZOMBIE.getDefault();
        enableInfection = ENABLE_INFECTION.getDefault();
        infectionPerZombiePlayerHit = INFECTION_PER_ZOMBIE_PLAYER_HIT.getDefault();
        goldenAppleInfectionReduction = GOLDEN_APPLE_INFECTION_REDUCTION.getDefault();
        totemShardInfectionReduction = TOTEM_SHARD_INFECTION_REDUCTION.getDefault();
        infectionDecayOverTime = INFECTION_DECAY_OVER_TIME.getDefault();
        vanillaZombiesCanInfect = VANILLA_ZOMBIES_CAN_INFECT.getDefault();
        caveSpidersCanInfect = CAVE_SPIDERS_CAN_INFECT.getDefault();
        normalSpidersCanInfect = NORMAL_SPIDERS_CAN_INFECT.getDefault();
        infectionFromVanillaZombieHit = INFECTION_FROM_VANILLA_ZOMBIE_HIT.getDefault();
        infectionFromCaveSpiderHit = INFECTION_FROM_CAVE_SPIDER_HIT.getDefault();
        infectedNauseaEnabled = INFECTED_NAUSEA_ENABLED.getDefault();
        infectedNauseaMinInfection = INFECTED_NAUSEA_MIN_INFECTION.getDefault();
        infectedNauseaDurationSeconds = INFECTED_NAUSEA_DURATION_SECONDS.getDefault();
        infectedNauseaLowIntervalSeconds = INFECTED_NAUSEA_LOW_INTERVAL_SECONDS.getDefault();
        infectedNauseaMediumIntervalSeconds = INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS.getDefault();
        infectedNauseaHighIntervalSeconds = INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS.getDefault();
        totemShardsFromOneTotem = TOTEM_SHARDS_FROM_ONE_TOTEM.getDefault();
        totemShardCanBeEaten = TOTEM_SHARD_CAN_BE_EATEN.getDefault();
        totemShardGivesProtection = TOTEM_SHARD_GIVES_PROTECTION.getDefault();
        totemShardProtectionSeconds = TOTEM_SHARD_PROTECTION_SECONDS.getDefault();
        totemShardPreventsDeath = TOTEM_SHARD_PREVENTS_DEATH.getDefault();
        totemShardWorksInMainHand = TOTEM_SHARD_WORKS_IN_MAIN_HAND.getDefault();
        totemShardWorksInOffhand = TOTEM_SHARD_WORKS_IN_OFFHAND.getDefault();
        showStateMobEffects = SHOW_STATE_MOB_EFFECTS.getDefault();
        zombieFreshStageSeconds = ZOMBIE_FRESH_STAGE_SECONDS.getDefault();
        // With the defaults this is max(1800, 600 + 1) = 1800. The max only matters if the
        // defaults are changed so that fresh reaches rotting, for example fresh 2000 and rotting
        // 1800 would give 2001.
        zombieRottingStageSeconds = Math.max(ZOMBIE_ROTTING_STAGE_SECONDS.getDefault(), zombieFreshStageSeconds + 1);
        enableSkeletonStages = ENABLE_SKELETON_STAGES.getDefault();
        skeletonBoneHealAmount = SKELETON_BONE_HEAL_AMOUNT.getDefault();
        skeletonBoneHealCooldownSeconds = SKELETON_BONE_HEAL_COOLDOWN_SECONDS.getDefault();
        skeletonStageModifiers = SKELETON_STAGE_MODIFIERS.getDefault();
        skeletonInfiniteArrows = SKELETON_INFINITE_ARROWS.getDefault();
        witherSkeletonInfiniteArrows = WITHER_SKELETON_INFINITE_ARROWS.getDefault();
        skeletonInfiniteRangedWeaponDurability = SKELETON_INFINITE_RANGED_WEAPON_DURABILITY.getDefault();
        witherSkeletonInfiniteSwordDurability = WITHER_SKELETON_INFINITE_SWORD_DURABILITY.getDefault();
        witherSkeletonSwordDamageBonusPercent = WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT.getDefault();
        witherSkeletonAppliesWither = WITHER_SKELETON_APPLIES_WITHER.getDefault();
        witherSkeletonWitherDurationSeconds = WITHER_SKELETON_WITHER_DURATION_SECONDS.getDefault();
        skeletonSunBurns = SKELETON_SUN_BURNS.getDefault();
        witherBossIgnoresWitherSkeletonPlayers = WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS.getDefault();
        enableInfectedDirt = ENABLE_INFECTED_DIRT.getDefault();
        zombieDirtConversion = ZOMBIE_DIRT_CONVERSION.getDefault();
        humanInfectedDirtPenalty = HUMAN_INFECTED_DIRT_PENALTY.getDefault();
        enableInfectedWaterBlockSpread = ENABLE_INFECTED_WATER_BLOCK_SPREAD.getDefault();
        enableInfectedWaterFluidSpread = ENABLE_INFECTED_WATER_FLUID_SPREAD.getDefault();
        allowWaterToInfectRiversAndOceans = ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS.getDefault();
        infectedDirtStepInfection = INFECTED_DIRT_STEP_INFECTION.getDefault();
        humanInfectedDirtInventoryInfection = HUMAN_INFECTED_DIRT_INVENTORY_INFECTION.getDefault();
        infectedWaterSwimInfection = INFECTED_WATER_SWIM_INFECTION.getDefault();
        zombieRegenInterval = ZOMBIE_REGEN_INTERVAL.getDefault();
        infectedSpreadPerChunkPerSecond = INFECTED_SPREAD_PER_CHUNK_PER_SECOND.getDefault();
        // Stored in seconds; the tenths form appears only when the value is read or written by
        // key.
        infectedWaterSpreadIntervalSeconds = INFECTED_WATER_SPREAD_INTERVAL_SECONDS.getDefault();
    }

    /**
     * Restores defaults. Without a loaded spec only the cached fields are reset. Otherwise each
     * handle is set directly, not through the private set helpers, so no file is written per
     * value; the spec is then saved once and cacheValues refreshes the fields from the spec, which
     * now holds the defaults.
     */
    public static void resetDefaults() {
        if (!SPEC.isLoaded()) {
            cacheDefaultValues();
            return;
        }

        ENABLE_ZOMBIFICATION_ON_DEATH.set(ENABLE_ZOMBIFICATION_ON_DEATH.getDefault());
        RESPAWN_AT_DEATH_LOCATION.set(RESPAWN_AT_DEATH_LOCATION.getDefault());
        BLINDNESS_ON_TRANSFORM_SECONDS.set(BLINDNESS_ON_TRANSFORM_SECONDS.getDefault());
        BLINDNESS_ON_CURE_SECONDS.set(BLINDNESS_ON_CURE_SECONDS.getDefault());
        DROP_INVENTORY_ON_ZOMBIFICATION.set(DROP_INVENTORY_ON_ZOMBIFICATION.getDefault());
        DROP_HOTBAR_ON_ZOMBIFICATION.set(DROP_HOTBAR_ON_ZOMBIFICATION.getDefault());
        DROP_ARMOR_ON_ZOMBIFICATION.set(DROP_ARMOR_ON_ZOMBIFICATION.getDefault());
        DROP_MAIN_HAND_ON_ZOMBIFICATION.set(DROP_MAIN_HAND_ON_ZOMBIFICATION.getDefault());
        DROP_OFFHAND_ON_ZOMBIFICATION.set(DROP_OFFHAND_ON_ZOMBIFICATION.getDefault());
        ZOMBIE_CAN_USE_ONLY_HANDS.set(ZOMBIE_CAN_USE_ONLY_HANDS.getDefault());
        ZOMBIE_CAN_OPEN_CHESTS.set(ZOMBIE_CAN_OPEN_CHESTS.getDefault());
        ZOMBIE_CAN_USE_CRAFTING_TABLE.set(ZOMBIE_CAN_USE_CRAFTING_TABLE.getDefault());
        ZOMBIE_CAN_SLEEP.set(ZOMBIE_CAN_SLEEP.getDefault());
        ZOMBIE_BURNS_IN_SUNLIGHT.set(ZOMBIE_BURNS_IN_SUNLIGHT.getDefault());
        IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS.set(IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS.getDefault());
        VILLAGERS_AVOID_ZOMBIE_PLAYERS.set(VILLAGERS_AVOID_ZOMBIE_PLAYERS.getDefault());
        HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS.set(HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS.getDefault());
        ZOMBIE_HAS_NIGHT_VISION.set(ZOMBIE_HAS_NIGHT_VISION.getDefault());
        ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT.set(ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT.getDefault());
        ZOMBIE_CAN_SPRINT_IN_SUNLIGHT.set(ZOMBIE_CAN_SPRINT_IN_SUNLIGHT.getDefault());
        ZOMBIE_CAN_SPRINT_AT_NIGHT.set(ZOMBIE_CAN_SPRINT_AT_NIGHT.getDefault());
        ZOMBIE_CAN_SPRINT_IN_RAIN.set(ZOMBIE_CAN_SPRINT_IN_RAIN.getDefault());
        ZOMBIE_CAN_SPRINT_IN_CAVES.set(ZOMBIE_CAN_SPRINT_IN_CAVES.getDefault());
        ZOMBIE_SPRINT_SPEED_BONUS_PERCENT.set(ZOMBIE_SPRINT_SPEED_BONUS_PERCENT.getDefault());
        ZOMBIE_PREFERS_RAW_MEAT.set(ZOMBIE_PREFERS_RAW_MEAT.getDefault());
        ZOMBIE_COOKED_FOOD_PENALTY.set(ZOMBIE_COOKED_FOOD_PENALTY.getDefault());
        INFECTED_FOOD_PENALTY_PERCENT.set(INFECTED_FOOD_PENALTY_PERCENT.getDefault());
        ZOMBIE_CAN_OPEN_DOORS.set(ZOMBIE_CAN_OPEN_DOORS.getDefault());
        ZOMBIE_CAN_OPEN_TRAPDOORS.set(ZOMBIE_CAN_OPEN_TRAPDOORS.getDefault());
        ZOMBIE_CAN_OPEN_FENCE_GATES.set(ZOMBIE_CAN_OPEN_FENCE_GATES.getDefault());
        ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS.set(ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS.getDefault());
        ZOMBIE_DAMAGE_MULTIPLIER_PERCENT.set(ZOMBIE_DAMAGE_MULTIPLIER_PERCENT.getDefault());
        ZOMBIE_HEALTH_MODIFIER.set(ZOMBIE_HEALTH_MODIFIER.getDefault());
        ZOMBIE_STAGE_MODIFIERS.set(ZOMBIE_STAGE_MODIFIERS.getDefault());
        ENABLE_RITUAL_CURE.set(ENABLE_RITUAL_CURE.getDefault());
        REQUIRE_WEAKNESS_FOR_CURE.set(REQUIRE_WEAKNESS_FOR_CURE.getDefault());
        REQUIRE_GOLDEN_APPLE_FOR_CURE.set(REQUIRE_GOLDEN_APPLE_FOR_CURE.getDefault());
        REQUIRE_HEART_OF_LIFE_FOR_CURE.set(REQUIRE_HEART_OF_LIFE_FOR_CURE.getDefault());
        CURE_PREPARATION_WINDOW_SECONDS.set(CURE_PREPARATION_WINDOW_SECONDS.getDefault());
        ENABLE_CURE_BY_KILLING_PLAYER.set(ENABLE_CURE_BY_KILLING_PLAYER.getDefault());
        STEAL_BODY_IN_PVP.set(STEAL_BODY_IN_PVP.getDefault());
        BODY_STEAL_COOLDOWN_SECONDS.set(BODY_STEAL_COOLDOWN_SECONDS.getDefault());
        VICTIM_BECOMES_ZOMBIE.set(VICTIM_BECOMES_ZOMBIE.getDefault());
        ENABLE_INFECTION.set(ENABLE_INFECTION.getDefault());
        INFECTION_PER_ZOMBIE_PLAYER_HIT.set(INFECTION_PER_ZOMBIE_PLAYER_HIT.getDefault());
        GOLDEN_APPLE_INFECTION_REDUCTION.set(GOLDEN_APPLE_INFECTION_REDUCTION.getDefault());
        TOTEM_SHARD_INFECTION_REDUCTION.set(TOTEM_SHARD_INFECTION_REDUCTION.getDefault());
        INFECTION_DECAY_OVER_TIME.set(INFECTION_DECAY_OVER_TIME.getDefault());
        VANILLA_ZOMBIES_CAN_INFECT.set(VANILLA_ZOMBIES_CAN_INFECT.getDefault());
        CAVE_SPIDERS_CAN_INFECT.set(CAVE_SPIDERS_CAN_INFECT.getDefault());
        NORMAL_SPIDERS_CAN_INFECT.set(NORMAL_SPIDERS_CAN_INFECT.getDefault());
        INFECTION_FROM_VANILLA_ZOMBIE_HIT.set(INFECTION_FROM_VANILLA_ZOMBIE_HIT.getDefault());
        INFECTION_FROM_CAVE_SPIDER_HIT.set(INFECTION_FROM_CAVE_SPIDER_HIT.getDefault());
        INFECTED_NAUSEA_ENABLED.set(INFECTED_NAUSEA_ENABLED.getDefault());
        INFECTED_NAUSEA_MIN_INFECTION.set(INFECTED_NAUSEA_MIN_INFECTION.getDefault());
        INFECTED_NAUSEA_DURATION_SECONDS.set(INFECTED_NAUSEA_DURATION_SECONDS.getDefault());
        INFECTED_NAUSEA_LOW_INTERVAL_SECONDS.set(INFECTED_NAUSEA_LOW_INTERVAL_SECONDS.getDefault());
        INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS.set(INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS.getDefault());
        INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS.set(INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS.getDefault());
        TOTEM_SHARDS_FROM_ONE_TOTEM.set(TOTEM_SHARDS_FROM_ONE_TOTEM.getDefault());
        TOTEM_SHARD_CAN_BE_EATEN.set(TOTEM_SHARD_CAN_BE_EATEN.getDefault());
        TOTEM_SHARD_GIVES_PROTECTION.set(TOTEM_SHARD_GIVES_PROTECTION.getDefault());
        TOTEM_SHARD_PROTECTION_SECONDS.set(TOTEM_SHARD_PROTECTION_SECONDS.getDefault());
        TOTEM_SHARD_PREVENTS_DEATH.set(TOTEM_SHARD_PREVENTS_DEATH.getDefault());
        TOTEM_SHARD_WORKS_IN_MAIN_HAND.set(TOTEM_SHARD_WORKS_IN_MAIN_HAND.getDefault());
        TOTEM_SHARD_WORKS_IN_OFFHAND.set(TOTEM_SHARD_WORKS_IN_OFFHAND.getDefault());
        SHOW_STATE_MOB_EFFECTS.set(SHOW_STATE_MOB_EFFECTS.getDefault());
        ZOMBIE_FRESH_STAGE_SECONDS.set(ZOMBIE_FRESH_STAGE_SECONDS.getDefault());
        ZOMBIE_ROTTING_STAGE_SECONDS.set(ZOMBIE_ROTTING_STAGE_SECONDS.getDefault());
        ENABLE_SKELETON_STAGES.set(ENABLE_SKELETON_STAGES.getDefault());
        SKELETON_BONE_HEAL_AMOUNT.set(SKELETON_BONE_HEAL_AMOUNT.getDefault());
        SKELETON_BONE_HEAL_COOLDOWN_SECONDS.set(SKELETON_BONE_HEAL_COOLDOWN_SECONDS.getDefault());
        SKELETON_STAGE_MODIFIERS.set(SKELETON_STAGE_MODIFIERS.getDefault());
        SKELETON_INFINITE_ARROWS.set(SKELETON_INFINITE_ARROWS.getDefault());
        WITHER_SKELETON_INFINITE_ARROWS.set(WITHER_SKELETON_INFINITE_ARROWS.getDefault());
        SKELETON_INFINITE_RANGED_WEAPON_DURABILITY.set(SKELETON_INFINITE_RANGED_WEAPON_DURABILITY.getDefault());
        WITHER_SKELETON_INFINITE_SWORD_DURABILITY.set(WITHER_SKELETON_INFINITE_SWORD_DURABILITY.getDefault());
        WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT.set(WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT.getDefault());
        WITHER_SKELETON_APPLIES_WITHER.set(WITHER_SKELETON_APPLIES_WITHER.getDefault());
        WITHER_SKELETON_WITHER_DURATION_SECONDS.set(WITHER_SKELETON_WITHER_DURATION_SECONDS.getDefault());
        SKELETON_SUN_BURNS.set(SKELETON_SUN_BURNS.getDefault());
        WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS.set(WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS.getDefault());
        ENABLE_INFECTED_DIRT.set(ENABLE_INFECTED_DIRT.getDefault());
        ZOMBIE_DIRT_CONVERSION.set(ZOMBIE_DIRT_CONVERSION.getDefault());
        HUMAN_INFECTED_DIRT_PENALTY.set(HUMAN_INFECTED_DIRT_PENALTY.getDefault());
        ENABLE_INFECTED_WATER_BLOCK_SPREAD.set(ENABLE_INFECTED_WATER_BLOCK_SPREAD.getDefault());
        ENABLE_INFECTED_WATER_FLUID_SPREAD.set(ENABLE_INFECTED_WATER_FLUID_SPREAD.getDefault());
        ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS.set(ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS.getDefault());
        INFECTED_DIRT_STEP_INFECTION.set(INFECTED_DIRT_STEP_INFECTION.getDefault());
        HUMAN_INFECTED_DIRT_INVENTORY_INFECTION.set(HUMAN_INFECTED_DIRT_INVENTORY_INFECTION.getDefault());
        INFECTED_WATER_SWIM_INFECTION.set(INFECTED_WATER_SWIM_INFECTION.getDefault());
        ZOMBIE_REGEN_INTERVAL.set(ZOMBIE_REGEN_INTERVAL.getDefault());
        INFECTED_SPREAD_PER_CHUNK_PER_SECOND.set(INFECTED_SPREAD_PER_CHUNK_PER_SECOND.getDefault());
        // The interval default is already in seconds, so this path needs no tenths conversion.
        INFECTED_WATER_SPREAD_INTERVAL_SECONDS.set(INFECTED_WATER_SPREAD_INTERVAL_SECONDS.getDefault());

        // A failed save is discarded without logging; the in-memory spec still holds the defaults,
        // and cacheValues below still runs.
        try {
            SPEC.save();
        } catch (Exception ignored) {
        }
        cacheValues();
    }

    // Copy the loaded ForgeConfigSpec values into the static fields used by gameplay code.
    public static void cacheValues() {
        // The callers here invoke this only with the spec in a loaded state: from the config
        // event, from setServerOption after its isLoaded check, and from resetDefaults past its
        // guard. Values are copied as stored, with the rotting-stage floor as the single derived
        // field.
        enableZombificationOnDeath = ENABLE_ZOMBIFICATION_ON_DEATH.get();
        respawnAtDeathLocation = RESPAWN_AT_DEATH_LOCATION.get();
        blindnessOnTransformSeconds = BLINDNESS_ON_TRANSFORM_SECONDS.get();
        blindnessOnCureSeconds = BLINDNESS_ON_CURE_SECONDS.get();
        dropInventoryOnZombification = DROP_INVENTORY_ON_ZOMBIFICATION.get();
        dropHotbarOnZombification = DROP_HOTBAR_ON_ZOMBIFICATION.get();
        dropArmorOnZombification = DROP_ARMOR_ON_ZOMBIFICATION.get();
        dropMainHandOnZombification = DROP_MAIN_HAND_ON_ZOMBIFICATION.get();
        dropOffhandOnZombification = DROP_OFFHAND_ON_ZOMBIFICATION.get();
        zombieCanUseOnlyHands = ZOMBIE_CAN_USE_ONLY_HANDS.get();
        zombieCanOpenChests = ZOMBIE_CAN_OPEN_CHESTS.get();
        zombieCanUseCraftingTable = ZOMBIE_CAN_USE_CRAFTING_TABLE.get();
        zombieCanSleep = ZOMBIE_CAN_SLEEP.get();
        zombieBurnsInSunlight = ZOMBIE_BURNS_IN_SUNLIGHT.get();
        ironGolemsAttackZombiePlayers = IRON_GOLEMS_ATTACK_ZOMBIE_PLAYERS.get();
        villagersAvoidZombiePlayers = VILLAGERS_AVOID_ZOMBIE_PLAYERS.get();
        hostileMobsIgnoreZombiePlayers = HOSTILE_MOBS_IGNORE_ZOMBIE_PLAYERS.get();
        zombieHasNightVision = ZOMBIE_HAS_NIGHT_VISION.get();
        zombieNightVisionOnlyAtNight = ZOMBIE_NIGHT_VISION_ONLY_AT_NIGHT.get();
        zombieCanSprintInSunlight = ZOMBIE_CAN_SPRINT_IN_SUNLIGHT.get();
        zombieCanSprintAtNight = ZOMBIE_CAN_SPRINT_AT_NIGHT.get();
        zombieCanSprintInRain = ZOMBIE_CAN_SPRINT_IN_RAIN.get();
        zombieCanSprintInCaves = ZOMBIE_CAN_SPRINT_IN_CAVES.get();
        zombieSprintSpeedBonusPercent = ZOMBIE_SPRINT_SPEED_BONUS_PERCENT.get();
        zombiePrefersRawMeat = ZOMBIE_PREFERS_RAW_MEAT.get();
        zombieCookedFoodPenalty = ZOMBIE_COOKED_FOOD_PENALTY.get();
        infectedFoodPenaltyPercent = INFECTED_FOOD_PENALTY_PERCENT.get();
        zombieCanOpenDoors = ZOMBIE_CAN_OPEN_DOORS.get();
        zombieCanOpenTrapdoors = ZOMBIE_CAN_OPEN_TRAPDOORS.get();
        zombieCanOpenFenceGates = ZOMBIE_CAN_OPEN_FENCE_GATES.get();
        zombieCanUseButtonsAndLevers = ZOMBIE_CAN_USE_BUTTONS_AND_LEVERS.get();
        zombieDamageMultiplierPercent = ZOMBIE_DAMAGE_MULTIPLIER_PERCENT.get();
        zombieHealthModifier = ZOMBIE_HEALTH_MODIFIER.get();
        zombieStageModifiers = ZOMBIE_STAGE_MODIFIERS.get();
        enableRitualCure = ENABLE_RITUAL_CURE.get();
        requireWeaknessForCure = REQUIRE_WEAKNESS_FOR_CURE.get();
        requireGoldenAppleForCure = REQUIRE_GOLDEN_APPLE_FOR_CURE.get();
        requireHeartOfLifeForCure = REQUIRE_HEART_OF_LIFE_FOR_CURE.get();
        curePreparationWindowSeconds = CURE_PREPARATION_WINDOW_SECONDS.get();
        enableCureByKillingPlayer = ENABLE_CURE_BY_KILLING_PLAYER.get();
        stealBodyInPvp = STEAL_BODY_IN_PVP.get();
        bodyStealCooldownSeconds = BODY_STEAL_COOLDOWN_SECONDS.get();
        victimBecomesZombie = VICTIM_BECOMES_ZOMBIE.get();
        enableInfection = ENABLE_INFECTION.get();
        infectionPerZombiePlayerHit = INFECTION_PER_ZOMBIE_PLAYER_HIT.get();
        goldenAppleInfectionReduction = GOLDEN_APPLE_INFECTION_REDUCTION.get();
        totemShardInfectionReduction = TOTEM_SHARD_INFECTION_REDUCTION.get();
        infectionDecayOverTime = INFECTION_DECAY_OVER_TIME.get();
        vanillaZombiesCanInfect = VANILLA_ZOMBIES_CAN_INFECT.get();
        caveSpidersCanInfect = CAVE_SPIDERS_CAN_INFECT.get();
        normalSpidersCanInfect = NORMAL_SPIDERS_CAN_INFECT.get();
        infectionFromVanillaZombieHit = INFECTION_FROM_VANILLA_ZOMBIE_HIT.get();
        infectionFromCaveSpiderHit = INFECTION_FROM_CAVE_SPIDER_HIT.get();
        infectedNauseaEnabled = INFECTED_NAUSEA_ENABLED.get();
        infectedNauseaMinInfection = INFECTED_NAUSEA_MIN_INFECTION.get();
        infectedNauseaDurationSeconds = INFECTED_NAUSEA_DURATION_SECONDS.get();
        infectedNauseaLowIntervalSeconds = INFECTED_NAUSEA_LOW_INTERVAL_SECONDS.get();
        infectedNauseaMediumIntervalSeconds = INFECTED_NAUSEA_MEDIUM_INTERVAL_SECONDS.get();
        infectedNauseaHighIntervalSeconds = INFECTED_NAUSEA_HIGH_INTERVAL_SECONDS.get();
        totemShardsFromOneTotem = TOTEM_SHARDS_FROM_ONE_TOTEM.get();
        totemShardCanBeEaten = TOTEM_SHARD_CAN_BE_EATEN.get();
        totemShardGivesProtection = TOTEM_SHARD_GIVES_PROTECTION.get();
        totemShardProtectionSeconds = TOTEM_SHARD_PROTECTION_SECONDS.get();
        totemShardPreventsDeath = TOTEM_SHARD_PREVENTS_DEATH.get();
        totemShardWorksInMainHand = TOTEM_SHARD_WORKS_IN_MAIN_HAND.get();
        totemShardWorksInOffhand = TOTEM_SHARD_WORKS_IN_OFFHAND.get();
        showStateMobEffects = SHOW_STATE_MOB_EFFECTS.get();
        zombieFreshStageSeconds = ZOMBIE_FRESH_STAGE_SECONDS.get();
        // A file holding fresh 900 and rotting 600 caches rotting as 901, keeping the old-stage
        // threshold above the fresh one, while the spec itself keeps 600.
        zombieRottingStageSeconds = Math.max(ZOMBIE_ROTTING_STAGE_SECONDS.get(), zombieFreshStageSeconds + 1);
        enableSkeletonStages = ENABLE_SKELETON_STAGES.get();
        skeletonBoneHealAmount = SKELETON_BONE_HEAL_AMOUNT.get();
        skeletonBoneHealCooldownSeconds = SKELETON_BONE_HEAL_COOLDOWN_SECONDS.get();
        skeletonStageModifiers = SKELETON_STAGE_MODIFIERS.get();
        skeletonInfiniteArrows = SKELETON_INFINITE_ARROWS.get();
        witherSkeletonInfiniteArrows = WITHER_SKELETON_INFINITE_ARROWS.get();
        skeletonInfiniteRangedWeaponDurability = SKELETON_INFINITE_RANGED_WEAPON_DURABILITY.get();
        witherSkeletonInfiniteSwordDurability = WITHER_SKELETON_INFINITE_SWORD_DURABILITY.get();
        witherSkeletonSwordDamageBonusPercent = WITHER_SKELETON_SWORD_DAMAGE_BONUS_PERCENT.get();
        witherSkeletonAppliesWither = WITHER_SKELETON_APPLIES_WITHER.get();
        witherSkeletonWitherDurationSeconds = WITHER_SKELETON_WITHER_DURATION_SECONDS.get();
        skeletonSunBurns = SKELETON_SUN_BURNS.get();
        witherBossIgnoresWitherSkeletonPlayers = WITHER_BOSS_IGNORES_WITHER_SKELETON_PLAYERS.get();
        enableInfectedDirt = ENABLE_INFECTED_DIRT.get();
        zombieDirtConversion = ZOMBIE_DIRT_CONVERSION.get();
        humanInfectedDirtPenalty = HUMAN_INFECTED_DIRT_PENALTY.get();
        enableInfectedWaterBlockSpread = ENABLE_INFECTED_WATER_BLOCK_SPREAD.get();
        enableInfectedWaterFluidSpread = ENABLE_INFECTED_WATER_FLUID_SPREAD.get();
        allowWaterToInfectRiversAndOceans = ALLOW_WATER_TO_INFECT_RIVERS_AND_OCEANS.get();
        infectedDirtStepInfection = INFECTED_DIRT_STEP_INFECTION.get();
        humanInfectedDirtInventoryInfection = HUMAN_INFECTED_DIRT_INVENTORY_INFECTION.get();
        infectedWaterSwimInfection = INFECTED_WATER_SWIM_INFECTION.get();
        zombieRegenInterval = ZOMBIE_REGEN_INTERVAL.get();
        infectedSpreadPerChunkPerSecond = INFECTED_SPREAD_PER_CHUNK_PER_SECOND.get();
        // Copied in seconds; getServerOption turns it into tenths only when read by key.
        infectedWaterSpreadIntervalSeconds = INFECTED_WATER_SPREAD_INTERVAL_SECONDS.get();
    }
}
