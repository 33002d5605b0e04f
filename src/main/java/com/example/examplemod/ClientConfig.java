/*
 * Declares client-side display and audio options in a Forge config spec and mirrors each one in a
 * public static field that other code can read directly. Values reach the fields in two ways.
 * onLoad copies every spec value when Forge loads or reloads this spec. Each setter writes its
 * spec entry, saves it, and then updates its field. resetDefaults runs every setter with its
 * declared default, and persist saves the whole spec once it has been loaded.
 */
package com.example.examplemod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Registered on the mod event bus so that onLoad receives ModConfigEvent for this mod's configs.
 */
@Mod.EventBusSubscriber(modid = "afterdeath", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientConfig {
    /**
     * Java runs these static initializers in source order, so every entry below is added to
     * BUILDER before SPEC is built; a new entry must be declared above SPEC to become part of it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The comment text and key become the entry's comment and name in the config file, and the
     * second argument of define is the default.
     */
    private static final ForgeConfigSpec.BooleanValue SHOW_ZOMBIE_OVERLAY = BUILDER
            .comment("Render a green overlay on zombie players.")
            .define("showZombieOverlay", true);

    /**
     * Stored in the range 0 to 100; the matching setter clamps to the same range before writing.
     */
    private static final ForgeConfigSpec.IntValue ZOMBIE_OVERLAY_ALPHA_PERCENT = BUILDER
            .comment("Green zombie-player overlay alpha, in percent.")
            .defineInRange("zombieOverlayAlphaPercent", 75, 0, 100);

    private static final ForgeConfigSpec.BooleanValue SHOW_INFECTION_OVERLAY = BUILDER
            .comment("Render a weaker tint overlay on infected living players.")
            .define("showInfectionOverlay", true);

    private static final ForgeConfigSpec.IntValue FULLSCREEN_TINT_ALPHA_PERCENT = BUILDER
            .comment("Fullscreen local tint alpha for infection/zombie, in percent.")
            .defineInRange("fullscreenTintAlphaPercent", 30, 0, 100);

    private static final ForgeConfigSpec.BooleanValue SHOW_FIRST_PERSON_HAND_OVERLAY = BUILDER
            .comment("Tint the local first-person arm when infected or zombified.")
            .define("showFirstPersonHandOverlay", true);

    private static final ForgeConfigSpec.IntValue FIRST_PERSON_HAND_ALPHA_PERCENT = BUILDER
            .comment("First-person hand tint alpha, in percent.")
            .defineInRange("firstPersonHandAlphaPercent", 70, 0, 100);

    private static final ForgeConfigSpec.BooleanValue SHOW_HUD_STATE_INDICATORS = BUILDER
            .comment("Show a small HUD state indicator for infection and zombie stage.")
            .define("showHudStateIndicators", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_CUSTOM_FOOD_BAR = BUILDER
            .comment("Render a rotten food bar for infected and zombie players.")
            .define("showCustomFoodBar", true);

    private static final ForgeConfigSpec.BooleanValue ZOMBIE_PLAYER_ARM_POSE = BUILDER
            .comment("Render empty-handed zombie players with zombie-like arms.")
            .define("zombiePlayerArmPose", true);

    private static final ForgeConfigSpec.BooleanValue PLAY_HEARTBEAT_SOUND = BUILDER
            .comment("Play an ambient heartbeat sound when infected or zombified.")
            .define("playHeartbeatSound", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_TRANSFORMATION_PARTICLES = BUILDER
            .comment("Spawn particles when transforming into a zombie, curing, or changing stages.")
            .define("enableTransformationParticles", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_POISONED_HEARTS = BUILDER
            .comment("Render poisoned hearts instead of normal hearts when zombie/infected.")
            .define("showPoisonedHearts", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_SKELETON_PLAYER_MODEL = BUILDER
            .comment("Render Skeleton and Wither Skeleton player stages with skeleton models.")
            .define("showSkeletonPlayerModel", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_CONVERTER_LAUNCH_DISCLAIMER = BUILDER
            .comment("Show the world converter disclaimer once per Minecraft launch.")
            .define("showConverterLaunchDisclaimer", true);

    /**
     * Built once from BUILDER after all entries are defined; onLoad compares events against this
     * exact instance.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These fields start at the same values as the declared defaults, so reads made before the
     * first load see the defaults. After that they change only through onLoad and the setters.
     */
    public static boolean showZombieOverlay = true;
    public static int zombieOverlayAlphaPercent = 75;
    public static boolean showInfectionOverlay = true;
    public static int fullscreenTintAlphaPercent = 30;
    public static boolean showFirstPersonHandOverlay = true;
    public static int firstPersonHandAlphaPercent = 70;
    public static boolean showHudStateIndicators = true;
    public static boolean showCustomFoodBar = true;
    public static boolean zombiePlayerArmPose = true;
    public static boolean playHeartbeatSound = true;
    public static boolean enableTransformationParticles = true;
    public static boolean showPoisonedHearts = true;
    public static boolean showSkeletonPlayerModel = true;
    public static boolean showConverterLaunchDisclaimer = true;

    private ClientConfig() {
    }

    /**
     * Every setter follows the same order: set the spec value, save it, then update the cached
     * field, so the field matches what was written.
     */
    public static void setShowZombieOverlay(boolean value) {
        SHOW_ZOMBIE_OVERLAY.set(value);
        SHOW_ZOMBIE_OVERLAY.save();
        showZombieOverlay = value;
    }

    public static void setZombieOverlayAlphaPercent(int value) {
        // Clamps to 0 to 100, the range declared for this entry, so 150 is stored as 100 and -5 as
        // 0; the cached field also receives the clamped value.
        int clamped = Math.max(0, Math.min(100, value));
        ZOMBIE_OVERLAY_ALPHA_PERCENT.set(clamped);
        ZOMBIE_OVERLAY_ALPHA_PERCENT.save();
        zombieOverlayAlphaPercent = clamped;
    }

    public static void setShowInfectionOverlay(boolean value) {
        SHOW_INFECTION_OVERLAY.set(value);
        SHOW_INFECTION_OVERLAY.save();
        showInfectionOverlay = value;
    }

    public static void setFullscreenTintAlphaPercent(int value) {
        // Applies the same 0 to 100 clamp as the zombie overlay alpha setter.
        int clamped = Math.max(0, Math.min(100, value));
        FULLSCREEN_TINT_ALPHA_PERCENT.set(clamped);
        FULLSCREEN_TINT_ALPHA_PERCENT.save();
        fullscreenTintAlphaPercent = clamped;
    }

    public static void setShowFirstPersonHandOverlay(boolean value) {
        SHOW_FIRST_PERSON_HAND_OVERLAY.set(value);
        SHOW_FIRST_PERSON_HAND_OVERLAY.save();
        showFirstPersonHandOverlay = value;
    }

    public static void setFirstPersonHandAlphaPercent(int value) {
        // Applies the same 0 to 100 clamp to the hand tint alpha.
        int clamped = Math.max(0, Math.min(100, value));
        FIRST_PERSON_HAND_ALPHA_PERCENT.set(clamped);
        FIRST_PERSON_HAND_ALPHA_PERCENT.save();
        firstPersonHandAlphaPercent = clamped;
    }

    public static void setShowHudStateIndicators(boolean value) {
        SHOW_HUD_STATE_INDICATORS.set(value);
        SHOW_HUD_STATE_INDICATORS.save();
        showHudStateIndicators = value;
    }

    public static void setShowCustomFoodBar(boolean value) {
        SHOW_CUSTOM_FOOD_BAR.set(value);
        SHOW_CUSTOM_FOOD_BAR.save();
        showCustomFoodBar = value;
    }

    public static void setZombiePlayerArmPose(boolean value) {
        ZOMBIE_PLAYER_ARM_POSE.set(value);
        ZOMBIE_PLAYER_ARM_POSE.save();
        zombiePlayerArmPose = value;
    }

    public static void setPlayHeartbeatSound(boolean value) {
        PLAY_HEARTBEAT_SOUND.set(value);
        PLAY_HEARTBEAT_SOUND.save();
        playHeartbeatSound = value;
    }

    public static void setEnableTransformationParticles(boolean value) {
        ENABLE_TRANSFORMATION_PARTICLES.set(value);
        ENABLE_TRANSFORMATION_PARTICLES.save();
        enableTransformationParticles = value;
    }

    public static void setShowPoisonedHearts(boolean value) {
        SHOW_POISONED_HEARTS.set(value);
        SHOW_POISONED_HEARTS.save();
        showPoisonedHearts = value;
    }

    public static void setShowSkeletonPlayerModel(boolean value) {
        SHOW_SKELETON_PLAYER_MODEL.set(value);
        SHOW_SKELETON_PLAYER_MODEL.save();
        showSkeletonPlayerModel = value;
    }

    public static void setShowConverterLaunchDisclaimer(boolean value) {
        SHOW_CONVERTER_LAUNCH_DISCLAIMER.set(value);
        SHOW_CONVERTER_LAUNCH_DISCLAIMER.save();
        showConverterLaunchDisclaimer = value;
    }

    /**
     * Writes all spec values at once. It returns without saving before the spec is loaded, and any
     * Exception thrown while saving is swallowed so that it does not reach the caller.
     */
    public static void persist() {
        if (!SPEC.isLoaded()) {
            return;
        }
        try {
            SPEC.save();
        } catch (Exception ignored) {
        }
    }

    /**
     * Goes through the setters rather than assigning fields, so each entry is saved and its cached
     * field updated. This means one save per entry, fourteen in total.
     */
    public static void resetDefaults() {
        setShowZombieOverlay(SHOW_ZOMBIE_OVERLAY.getDefault());
        setZombieOverlayAlphaPercent(ZOMBIE_OVERLAY_ALPHA_PERCENT.getDefault());
        setShowInfectionOverlay(SHOW_INFECTION_OVERLAY.getDefault());
        setFullscreenTintAlphaPercent(FULLSCREEN_TINT_ALPHA_PERCENT.getDefault());
        setShowFirstPersonHandOverlay(SHOW_FIRST_PERSON_HAND_OVERLAY.getDefault());
        setFirstPersonHandAlphaPercent(FIRST_PERSON_HAND_ALPHA_PERCENT.getDefault());
        setShowHudStateIndicators(SHOW_HUD_STATE_INDICATORS.getDefault());
        setShowCustomFoodBar(SHOW_CUSTOM_FOOD_BAR.getDefault());
        setZombiePlayerArmPose(ZOMBIE_PLAYER_ARM_POSE.getDefault());
        setPlayHeartbeatSound(PLAY_HEARTBEAT_SOUND.getDefault());
        setEnableTransformationParticles(ENABLE_TRANSFORMATION_PARTICLES.getDefault());
        setShowPoisonedHearts(SHOW_POISONED_HEARTS.getDefault());
        setShowSkeletonPlayerModel(SHOW_SKELETON_PLAYER_MODEL.getDefault());
        setShowConverterLaunchDisclaimer(SHOW_CONVERTER_LAUNCH_DISCLAIMER.getDefault());
    }

    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        // ModConfigEvent is delivered for each config of this mod, so events for any other spec
        // are ignored by identity comparison.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // Copies all fourteen spec values into their cached fields, overwriting anything a setter
        // stored there earlier.
        showZombieOverlay = SHOW_ZOMBIE_OVERLAY.get();
        zombieOverlayAlphaPercent = ZOMBIE_OVERLAY_ALPHA_PERCENT.get();
        showInfectionOverlay = SHOW_INFECTION_OVERLAY.get();
        fullscreenTintAlphaPercent = FULLSCREEN_TINT_ALPHA_PERCENT.get();
        showFirstPersonHandOverlay = SHOW_FIRST_PERSON_HAND_OVERLAY.get();
        firstPersonHandAlphaPercent = FIRST_PERSON_HAND_ALPHA_PERCENT.get();
        showHudStateIndicators = SHOW_HUD_STATE_INDICATORS.get();
        showCustomFoodBar = SHOW_CUSTOM_FOOD_BAR.get();
        zombiePlayerArmPose = ZOMBIE_PLAYER_ARM_POSE.get();
        playHeartbeatSound = PLAY_HEARTBEAT_SOUND.get();
        enableTransformationParticles = ENABLE_TRANSFORMATION_PARTICLES.get();
        showPoisonedHearts = SHOW_POISONED_HEARTS.get();
        showSkeletonPlayerModel = SHOW_SKELETON_PLAYER_MODEL.get();
        showConverterLaunchDisclaimer = SHOW_CONVERTER_LAUNCH_DISCLAIMER.get();
    }
}
