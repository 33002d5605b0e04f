/*
 * Drives the server through deaths and kills and checks what the mod does with them: a human
 * killed by a zombie turning into a zombie player in place, which items are kept or dropped under
 * the drop options and a worn sack, totem shards saving or softening hits, zombie players taking a
 * human's body in PvP, and mobs killed by a zombie player converting. The helpers spawn entities
 * next to the test player, deal damage from a mob or player source, add extra players, and list or
 * clear item drops within 8 blocks. Tests that set Config fields directly call Config.cacheValues
 * in finally, so later tests start from the config's values.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientPlayerStateCache;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.ZombieHorse;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.Connection;

import static org.junit.jupiter.api.Assertions.*;

class DeathAndTransformationTest {
    /**
     * Looks up the entry with this id in the afterdeath namespace through the player's server,
     * fails the test when it is missing, and returns the flag the player's record for it holds;
     * the tests read true as earned.
     */
    static boolean done(ServerPlayer p, String id) {
        var adv = p.m_20194_().m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("afterdeath", id));
        assertNotNull(adv, id);
        return p.m_8960_().m_135996_(adv).m_8193_();
    }

    /**
     * Creates the entity in the test level, places it one block along x from the player at the
     * same y and z with zero angles, then adds it.
     */
    static <T extends Entity> T spawn(Main g, EntityType<T> type) {
        T e = type.m_20615_(g.level);
        e.m_7678_(g.player.m_20185_() + 1, g.player.m_20186_(), g.player.m_20189_(), 0, 0);
        g.level.m_7967_(e);
        return e;
    }

    /**
     * 1000 damage is far past the health of anything these tests hit, so a false result means
     * something stopped the death, such as turning or a shard.
     */
    static boolean killedBy(LivingEntity victim, LivingEntity attacker) {
        hit(victim, attacker, 1000F);
        return victim.m_21224_();
    }

    /**
     * A player attacker gets a damage source built from that player, any other attacker one built
     * from the mob; the result is the flag the damage call returns.
     */
    static boolean hit(LivingEntity victim, LivingEntity attacker, float amount) {
        var src = attacker instanceof ServerPlayer p ? victim.m_269291_().m_269075_(p) : victim.m_269291_().m_269333_(attacker);
        return victim.m_6469_(src, amount);
    }

    /**
     * Each call makes a fresh player with a random UUID, so several players named Other can share
     * one test; it is registered with the server over the first end of a local connection pair.
     */
    static ServerPlayer secondPlayer(Main g) {
        ServerPlayer o = new ServerPlayer(g.server, g.level, new GameProfile(UUID.randomUUID(), "Other"));
        g.server.m_6846_().m_11261_(Connection.localPair()[0], o);
        return o;
    }

    static void clearDrops(Main g) {
        // Removes the item entities in the player's box grown by 8, so later drop checks see only
        // new drops.
        g.level.m_45976_(ItemEntity.class, g.player.m_20191_().m_82400_(8)).forEach(Entity::m_146870_);
    }

    static List<Item> drops(Main g) {
        return g.level.m_45976_(ItemEntity.class, g.player.m_20191_().m_82400_(8)).stream().map(e -> e.m_32055_().m_41720_()).toList();
    }


    @Test
    void humanKilledByZombieBecomesZombieInPlaceAndZombieTotemFails(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            var inv = p.m_150109_();
            // The slot-0 check below treats slot 4 as the main hand at death, so 4 is the selected
            // slot.
            inv.f_35977_ = 4;
            inv.f_35974_.set(4, new ItemStack(Items.f_42383_));
            inv.f_35974_.set(5, new ItemStack(Items.f_42416_));
            inv.f_35974_.set(20, new ItemStack(Items.f_42417_));
            inv.f_35975_.set(3, new ItemStack(Items.f_42468_));
            // Recorded to show the player turns where it died instead of being moved.
            double x = p.m_20185_(), z = p.m_20189_();
            Zombie zombie = spawn(g, EntityType.f_20501_);
            zombie.m_21557_(true);
            assertFalse(killedBy(p, zombie));
            assertTrue(AfterdeathPlayerData.isZombie(p));
            assertFalse(p.m_213877_());
            // The turned player is left alive at 8 health.
            assertEquals(8.0F, p.m_21223_());
            assertEquals(x, p.m_20185_());
            assertEquals(z, p.m_20189_());
            assertTrue(p.m_21023_(MobEffects.f_19606_));
            assertTrue(p.m_21023_(MobEffects.f_19610_));
            assertTrue(p.m_21023_(ExampleMod.FRESH_ZOMBIE.get()));
            assertTrue(done(p, "afterdeath"));
            assertEquals(Items.f_42383_, inv.f_35974_.get(0).m_41720_(), "main hand from slot 4 kept in slot 0");
            assertEquals(Items.f_42468_, inv.f_35975_.get(3).m_41720_(), "armor kept");
            assertTrue(drops(g).containsAll(List.of(Items.f_42416_, Items.f_42417_)));
            // Two ticks let the server's new state reach the client cache.
            g.tick(2);
            assertTrue(ClientPlayerStateCache.isZombie(p.m_20148_()));

            // The second kill comes 20 ticks after this item is placed; the checks show it neither
            // saves the zombie player nor gives the effect a totem would.
            inv.f_35976_.set(0, new ItemStack(Items.f_42747_));
            g.tick(20);
            assertTrue(killedBy(p, zombie), "a zombie player's totem does not save it");
            assertFalse(p.m_21023_(MobEffects.f_19605_), "no totem regeneration");
        } finally {
            g.stop();
        }
    }

    @Test
    void dropOptionsExemptionsAndWornSackKeepsItsItems(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            var inv = p.m_150109_();
            // Only armor, main hand and offhand are set to drop; the rest of the inventory and the
            // hotbar stay, and slot 0 is treated as the main hand below.
            Config.zombieCanUseOnlyHands = false;
            Config.dropInventoryOnZombification = false;
            Config.dropHotbarOnZombification = false;
            Config.dropArmorOnZombification = true;
            Config.dropMainHandOnZombification = true;
            Config.dropOffhandOnZombification = true;
            inv.f_35974_.set(0, new ItemStack(Items.f_42383_));
            inv.f_35974_.set(5, new ItemStack(Items.f_42416_));
            inv.f_35974_.set(20, new ItemStack(Items.f_42417_));
            inv.f_35975_.set(3, new ItemStack(Items.f_42468_));
            inv.f_35976_.set(0, new ItemStack(Items.f_42500_));
            // The player dies with no attacker involved, so what is kept or dropped comes from the
            // drop options alone.
            p.m_6667_(p.m_269291_().m_269425_());
            assertTrue(AfterdeathPlayerData.isZombie(p));
            // Slots 5 and 20 stay because inventory and hotbar drops are off, while main-hand slot
            // 0, armor slot 3 and offhand slot 0 are emptied and their items lie on the ground.
            assertEquals(List.of(Items.f_42416_, Items.f_42417_), List.of(inv.f_35974_.get(5).m_41720_(), inv.f_35974_.get(20).m_41720_()));
            assertTrue(inv.f_35974_.get(0).m_41619_() && inv.f_35975_.get(3).m_41619_() && inv.f_35976_.get(0).m_41619_());
            assertTrue(drops(g).containsAll(List.of(Items.f_42383_, Items.f_42468_, Items.f_42500_)));

            // The fields are put back from the config before the sack case, so its drops follow
            // the config's options rather than the ones set above.
            Config.cacheValues();
            clearDrops(g);
            // The cure command makes the player human again so it can die a second time.
            g.runCommand("/cure Dev");
            ItemStack sack = new ItemStack(ExampleMod.SACK.get());
            inv.f_35975_.set(2, sack);
            // One tick passes with the sack worn before an item is stored in it.
            g.tick(1);
            AfterdeathSackHelper.setNormalSackItem(p, 0, new ItemStack(Items.f_42436_));
            inv.f_35974_.set(1, new ItemStack(Items.f_42500_));
            p.m_6667_(p.m_269291_().m_269425_());
            assertTrue(AfterdeathPlayerData.isZombie(p));
            assertEquals(Items.f_42436_, inv.f_35974_.get(1).m_41720_(), "the sack's stored item comes into zombie slot 1");
            assertTrue(drops(g).contains(Items.f_42500_), "hotbar slot 1 is dropped, not stored into the sack");

            g.runCommand("/cure Dev");
            for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
                p.m_143403_(mode);
                p.m_6667_(p.m_269291_().m_269425_());
                assertFalse(AfterdeathPlayerData.isZombie(p), mode + " players do not turn");
            }
            p.m_143403_(GameType.SURVIVAL);
            // Switched off only after the game-mode checks, so those two failures to turn come
            // from the mode alone; a new player then shows the switch itself stops turning.
            Config.enableZombificationOnDeath = false;
            ServerPlayer o = secondPlayer(g);
            o.m_6667_(o.m_269291_().m_269425_());
            assertFalse(AfterdeathPlayerData.isZombie(o), "enableZombificationOnDeath off");
        } finally {
            Config.cacheValues();
            g.stop();
        }
    }

    @Test
    void totemShardInHandPreventsDeathAndSoftensHits(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            Zombie zombie = spawn(g, EntityType.f_20501_);
            zombie.m_21557_(true);
            // Prevention on and protection off isolate the death-saving path.
            Config.totemShardPreventsDeath = true;
            Config.totemShardGivesProtection = false;
            // A stack of 2 in the main hand: the save uses one shard and leaves the player on 1
            // health and still human.
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.TOTEM_SHARD.get(), 2));
            assertFalse(killedBy(p, zombie));
            assertEquals(1, p.m_21205_().m_41613_());
            assertEquals(1.0F, p.m_21223_());
            assertFalse(AfterdeathPlayerData.isZombie(p));
            assertTrue(done(p, "not_today"));

            Config.cacheValues();
            g.tick(20);
            p.m_21153_(20F);
            // The main hand is emptied and 3 shards go in the offhand; with zero protection
            // seconds only the softening acts on the hit.
            p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ExampleMod.TOTEM_SHARD.get(), 3));
            Config.totemShardProtectionSeconds = 0;
            hit(p, zombie, 8F);
            // 20 - 8 x 0.75 = 14, and the softened hit uses one shard, leaving 2.
            assertEquals(14F, p.m_21223_(), 0.001F, "8 x 0.75");
            assertEquals(2, p.m_21206_().m_41613_());
            Config.totemShardWorksInOffhand = false;
            g.tick(20);
            // With the offhand option off the full 4 lands: 14 - 4 = 10, and the count stays 2.
            hit(p, zombie, 4F);
            assertEquals(10F, p.m_21223_(), 0.001F, "offhand option off");
            // The options return to the config's values before this hit; the checks that follow
            // show protection effects are then given.
            Config.cacheValues();
            g.tick(20);
            hit(p, zombie, 4F);
            assertTrue(p.m_21023_(MobEffects.f_19606_) && p.m_21023_(MobEffects.f_19617_), "protection effects");
            // 4 x 0.75 x 0.8 = 2.4, so 1.6 is expected to remain; this softened hit uses a shard,
            // bringing the count from 2 to 1.
            assertEquals(4F - 4F * 0.75F * 0.8F, p.m_6103_(), 0.001F, "the same 4 softened (x 0.75) and then reduced by the shard's Resistance I (x 0.8), out of its absorption");
            // Once the player is a zombie the same hit leaves the count at 1.
            AfterdeathPlayerData.setZombie(p, true);
            g.tick(20);
            hit(p, zombie, 4F);
            assertEquals(1, p.m_21206_().m_41613_(), "a zombie's shard does nothing");
        } finally {
            Config.cacheValues();
            g.stop();
        }
    }

    @Test
    void zombiePlayerKillingHumanStealsItsBody(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer victim = g.player, killer = secondPlayer(g);
            // Zombification on death is off, so the victim's turning can only come from the body
            // steal.
            AfterdeathPlayerData.setZombie(killer, true);
            Config.enableZombificationOnDeath = false;
            assertFalse(killedBy(victim, killer));
            assertFalse(AfterdeathPlayerData.isZombie(killer));
            // The cured killer is left with 50 infection.
            assertEquals(50, AfterdeathPlayerData.getInfection(killer));
            assertTrue(done(killer, "a_soul_for_a_soul"));
            assertTrue(AfterdeathPlayerData.isZombie(victim));
        } finally {
            Config.cacheValues();
            g.stop();
        }
    }

    @Test
    void bodyStealOptionsAndCooldown(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer killer = secondPlayer(g);
            AfterdeathPlayerData.setZombie(killer, true);
            // With this option off the steal still cures the killer, but the victim dies instead
            // of turning.
            Config.victimBecomesZombie = false;
            assertTrue(killedBy(g.player, killer), "victimBecomesZombie off: the victim dies");
            assertFalse(AfterdeathPlayerData.isZombie(g.player));
            assertFalse(AfterdeathPlayerData.isZombie(killer));

            // The killer is a zombie again, but a second steal so soon is refused by the cooldown.
            AfterdeathPlayerData.setZombie(killer, true);
            ServerPlayer v2 = secondPlayer(g);
            assertFalse(killedBy(v2, killer));
            assertTrue(AfterdeathPlayerData.isZombie(killer), "cooldown: no second steal");
            assertTrue(AfterdeathPlayerData.isZombie(v2), "the victim turns by the usual rule");

            Config.victimBecomesZombie = true;
            Config.stealBodyInPvp = false;
            // v3 turns although body stealing and zombification on death are both off, and the
            // killer stays a zombie; switching enableCureByKillingPlayer off as well leaves
            // nothing to stop v4 dying.
            Config.enableZombificationOnDeath = false;
            ServerPlayer v3 = secondPlayer(g);
            assertFalse(killedBy(v3, killer));
            assertTrue(AfterdeathPlayerData.isZombie(killer), "stealBodyInPvp off");
            assertTrue(AfterdeathPlayerData.isZombie(v3));

            Config.enableCureByKillingPlayer = false;
            ServerPlayer v4 = secondPlayer(g);
            assertTrue(killedBy(v4, killer), "no PvP rule and no zombification on death");
        } finally {
            Config.cacheValues();
            g.stop();
        }
    }

    @Test
    void mobsKilledByZombiePlayerConvert(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ServerPlayer p = g.player;
            // A kill by a human player is checked first, as the control for conversion.
            Villager human = spawn(g, EntityType.f_20492_);
            assertTrue(killedBy(human, p));
            assertTrue(g.level.m_45976_(ZombieVillager.class, p.m_20191_().m_82400_(8)).isEmpty(), "a human's kill does not convert");
            assertFalse(done(p, "contagious"));
            AfterdeathPlayerData.setZombie(p, true);
            Villager villager = spawn(g, EntityType.f_20492_);
            villager.m_6593_(Component.m_237113_("Bob"));
            villager.m_21557_(true);
            WanderingTrader trader = spawn(g, EntityType.f_20494_);
            Horse horse = spawn(g, EntityType.f_20457_);
            horse.m_30651_(true);
            Piglin piglin = spawn(g, EntityType.f_20511_);
            piglin.m_6863_(true);
            // Each mob is killed by the zombie player and removed from the level, with its zombie
            // form found in the box below.
            for (LivingEntity mob : List.of(villager, trader, horse, piglin)) {
                hit(mob, p, 1000F);
                assertTrue(mob.m_213877_());
            }
            var box = p.m_20191_().m_82400_(8);
            List<ZombieVillager> zv = g.level.m_45976_(ZombieVillager.class, box);
            // Two zombie villagers: one from the villager and one from the wandering trader.
            assertEquals(2, zv.size());
            // The villager's copy is picked out as the one with a custom name, and it keeps Bob.
            ZombieVillager fromVillager = zv.stream().filter(Entity::m_8077_).findFirst().orElseThrow();
            assertEquals("Bob", fromVillager.m_7770_().getString());
            assertTrue(fromVillager.m_21525_());
            assertTrue(g.level.m_45976_(ZombieHorse.class, box).get(0).m_30614_());
            assertTrue(g.level.m_45976_(ZombifiedPiglin.class, box).get(0).m_6162_());
            assertTrue(done(p, "contagious"));
        } finally {
            g.stop();
        }
    }
}
