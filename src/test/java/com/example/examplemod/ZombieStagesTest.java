/*
 * Tests a zombie player aging through FRESH, ROTTING, OLD, SKELETON and WITHER_SKELETON, and what
 * each stage grants or changes: an effect, an advancement, particles, melee and fire damage taken,
 * fire and wither handling, daylight burning, sprinting, and sounds. Tests reach stage changes
 * either with short stage lengths or by writing the stored zombie age. They then tick to a stage
 * check, which happens whenever the player's counter is a multiple of 40. The remaining tests
 * reboot a game in the same directory to check that the config file and the saved zombie age are
 * read back on load. They reuse helpers from ZombieRulesTest and ConfigTest.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import com.example.examplemod.AfterdeathStage.ZombieStage;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ZombieStagesTest {
    /**
     * Builds the location afterdeath:<id>, looks the advancement up through the player's server,
     * and returns the completion flag of the player's progress on it.
     */
    static boolean done(ServerPlayer p, String id) {
        var adv = p.f_8924_.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("afterdeath", id));
        return p.m_8960_().m_135996_(adv).m_8193_();
    }

    /**
     * At least one tick always runs, so from a counter of 37 this runs 3 ticks, but from 40 it
     * runs a full 40 to reach 80.
     */
    static void toCheck(Main game) {
        do game.tick(); while (game.player.f_19797_ % 40 != 0);
    }

    // Sets the age 60 ticks before a stage start right after a stage check, then lets two checks pass (and 20 ticks more).
    static void ageInto(Main game, long start) {
        // With stage start S, the first check after the write sees age S-20 and the second sees
        // S+20, so the stage changes at the second check; the extra 20 ticks follow it.
        toCheck(game);
        AfterdeathPlayerData.setZombieAgeTicks(game.player, start - 60);
        game.tick(80);
        game.tick(20);
    }

    /**
     * Health is reset to 20 before the zombie attacks, so the return is the damage taken from one
     * hit.
     */
    static float meleeHit(Main game, Zombie zombie) {
        ServerPlayer p = game.player;
        p.m_21153_(20.0F);
        zombie.m_7327_(p);
        return 20.0F - p.m_21223_();
    }

    /**
     * The first particle type must appear at every stage change, and the second only when
     * witherParticles is set. Clearing the recorded particles afterwards keeps one stage's
     * particles from counting for the next.
     */
    static void assertStage(Main game, MobEffect effect, String advancement, boolean witherParticles) {
        var particles = game.minecraft.f_91073_.particles;
        assertTrue(game.player.m_21023_(effect), advancement);
        assertTrue(done(game.player, advancement), advancement);
        assertTrue(particles.contains(ParticleTypes.f_123755_), advancement);
        assertEquals(witherParticles, particles.contains(ParticleTypes.f_123746_), advancement);
        particles.clear();
    }

    @Test
    void zombieAgesThroughTheStagesWithTheirEffectsAdvancementsParticlesAndDamage(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            // Short stage lengths let FRESH, ROTTING and OLD each be reached with a single
            // toCheck() call.
            Config.zombieFreshStageSeconds = 2;
            Config.zombieRottingStageSeconds = 4;
            Zombie zombie = EntityType.f_20501_.m_20615_(game.level);
            zombie.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
            p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
            toCheck(game);
            game.tick(10);
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            toCheck(game);
            assertTrue(p.m_21023_(ExampleMod.FRESH_ZOMBIE.get()));
            assertTrue(done(p, "fresh_meat"));
            // Compared with the 3.0 taken while fresh, the later hits of 2.25, 1.5, 3.75 and 0.75
            // are factors of 0.75, 0.5, 1.25 and 0.25.
            assertEquals(3.0F, meleeHit(game, zombie), 1e-4);
            game.minecraft.f_91073_.particles.clear();

            toCheck(game);
            assertStage(game, ExampleMod.ROTTING_ZOMBIE.get(), "rotting_away", false);
            assertEquals(2.25F, meleeHit(game, zombie), 1e-4);
            toCheck(game);
            assertStage(game, ExampleMod.OLD_ZOMBIE.get(), "ancient_corpse", true);
            assertEquals(1.5F, meleeHit(game, zombie), 1e-4);

            ageInto(game, AfterdeathStage.skeletonStageStartTicks());
            assertStage(game, ExampleMod.SKELETON.get(), "bare_bones", false);
            assertEquals(3.75F, meleeHit(game, zombie), 1e-4);

            ageInto(game, AfterdeathStage.witherSkeletonStageStartTicks());
            assertStage(game, ExampleMod.WITHER_SKELETON.get(), "withered", true);
            assertEquals(0.75F, meleeHit(game, zombie), 1e-4);

            // After one tick the player is no longer burning. With health at 10, both damage calls
            // are refused, and the second one, described as wither damage, raises health to 11.
            p.m_20254_(5);
            game.tick();
            assertFalse(p.m_6060_(), "the wither skeleton never stays on fire");
            p.m_21153_(10.0F);
            assertFalse(p.m_6469_(p.m_269291_().m_269549_(), 4.0F));
            assertFalse(p.m_6469_(p.m_269291_().m_269251_(), 2.0F));
            assertEquals(11.0F, p.m_21223_(), 1e-4, "wither damage heals one point");
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    @Test
    void zombieBurnsInSunUnlessHelmetedSeesAndBreathesSprintsOnlyWhereAllowedAndSoundsByStage(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            game.tick();
            game.runCommand("/zombie Dev fresh");
            game.tick(20);
            assertTrue(p.m_6060_(), "burns in open daylight");
            assertTrue(done(p, "sun_allergy"));
            assertTrue(p.m_21023_(MobEffects.f_19611_) && p.m_21023_(MobEffects.f_19608_));
            // The head item is added only after the player has been shown burning, so the 40 ticks
            // that follow show that it stops the burning.
            p.m_20095_();
            p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
            game.tick(40);
            assertFalse(p.m_6060_(), "a helmet protects");

            p.m_6858_(true);
            game.tick();
            assertFalse(p.m_20142_(), "no sprinting in open daylight");
            // A block 3 above the player is enough to count as out of daylight. While sprinting,
            // the attribute reads 0.1 × 1.15 = 0.115, and it returns to 0.1 when sprinting stops.
            BlockPos roof = p.m_20183_().m_7918_(0, 3, 0);
            game.level.m_46597_(roof, Blocks.f_50069_.m_49966_());
            p.m_6858_(true);
            game.tick();
            assertTrue(p.m_20142_(), "sprinting in caves");
            assertEquals(0.1 * 1.15, p.m_21133_(Attributes.f_22279_), 1e-6);
            p.m_6858_(false);
            game.tick();
            assertEquals(0.1, p.m_21133_(Attributes.f_22279_), 1e-6);

            // Waits for the next multiple of 400 on the player's counter, the point at which the
            // ambient sound is checked.
            do game.tick(); while (p.f_19797_ % 400 != 0);
            assertEquals(SoundEvents.f_12598_, game.level.sounds.peekLast(), "zombie ambient sound");
            p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
            assertEquals(SoundEvents.f_12608_, game.level.sounds.peekLast());
            game.runCommand("/skeleton Dev skeleton");
            game.tick(20);
            p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
            assertEquals(SoundEvents.f_12381_, game.level.sounds.peekLast(), "skeleton hurt sound");
            game.runCommand("/skeleton Dev wither_skeleton");
            game.tick(20);
            p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
            assertEquals(SoundEvents.f_12561_, game.level.sounds.peekLast(), "wither skeleton hurt sound");
        } finally {
            game.stop();
        }
    }

    @Test
    void stageBoundariesComeFromTheOptionsFile(@TempDir Path dir) throws IOException {
        Main first = Main.boot(dir);
        first.tick(30);
        // The first boot creates the config file and saves an age of 700, which grows to 710
        // before shutdown. The second boot must read back 710, which the table below places in
        // OLD.
        AfterdeathPlayerData.setZombieAgeTicks(first.player, 700);
        first.tick(10);
        first.stop();
        Path toml = dir.resolve("config/afterdeath/server_config_profiles.toml");
        // Each regex replaces whatever digits follow the key, so the rewrite works whatever value
        // the file held.
        Files.writeString(toml, Files.readString(toml).replaceAll("zombieFreshStageSeconds = \\d+", "zombieFreshStageSeconds = 30")
                .replaceAll("zombieRottingStageSeconds = \\d+", "zombieRottingStageSeconds = 10"));
        Main game = Main.boot(dir);
        try {
            long skeleton = 620 + AfterdeathStage.SKELETON_STAGE_DELAY_TICKS;
            // These ages sit on each side of every boundary: FRESH ends at 600, ROTTING at 620,
            // OLD at 620 plus SKELETON_STAGE_DELAY_TICKS, and WITHER_SKELETON starts 36000 ticks
            // after that. With enableSkeletonStages off, even the last age stays OLD.
            long[] ages = {599, 600, 619, 620, skeleton - 1, skeleton, skeleton + 35999, skeleton + 36000};
            var expected = List.of(ZombieStage.FRESH, ZombieStage.ROTTING, ZombieStage.ROTTING, ZombieStage.OLD, ZombieStage.OLD,
                    ZombieStage.SKELETON, ZombieStage.SKELETON, ZombieStage.WITHER_SKELETON);
            for (int i = 0; i < ages.length; i++) assertEquals(expected.get(i), AfterdeathStage.zombieStage(ages[i]), "age " + ages[i]);
            assertEquals(710, AfterdeathPlayerData.getZombieAgeTicks(game.player), "the age goes on with the saved world time");
            assertEquals(ZombieStage.OLD, AfterdeathStage.zombieStage(game.player));
            Config.enableSkeletonStages = false;
            assertEquals(ZombieStage.OLD, AfterdeathStage.zombieStage(skeleton + 36000));
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    /**
     * Waits 20 ticks, resets health to 20, applies 2.0 from the damage source, and returns the
     * loss. A return of 3.0 is therefore a factor of 1.5, and 3.5 a factor of 1.75.
     */
    float fireHit(Main game) {
        game.tick(20);
        game.player.m_21153_(20.0F);
        game.player.m_6469_(game.player.m_269291_().m_269549_(), 2.0F);
        return 20.0F - game.player.m_21223_();
    }

    @Test
    void stageModifierAndSunBurnSwitches(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
            game.tick();
            game.runCommand("/zombie Dev old");
            assertEquals(3.0F, fireHit(game), 1e-4, "old zombies take more fire damage");
            Config.zombieStageModifiers = false;
            assertEquals(2.0F, fireHit(game), 1e-4);
            game.runCommand("/skeleton Dev skeleton");
            assertEquals(3.5F, fireHit(game), 1e-4, "skeleton modifiers are their own switch");

            // This head item is described as chainmail, which does not block burning. The sun
            // checks then turn off skeletonSunBurns for bone forms and zombieBurnsInSunlight for
            // zombie forms separately. At night, sprinting is allowed until zombieCanSprintAtNight
            // is cleared.
            p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42464_));
            game.tick(20);
            assertTrue(p.m_6060_(), "a chainmail helmet does not protect");
            Config.skeletonSunBurns = false;
            p.m_20095_();
            game.tick(40);
            assertFalse(p.m_6060_());
            game.runCommand("/zombie Dev fresh");
            game.tick(20);
            assertTrue(p.m_6060_(), "zombie stages follow zombieBurnsInSunlight");
            Config.zombieBurnsInSunlight = false;
            p.m_20095_();
            game.tick(40);
            assertFalse(p.m_6060_());
            game.level.m_8615_(18000L);
            p.m_6858_(true);
            game.tick();
            assertTrue(p.m_20142_(), "sprinting at night");
            Config.zombieCanSprintAtNight = false;
            game.tick();
            assertFalse(p.m_20142_());
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    /**
     * The off hand is filled, and the bow is drawn for 20 ticks and released. The result is the
     * main-hand stack's m_41773_ reading, expected to be 1 for a human and 0 for a bone form.
     */
    static int shootBow(Main game) {
        game.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42412_));
        ZombieRulesTest.use(game, Items.f_42411_, 1);
        game.tick(20);
        game.player.m_21253_();
        return game.player.m_21205_().m_41773_();
    }

    /**
     * The 20 ticks between equipping and hitting come before the main-hand stack's m_41773_
     * reading is returned, as in shootBow().
     */
    static int swingSword(Main game, Spider spider) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        game.tick(20);
        game.player.m_5706_(spider);
        return game.player.m_21205_().m_41773_();
    }

    @Test
    void boneStagesDoNotWearTheirBowsAndSwordsUnlessTheServerConfigSaysSo(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        try {
            Spider spider = ZombieRulesTest.spawn(game, EntityType.f_20479_, 3);
            assertEquals(1, shootBow(game), "a human's bow wears");
            assertEquals(1, swingSword(game, spider), "a human's sword wears");
            game.runCommand("/skeleton Dev skeleton");
            assertEquals(0, shootBow(game), "Unbreaking Bows");
            game.runCommand("/skeleton Dev wither_skeleton");
            assertEquals(0, swingSword(game, spider), "Unbreaking Swords");
            // The first game is stopped before the server config is edited, and the new boot is
            // assigned to game, so the finally block stops the game that is running at that point.
            game.stop();
            ConfigTest.edit(dir.resolve(ConfigTest.SERVER), c -> c.set("skeletonForm.skeletonInfiniteRangedWeaponDurability", false));
            ConfigTest.own(dir);
            game = Main.boot(dir);
            game.runCommand("/skeleton Dev skeleton");
            assertEquals(1, shootBow(game));
        } finally {
            game.stop();
        }
    }
}
