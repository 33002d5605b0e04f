/*
 * Checks the gas zombie end to end on a booted game: spawning from its egg with set attributes and
 * a weapon, targeting and walking to the player without burning, its aura gassing nearby entities
 * and infecting players, its spit and the small cloud the spit leaves, the larger cloud left on
 * death, and where the spawn modifier adds it. gassed needs all three effects and anyGas any one
 * of them, so the negative checks catch even a partial dose. Several tests also read the client
 * level to see that spawns, removals, particles and cloud radius reach the client.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class GasZombieTest {
    /**
     * A box 2000 wide and 500 tall, from y -100 to 400, large enough to hold every entity these
     * tests place.
     */
    static <T extends Entity> List<T> all(Level l, Class<T> c) {
        return l.m_45976_(c, new AABB(-1000, -100, -1000, 1000, 400, 1000));
    }

    /**
     * Takes an exact position rather than an offset from the player, so each test can set its
     * distances to the gas zombie.
     */
    static <T extends Entity> T spawn(Main g, EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(g.level);
        e.m_6034_(x, y, z);
        if (e instanceof net.minecraft.world.entity.Mob m) m.m_21557_(true);
        g.level.m_7967_(e);
        return e;
    }

    static boolean gassed(LivingEntity e) {
        return e.m_21023_(MobEffects.f_19604_) && e.m_21023_(MobEffects.f_19615_) && e.m_21023_(MobEffects.f_19614_);
    }

    static boolean anyGas(LivingEntity e) {
        return e.m_21023_(MobEffects.f_19604_) || e.m_21023_(MobEffects.f_19615_) || e.m_21023_(MobEffects.f_19614_);
    }

    @Test
    void spawnEggSpawnsAnArmedGasZombieThatHuntsAndDoesNotBurn(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            var p = game.player;
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.GAS_ZOMBIE_SPAWN_EGG.get()));
            // The block six along x and one below the player's level; the hit vector is the centre
            // of its top face, as a click on its upper side.
            BlockPos at = p.m_20183_().m_7918_(6, -1, 0);
            p.m_21120_(InteractionHand.MAIN_HAND).m_41661_(new UseOnContext(p, InteractionHand.MAIN_HAND,
                    new BlockHitResult(new Vec3(at.m_123341_() + .5, at.m_123342_() + 1, at.m_123343_() + .5), Direction.UP, at, false)));
            List<GasZombie> gz = all(game.level, GasZombie.class);
            assertEquals(1, gz.size());
            GasZombie z = gz.get(0);
            assertEquals(26.0, z.m_21223_(), 1e-6);
            assertEquals(26.0, z.m_21133_(Attributes.f_22276_), 1e-6);
            assertEquals(0.28, z.m_21133_(Attributes.f_22279_), 1e-6);
            assertEquals(2.0, z.m_21133_(Attributes.f_22281_), 1e-6);
            // The main-hand item may be any of four choices.
            assertTrue(Set.of(Items.f_42425_, Items.f_42428_, Items.f_42383_, Items.f_42386_).contains(z.m_6844_(EquipmentSlot.MAINHAND).m_41720_()));
            // A plain zombie 30 blocks along z, in the same daylight, is the burning control for
            // the check below.
            Zombie plain = EntityType.f_20501_.m_20615_(game.level);
            plain.m_6034_(z.m_20185_(), z.m_20186_(), z.m_20189_() + 30);
            game.level.m_7967_(plain);
            for (int i = 0; i < 200 && z.m_5448_() == null; i++) game.tick(1); // the target goal looks 1 tick in 10 at random
            assertSame(p, z.m_5448_(), "the player-target goal picked the player");
            // Sixty ticks for the attack goal to close in; the check is for a value under 4 from
            // the distance call.
            game.tick(60);
            assertTrue(z.m_20280_(p) < 4, "the attack goal walked it up to the player");
            assertFalse(z.m_6060_(), "no burning in daylight");
            assertTrue(plain.m_6060_(), "while a plain zombie in the same sun burns");
            assertEquals(1, all(game.minecraft.f_91073_, GasZombie.class).size(), "the spawn packet put a copy on the client");
        } finally {
            game.stop();
        }
    }

    @Test
    void auraGassesNearbyLivingEntitiesAndInfectsPlayers(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            var p = game.player;
            double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
            // The gas zombie is one block along z from the player and the horse one block along x
            // from the gas zombie, both well inside the aura.
            spawn(game, ExampleMod.GAS_ZOMBIE_ENTITY.get(), x, y, z + 1);
            Horse horse = spawn(game, EntityType.f_20457_, x + 1, y, z + 1);
            // Twenty ticks is one second, enough for one aura dose on both.
            game.tick(20);
            assertTrue(gassed(horse));
            assertTrue(gassed(p));
            int infection = AfterdeathPlayerData.getInfection(p);
            // A single dose adds between 5 and 10 infection inclusive.
            assertTrue(infection >= 5 && infection <= 10, "one 5..10 dose a second, got " + infection);
            assertTrue(game.minecraft.f_91073_.particles.stream().anyMatch(o -> o instanceof DustColorTransitionOptions),
                    "the client copy puffs its gas");
        } finally {
            game.stop();
        }
    }

    @Test
    void auraSkipsUndeadSpidersZombiePlayersAndAnythingBeyondItsRadius(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            var p = game.player;
            double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
            // The player is a zombie before the gas zombie exists, so it is never a valid target.
            AfterdeathPlayerData.setZombie(p, true);
            GasZombie gz = spawn(game, ExampleMod.GAS_ZOMBIE_ENTITY.get(), x, y, z + 1);
            gz.m_6710_(p);
            // Setting the target by hand is refused for a zombie player.
            assertNull(gz.m_5448_(), "a zombie player is not taken as target");
            Zombie zombie = spawn(game, EntityType.f_20501_, x + 1, y, z + 1);
            Spider spider = spawn(game, EntityType.f_20479_, x - 1, y, z + 1);
            // 2.7 along z from the player puts the horse 1.7 from the gas zombie: inside the box
            // grown by 1.5 but past a 1.5 distance, so the aura must filter the box search by
            // distance.
            Horse far = spawn(game, EntityType.f_20457_, x, y, z + 2.7);
            assertTrue(far.m_20191_().m_82381_(gz.m_20191_().m_82400_(1.5)) && gz.m_20270_(far) > 1.5, "in the searched box, beyond the radius");
            // Two seconds of aura touch none of the four, and the zombie player's infection stays
            // 0.
            game.tick(40);
            assertFalse(anyGas(zombie));
            assertFalse(anyGas(spider));
            assertFalse(anyGas(far));
            assertFalse(anyGas(p));
            assertEquals(0, AfterdeathPlayerData.getInfection(p));
            // Once the player is human again, one second is enough to be gassed and infected.
            AfterdeathPlayerData.setZombie(p, false);
            game.tick(20);
            assertTrue(gassed(p), "a living player is not skipped");
            assertTrue(AfterdeathPlayerData.getInfection(p) > 0);
        } finally {
            game.stop();
        }
    }

    @Test
    void spitHitsItsTargetForTwoAndLeavesASmallShortCloud(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            var p = game.player;
            // Three blocks along x from the player, inside spitting range.
            GasZombie gz = spawn(game, ExampleMod.GAS_ZOMBIE_ENTITY.get(), p.m_20185_() + 3, p.m_20186_(), p.m_20189_());
            gz.m_6710_(p);
            // One tick after the target is set is enough for the spit to appear.
            game.tick(1);
            assertEquals(1, all(game.level, GasZombieSpit.class).size());
            // Waits up to 20 ticks, stopping at the first tick the player's health moves off 20.
            for (int i = 0; i < 20 && p.m_21223_() == 20.0F; i++) game.tick(1);
            assertEquals(18.0F, p.m_21223_(), 1e-4, "the spit hits for 2");
            assertTrue(all(game.level, GasZombieSpit.class).isEmpty(), "and is gone");
            List<InfectedGasCloud> clouds = all(game.level, InfectedGasCloud.class);
            assertEquals(1, clouds.size());
            InfectedGasCloud cloud = clouds.get(0);
            // A radius just under 1.5, above 1.4.
            assertTrue(cloud.getRadius() <= 1.5F && cloud.getRadius() > 1.4F, "small cloud: " + cloud.getRadius());
            game.tick(60);
            // The cloud shrinks linearly to nothing over its 120 ticks, so about 60 ticks in it is
            // near half, 0.75, within 0.05.
            assertEquals(0.75F, cloud.getRadius(), 0.05F);
            assertEquals(cloud.getRadius(), all(game.minecraft.f_91073_, InfectedGasCloud.class).get(0).getRadius(), 1e-6F,
                    "the client copy shows the server's radius");
            game.tick(60);
            // The next 60 ticks take the cloud past its 120-tick life.
            assertTrue(cloud.m_213877_(), "gone after its 120 ticks");
        } finally {
            game.stop();
        }
    }

    @Test
    void spitNeedsRangeAndSightAndWaitsItsCooldown(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            var p = game.player;
            // Forty blocks along x from the player keeps the player out of this test.
            double x = p.m_20185_() + 40, y = p.m_20186_(), z = p.m_20189_();
            GasZombie gz = spawn(game, ExampleMod.GAS_ZOMBIE_ENTITY.get(), x, y, z);
            // 10.1 blocks is just past the 10-block spitting range.
            Horse horse = spawn(game, EntityType.f_20457_, x + 10.1, y, z);
            gz.m_6710_(horse);
            game.tick(10);
            assertTrue(all(game.level, GasZombieSpit.class).isEmpty(), "out of range (10 blocks)");
            horse.m_6034_(x + 6, y, z);
            // A block one up at x + 3, halfway to the horse now at x + 6, cuts the line of sight;
            // setting the other block state back clears it.
            BlockPos wall = BlockPos.m_274561_(x + 3, y + 1, z);
            game.level.m_46597_(wall, Blocks.f_50069_.m_49966_());
            game.tick(10);
            assertTrue(all(game.level, GasZombieSpit.class).isEmpty(), "no sight through a wall");
            game.level.m_46597_(wall, Blocks.f_50016_.m_49966_());
            // Records each spit's entity id on the loop tick it first appears, so first is 0 when
            // the spit shows up on the first tick after the wall goes.
            Set<Integer> spits = new HashSet<>();
            int first = -1, second = -1;
            for (int t = 0; t < 110 && second < 0; t++) {
                game.tick(1);
                for (GasZombieSpit s : all(game.level, GasZombieSpit.class)) {
                    if (spits.add(s.m_19879_())) { if (first < 0) first = t; else second = t; }
                }
            }
            assertEquals(0, first, "spits as soon as it sees the target");
            // The loop's 110 ticks cover the longest allowed gap of 100.
            assertTrue(second - first >= 61 && second - first <= 100, "cooldown 60..99 ticks, was " + (second - first));
        } finally {
            game.stop();
        }
    }

    @Test
    void deathLeavesAShrinkingGasCloudThatInfectsPlayersInIt(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            var p = game.player;
            // The gas zombie dies 2.5 blocks along x from the player, which is inside the starting
            // cloud radius of 3.
            double x = p.m_20185_() + 2.5, y = p.m_20186_(), z = p.m_20189_();
            GasZombie gz = spawn(game, ExampleMod.GAS_ZOMBIE_ENTITY.get(), x, y, z);
            // A plain zombie 2 along z from the gas zombie sits inside the cloud too, as the
            // control for the players-only check.
            Zombie undead = spawn(game, EntityType.f_20501_, x, y, z + 2);
            // 100 damage from the player kills the gas zombie at once.
            gz.m_6469_(p.m_269291_().m_269075_(p), 100.0F);
            assertTrue(gz.m_21224_());
            List<InfectedGasCloud> clouds = all(game.level, InfectedGasCloud.class);
            assertEquals(1, clouds.size());
            InfectedGasCloud cloud = clouds.get(0);
            assertEquals(x, cloud.m_20185_(), 1e-6);
            assertEquals(3.0F, cloud.getRadius(), 1e-4);
            // Adds up the counts of all rotten flesh item stacks anywhere in the search box.
            int flesh = all(game.level, ItemEntity.class).stream().filter(i -> i.m_32055_().m_150930_(Items.f_42583_)).mapToInt(i -> i.m_32055_().m_41613_()).sum();
            assertTrue(flesh >= 1 && flesh <= 4, "1..4 rotten flesh, got " + flesh);
            game.tick(40);
            // 3 x (1 - 40/240) = 2.5.
            assertEquals(2.5F, cloud.getRadius(), 1e-3, "shrinks linearly over 240 ticks");
            assertTrue(gassed(p), "the player 2.5 away was inside");
            assertFalse(anyGas(undead), "the cloud only touches players");
            int infection = AfterdeathPlayerData.getInfection(p);
            assertTrue(infection >= 5, "infected in the cloud: " + infection);
            assertTrue(all(game.minecraft.f_91073_, GasZombie.class).isEmpty(), "the dead zombie left the client");
            assertEquals(1, all(game.minecraft.f_91073_, InfectedGasCloud.class).size());
            // At tick 100 the radius is 3 x (1 - 100/240) = 1.75, under the player's 2.5, so no
            // new dose or infection may arrive in the next 60 ticks.
            p.m_21219_();
            game.tick(60);
            assertFalse(anyGas(p), "once the radius is below 2.5 the player is outside");
            assertEquals(infection, AfterdeathPlayerData.getInfection(p));
            // 40 + 60 + 140 = 240 ticks, the cloud's full life.
            game.tick(140);
            assertTrue(cloud.m_213877_(), "gone after 240 ticks");
        } finally {
            game.stop();
        }
    }

    @Test
    void spawnModifierAddsGasZombiesToAllButMushroomOceanAndRiverBiomes(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            // Three biomes are expected to lack the entry and three to have it.
            for (String b : List.of("plains", "forest", "desert", "ocean", "river", "mushroom_fields")) {
                List<MobSpawnSettings.SpawnerData> spawns = game.biomes.get(new ResourceLocation("minecraft", b)).m_203334_().m_47518_().m_151798_(MobCategory.MONSTER);
                boolean expected = !Set.of("ocean", "river", "mushroom_fields").contains(b);
                // The match needs the gas zombie type with weight 15 and the two group fields at 1
                // and 2, so an entry with other numbers fails as if it were missing.
                assertEquals(expected, spawns.stream().anyMatch(s -> s.f_48404_ == ExampleMod.GAS_ZOMBIE_ENTITY.get() && s.weight == 15 && s.f_48405_ == 1 && s.f_48406_ == 2), b);
            }
        } finally {
            game.stop();
        }
    }
}
