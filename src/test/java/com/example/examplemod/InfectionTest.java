/*
 * Drives a booted game through the infection rules and checks each result against player data, mob
 * effects and advancements read back with done. Each test boots its own Main in a fresh temp
 * directory and stops it in finally. Tests that change the static Config flags also call
 * Config.cacheValues() there, so later tests see the configured values again. Two helpers are
 * shared: tickTo lines ticks up with the periodic checks, and hitBy measures what one hit adds as
 * a difference, so its result does not depend on earlier infection.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.example.examplemod.DeathAndTransformationTest.done;
import static com.example.examplemod.DeathAndTransformationTest.spawn;
import static org.junit.jupiter.api.Assertions.*;

class InfectionTest {
    static int inf(Main g) { return AfterdeathPlayerData.getInfection(g.player); }

    /**
     * Advances g by the distance from g.player.f_19797_ to its next multiple of multiple, so the
     * periodic check at that multiple has just run when it returns. Example: f_19797_ = 1250 and
     * multiple = 600 give 1250 % 600 = 50 and left = 550. With f_19797_ already at 1200 the
     * remainder is 0, and a full 600 ticks are run.
     */
    static void tickTo(Main g, int multiple) {
        int left = multiple - g.player.f_19797_ % multiple;
        g.tick(left == 0 ? multiple : left);
    }

    static int hitBy(Main g, EntityType<? extends LivingEntity> type) {
        // Spaces consecutive calls 20 ticks apart before the new mob appears.
        g.tick(20);
        LivingEntity mob = spawn(g, type);
        // The infection is sampled after spawning and compared after the trailing 20 ticks, so the
        // return value is only what this one hit added.
        int before = inf(g);
        g.player.m_6469_(g.player.m_269291_().m_269333_(mob), 1F);
        mob.m_146870_();
        g.tick(20);
        return inf(g) - before;
    }

    @Test
    void infectionGrowsOverTimeThroughThresholdsToTransformation(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            // 33 is set directly. patient_zero is already granted at this value, while
            // feeling_unwell is granted only once the growth step below carries the value to 34.
            AfterdeathPlayerData.setInfection(p, 33);
            assertTrue(done(p, "patient_zero"));
            assertFalse(done(p, "feeling_unwell"));
            // One aligned 600-tick step adds exactly one point, 33 -> 34.
            tickTo(g, 600);
            assertEquals(34, inf(g));
            assertTrue(done(p, "feeling_unwell"));
            // Stage effects are only checked after the next multiple of 40 ticks.
            tickTo(g, 40);
            assertTrue(p.m_21023_(MobEffects.f_19597_) && p.m_21023_(MobEffects.f_19612_), "symptoms");
            assertTrue(p.m_21023_(ExampleMod.INFECTION_I.get()));
            // Jumping to 66 and growing to 67 moves into the INFECTION_II stage, and INFECTION_I
            // must be gone at the same time.
            AfterdeathPlayerData.setInfection(p, 66);
            tickTo(g, 600);
            assertEquals(67, inf(g));
            assertTrue(done(p, "losing_control"));
            tickTo(g, 40);
            assertTrue(p.m_21023_(ExampleMod.INFECTION_II.get()));
            assertFalse(p.m_21023_(ExampleMod.INFECTION_I.get()));
            // At 99 a single tick is enough for f_19608_. The next 600-tick growth reaches 100,
            // which makes the player a zombie and resets infection to 0.
            AfterdeathPlayerData.setInfection(p, 99);
            g.tick(1);
            assertTrue(p.m_21023_(MobEffects.f_19608_), "water breathing at 75+");
            tickTo(g, 600);
            assertTrue(AfterdeathPlayerData.isZombie(p));
            assertEquals(0, inf(g));
        } finally {
            g.stop();
        }
    }

    @Test
    void decayStageEffectsAndImmunity(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            AfterdeathPlayerData.setInfection(p, 40);
            tickTo(g, 600);
            // With decay off, one aligned 600-tick step only grows the value, 40 -> 41.
            assertEquals(41, inf(g), "decay off: only growth");
            Config.infectionDecayOverTime = true;
            // A plain tick(600) from an aligned start crosses one growth boundary and three
            // 200-tick decay boundaries: 41 + 1 - 3 = 39.
            g.tick(600);
            assertEquals(39, inf(g), "decay on: -1 per 200 ticks, +1 per 600");
            Config.infectionDecayOverTime = false;
            // Each row is {infection, index of the single stage effect expected}. 49/50 and 74/75
            // sit on both sides of each stage boundary, and 99 is the last value below
            // transformation.
            int[][] stages = {{49, 0}, {50, 1}, {74, 1}, {75, 2}, {99, 2}};
            var effects = List.of(ExampleMod.INFECTION_I.get(), ExampleMod.INFECTION_II.get(), ExampleMod.INFECTION_III.get());
            for (int[] s : stages) {
                AfterdeathPlayerData.setInfection(p, s[0]);
                tickTo(g, 40);
                // Exactly one of the three effects must be present for each row, so a stale effect
                // left over from the previous row also fails.
                for (int i = 0; i < 3; i++) assertEquals(i == s[1], p.m_21023_(effects.get(i)), s[0] + " -> effect " + i);
            }
            // The loop ended at 99, so this checks the extra effect kept in the top stage.
            assertTrue(p.m_21023_(MobEffects.f_19613_), "weakness at 75+");
            AfterdeathPlayerData.setInfection(p, 100);
            g.tick(1);
            assertTrue(AfterdeathPlayerData.isZombie(p), "100 transforms at once");

            // Cured first, so the immunity checks run on a human player.
            g.runCommand("/cure Dev");
            AfterdeathPlayerData.setInfection(p, 30);
            p.m_143403_(GameType.CREATIVE);
            g.tick(1);
            assertEquals(0, inf(g), "creative players are immune");
            // Set again while still in creative and read back without a tick. The value is already
            // 0, so the immunity holds at set time and not only on the next tick.
            AfterdeathPlayerData.setInfection(p, 30);
            assertEquals(0, inf(g));
            p.m_143403_(GameType.SURVIVAL);
            Config.showStateMobEffects = false;
            AfterdeathPlayerData.setInfection(p, 30);
            tickTo(g, 40);
            assertFalse(p.m_21023_(ExampleMod.INFECTION_I.get()), "showStateMobEffects off");
        } finally {
            // Config is static and shared, so the flags changed above are put back before the game
            // stops.
            Config.cacheValues();
            g.stop();
        }
    }

    @Test
    void hitsFromSpidersZombiesAndZombiePlayersInfect(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            // The expected deltas follow the default flags: cave spiders add 20, plain spiders
            // nothing, a type in afterdeath:infection_sources 10, and a villager nothing.
            assertEquals(20, hitBy(g, EntityType.f_20554_), "cave spider");
            assertEquals(0, hitBy(g, EntityType.f_20479_), "spider off by default");
            assertEquals(10, hitBy(g, EntityType.f_20501_), "afterdeath:infection_sources");
            assertEquals(0, hitBy(g, EntityType.f_20492_), "a villager is no source");
            ServerPlayer zombie = DeathAndTransformationTest.secondPlayer(g);
            AfterdeathPlayerData.setZombie(zombie, true);
            // This hit is made outside hitBy and asserted with no tick in between, so a zombie
            // player's hit adds its 15 at once: the 20 + 10 from the mob hits plus 15 gives 45.
            g.player.m_6469_(g.player.m_269291_().m_269075_(zombie), 1F);
            assertEquals(45, inf(g), "zombie player hit");

            // Flipping the three per-source flags reverses the default outcomes. Plain spiders now
            // add 20, while cave spiders and the infection_sources type add nothing.
            Config.normalSpidersCanInfect = true;
            Config.caveSpidersCanInfect = false;
            Config.vanillaZombiesCanInfect = false;
            assertEquals(20, hitBy(g, EntityType.f_20479_));
            assertEquals(0, hitBy(g, EntityType.f_20554_));
            assertEquals(0, hitBy(g, EntityType.f_20501_));
            // The flags are restored before enableInfection is turned off, so the cave spider case
            // below gives 0 only because infection is disabled as a whole.
            Config.cacheValues();
            Config.enableInfection = false;
            assertEquals(0, hitBy(g, EntityType.f_20554_), "enableInfection off");
            g.tick(20);
            // The value is still 65, which is 45 plus 20 + 0 + 0 from the three hitBy calls above.
            // With enableInfection off, a zombie player's hit adds nothing either.
            g.player.m_6469_(g.player.m_269291_().m_269075_(zombie), 1F);
            assertEquals(65, inf(g));
        } finally {
            Config.cacheValues();
            g.stop();
        }
    }

    /**
     * Looks up afterdeath:infected_<path> in the Forge block registry; for example "oak_leaves"
     * gives afterdeath:infected_oak_leaves.
     */
    static Block infected(String path) {
        return ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("afterdeath", "infected_" + path));
    }

    @Test
    void infectedSurroundingsInfectHumansAndHealZombies(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            var below = p.m_20097_();
            // The original state is kept so it can be put back, which stops this block from adding
            // infection in the next step.
            var old = g.level.m_8055_(below);
            g.level.m_46597_(below, infected("oak_leaves").m_49966_());
            // Each source is measured over one aligned 20-tick step. The infected block under the
            // player adds 5, 0 -> 5.
            tickTo(g, 20);
            assertEquals(5, inf(g), "standing on an infected block");
            g.level.m_46597_(below, old);
            // The infected slime block item in slot 0 of f_35976_ adds 5 more, 5 -> 10.
            p.m_150109_().f_35976_.set(0, new ItemStack(infected("slime_block").m_5456_()));
            tickTo(g, 20);
            assertEquals(10, inf(g), "holding an infected item");
            p.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
            // An infected water bucket in slot 30 of f_35974_ adds only 1 (10 -> 11) but also
            // costs 2 health in the same step.
            p.m_150109_().f_35974_.set(30, new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get()));
            float health = p.m_21223_();
            tickTo(g, 20);
            assertEquals(11, inf(g), "carrying an infected item");
            assertEquals(health - 2F, p.m_21223_(), 0.01F);
            p.m_150109_().f_35974_.set(30, ItemStack.f_41583_);
            // Infected water at the player's own position adds 5, 11 -> 16.
            g.level.m_46597_(p.m_20183_(), ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_());
            tickTo(g, 20);
            assertEquals(16, inf(g), "in infected water");

            // After the zombie command, infection reads 0 and the same water heals instead: 5 -> 6
            // health over one aligned 40-tick step, with an f_42468_ item in slot 3 of f_35975_.
            g.runCommand("/zombie Dev fresh");
            p.m_150109_().f_35975_.set(3, new ItemStack(net.minecraft.world.item.Items.f_42468_));
            p.m_21153_(5F);
            tickTo(g, 40);
            assertEquals(6F, p.m_21223_(), "a zombie heals in infected water");
            assertEquals(0, inf(g));
        } finally {
            g.stop();
        }
    }

    @Test
    void commandsSetStagesCureAndRefuseBadInput(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            List<String> out = new ArrayList<>();
            // Both sources append feedback strings to out, so the last entry is the reply to the
            // latest command. op has permission level 2 and user has level 1.
            CommandSourceStack op = new CommandSourceStack(m -> out.add(m.getString()), null, 2, g.server);
            CommandSourceStack user = new CommandSourceStack(m -> out.add(m.getString()), null, 1, g.server);
            var cmds = g.server.m_129892_();
            // Each named stage sets a fixed value: stage_i 25, stage_ii 50, stage_iii 75.
            // m_230957_ returns 1 on success and 0 on refusal.
            for (String[] c : new String[][]{{"stage_i", "25"}, {"stage_ii", "50"}, {"stage_iii", "75"}}) {
                assertEquals(1, cmds.m_230957_(op, "infect Dev " + c[0]));
                assertEquals(Integer.parseInt(c[1]), inf(g));
            }
            assertEquals("Set Dev to infection stage_iii", out.get(out.size() - 1));
            assertEquals(0, cmds.m_230957_(op, "infect Dev stage_iv"));
            assertEquals("Unknown infection stage: stage_iv", out.get(out.size() - 1));
            // Level 1 is refused, and the infection stays at the 75 set by stage_iii.
            assertEquals(0, cmds.m_230957_(user, "infect Dev stage_i"), "permission 2");
            assertEquals(75, inf(g));
            assertEquals(0, cmds.m_230957_(op, "cure Nobody"), "missing player");
            assertEquals(List.of("stage_i", "stage_ii", "stage_iii"), g.complete("/infect Dev stage_"));
            assertEquals(List.of("skeleton", "wither_skeleton"), g.complete("/skeleton Dev "));

            g.tick(5);
            // Rows are {command, stage argument, expected ZombieStage}. zombie covers fresh,
            // rotting and old, skeleton covers the two skeleton stages, and each row must leave
            // infection at 0.
            var stages = new Object[][]{{"zombie", "fresh", AfterdeathStage.ZombieStage.FRESH}, {"zombie", "rotting", AfterdeathStage.ZombieStage.ROTTING},
                    {"zombie", "old", AfterdeathStage.ZombieStage.OLD}, {"skeleton", "skeleton", AfterdeathStage.ZombieStage.SKELETON},
                    {"skeleton", "wither_skeleton", AfterdeathStage.ZombieStage.WITHER_SKELETON}};
            for (Object[] s : stages) {
                assertEquals(1, cmds.m_230957_(op, s[0] + " Dev " + s[1]));
                assertTrue(AfterdeathPlayerData.isZombie(p));
                assertEquals(s[2], AfterdeathStage.zombieStage(p), s[0] + " " + s[1]);
                assertEquals(0, inf(g));
            }
            // Unknown stages are refused by both commands; only the zombie refusal's message is
            // checked.
            assertEquals(0, cmds.m_230957_(op, "zombie Dev mummy"));
            assertEquals("Unknown zombie stage: mummy", out.get(out.size() - 1));
            assertEquals(0, cmds.m_230957_(op, "skeleton Dev stray"));
            assertEquals(1, cmds.m_230957_(op, "cure Dev"));
            assertEquals("Cured Dev", out.get(out.size() - 1));
            assertFalse(AfterdeathPlayerData.isZombie(p));
            assertTrue(done(p, "a_second_chance"));
        } finally {
            g.stop();
        }
    }
}
