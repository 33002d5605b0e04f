/*
 * Tests the rules for a player in zombie or bone form: eating, bone healing and its cooldown, bows
 * without arrows, blocked blocks and trading, sleep, night vision, and how mobs pick targets,
 * including the Config switches that change each rule. Each test starts a game in its own
 * temporary directory through zombie(), which runs a form command. It then drives the game with
 * tick() calls, use-item packets and posted Forge events, and stops the game in a finally block.
 * Tests that assign static Config fields also call Config.cacheValues() after stopping, because
 * those fields are shared by every test in the run.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class ZombieRulesTest {
    /**
     * Boots a game and fills the head slot with the same item the stages test shows stopping
     * daylight burning. It then runs the form command between two ticks, asserting a result of 1
     * so that a rejected command fails the test before any rule is checked.
     */
    static Main zombie(Path dir, String command) {
        Main game = Main.boot(dir);
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
        game.tick();
        assertEquals(1, game.runCommand(command));
        game.tick();
        return game;
    }

    /**
     * Replaces the main-hand stack, then sends a use-item packet for the main hand with sequence 0
     * through the client connection. One tick lets the server handle it, so a use that lasts
     * longer than a tick is still in progress when this returns.
     */
    static void use(Main game, Item item, int count) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        game.minecraft.m_91403_().m_104955_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
        game.tick();
    }

    /**
     * Sets the food reading to a baseline of 4 before eating and subtracts that same 4 on return,
     * so the result is the gain. For example, a reading of 10 after eating returns 6. The 40 ticks
     * let an eating use finish before the reading is taken.
     */
    static int eat(Main game, Item food) {
        var data = game.player.m_36324_();
        data.m_38705_(4);
        data.m_38717_(0.0F);
        use(game, food, 1);
        game.tick(40);
        return data.m_38702_() - 4;
    }

    @Test
    void zombieFoodRulesBoneHealingAndInfiniteBoneArrows(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            ServerPlayer p = game.player;
            // These numbers are gains over the baseline. foodAndBoneOptions shows the first item's
            // gain falling to 3 and the third's rising to 8 once zombiePrefersRawMeat and
            // zombieCookedFoodPenalty are off, which ties 6 and 3 to those two switches.
            assertEquals(6, eat(game, Items.f_42579_), "raw beef feeds double");
            assertEquals(8, eat(game, Items.f_42583_), "rotten flesh feeds double");
            assertEquals(3, eat(game, Items.f_42580_), "cooked beef feeds only 3");

            // The command result is not asserted here; the full food reading and the refused use
            // below are what prove the form changed.
            game.runCommand("/skeleton Dev skeleton");
            game.tick();
            assertEquals(20, p.m_36324_().m_38702_(), "bone stages keep full food");
            use(game, Items.f_42436_, 1);
            assertFalse(p.m_6117_(), "bone stages cannot eat");

            // Health starts at 10 and the stack holds 2. The first use heals to 12 and leaves 1.
            // An immediate second packet changes nothing because of the cooldown. After 60 more
            // ticks the same packet heals to 14 and uses up the last item, so the cooldown ends
            // within that wait.
            p.m_21153_(10.0F);
            use(game, Items.f_42500_, 2);
            assertEquals(12.0F, p.m_21223_(), 1e-4, "a bone heals");
            assertEquals(1, p.m_21205_().m_41613_());
            game.minecraft.m_91403_().m_104955_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
            game.tick();
            assertEquals(12.0F, p.m_21223_(), 1e-4, "cooldown");
            game.tick(60);
            game.minecraft.m_91403_().m_104955_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
            game.tick();
            assertEquals(14.0F, p.m_21223_(), 1e-4);
            assertTrue(p.m_21205_().m_41619_());

            // No arrows are given, yet the draw starts. After 20 ticks of drawing and the release,
            // exactly one arrow is found within 8 blocks, and its CREATIVE_ONLY pickup means
            // survival players cannot collect it.
            use(game, Items.f_42411_, 1);
            assertTrue(p.m_6117_(), "the bow draws without arrows");
            game.tick(20);
            p.m_21253_();
            var arrows = game.level.m_45976_(AbstractArrow.class, p.m_20191_().m_82400_(8.0));
            assertEquals(1, arrows.size());
            assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrows.get(0).f_36705_);
        } finally {
            game.stop();
        }
    }

    /**
     * Builds a main-hand right-click event aimed at the top centre of the block, facing up. For
     * pos (3, 64, -2) the hit point is (3.5, 65, -1.5). Forge's post returns true when a handler
     * cancels the event, and then the handler's cancellation result is returned; an uncancelled
     * event yields PASS.
     */
    static InteractionResult rightClick(Main game, BlockPos pos) {
        var event = new PlayerInteractEvent.RightClickBlock(game.player, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false));
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /**
     * Creates the mob through the type, places it dx blocks along x at the player's y and z, and
     * adds it to the level. Callers that need another axis move the mob again afterwards.
     */
    static <T extends Mob> T spawn(Main game, EntityType<T> type, double dx) {
        T mob = type.m_20615_(game.level);
        mob.m_6034_(game.player.m_20185_() + dx, game.player.m_20186_(), game.player.m_20189_());
        game.level.m_7967_(mob);
        return mob;
    }

    @Test
    void zombiesCannotSleepUseBlockedBlocksOrTrade(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            ServerPlayer p = game.player;
            // While in zombie form the answer is OTHER_PROBLEM, not the daytime answer a human
            // gets in sleepThresholdAndBlockUseSwitches.
            assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, p.m_7720_(p.m_20183_().m_7918_(2, 0, 0)));
            assertFalse(p.m_5803_());
            BlockPos chest = p.m_20183_().m_7918_(1, 0, 0);
            game.level.m_46597_(chest, Blocks.f_50087_.m_49966_());
            // PASS means no handler cancelled the event. Clearing zombieCanOpenChests makes the
            // same click come back FAIL.
            assertEquals(InteractionResult.PASS, rightClick(game, chest), "chests allowed by default");
            Config.zombieCanOpenChests = false;
            assertEquals(InteractionResult.FAIL, rightClick(game, chest));
            Villager villager = spawn(game, EntityType.f_20492_, 1.5);
            assertEquals(InteractionResult.FAIL, p.m_36157_(villager, InteractionHand.MAIN_HAND));
            assertNull(villager.m_7962_(), "no trading");
            // After the cure the chest passes again although zombieCanOpenChests is still false,
            // so the switch only binds zombie forms; the villager interaction now succeeds and
            // records the player.
            game.runCommand("/cure Dev");
            assertEquals(InteractionResult.PASS, rightClick(game, chest));
            assertEquals(InteractionResult.CONSUME, p.m_36157_(villager, InteractionHand.MAIN_HAND));
            assertSame(p, villager.m_7962_());
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    @Test
    void mobsTreatZombiePlayersAsKinUnlessHitGolemsHuntThemVillagersAndTradersFlee(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            ServerPlayer p = game.player;
            // The spider spawns 3 blocks away. 100 ticks give its AI time to choose a target, and
            // none is chosen until the player hits it.
            Spider spider = spawn(game, EntityType.f_20479_, 3);
            game.tick(100);
            assertNull(spider.m_5448_(), "hostiles ignore a zombie player");
            p.m_5706_(spider);
            assertSame(p, spider.m_5448_(), "retaliation");
            // The spider is removed so it cannot affect the villager, trader and golem checks that
            // follow.
            spider.m_146870_();

            Villager villager = spawn(game, EntityType.f_20492_, -4);
            // spawn() only offsets along x, so the trader is moved to 4 blocks along z. Its
            // distance must then exceed 5, which means it moved away from the player.
            WanderingTrader trader = spawn(game, EntityType.f_20494_, 0);
            trader.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 4);
            IronGolem golem = spawn(game, new EntityType<>(IronGolem::new, MobCategory.MISC, false, EntityDimensions.m_20395_(1.4F, 2.7F)), 6);
            game.tick(100);
            assertEquals(Optional.of(p), villager.m_6274_().m_21952_(MemoryModuleType.f_26323_), "villagers panic");
            assertTrue(trader.m_20270_(p) > 5, "traders keep away");
            assertSame(p, golem.m_5448_(), "golems hunt zombie players");

            // In skeleton form, a skeleton 3 blocks away neither picks the player as a target nor
            // turns on the player after being hit.
            game.runCommand("/skeleton Dev skeleton");
            Skeleton skeleton = spawn(game, new EntityType<>(Skeleton::new, MobCategory.MONSTER, false, EntityDimensions.m_20395_(0.6F, 1.99F)), -3);
            game.tick(100);
            assertNull(skeleton.m_5448_(), "skeletons are allies");
            game.tick(20);
            p.m_5706_(skeleton);
            assertNull(skeleton.m_5448_(), "even when hit");
        } finally {
            game.stop();
        }
    }

    @Test
    void foodAndBoneOptions(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            // With the default switches, the gain from this item over the baseline of 4 is only 1,
            // which the message reads as a loss of 4.
            assertEquals(1, eat(game, Items.f_42674_), "a baked potato loses 4");
            Config.zombiePrefersRawMeat = false;
            Config.zombieCookedFoodPenalty = false;
            assertEquals(3, eat(game, Items.f_42579_));
            assertEquals(8, eat(game, Items.f_42580_));
            // With a zero cooldown, two uses in a row heal 10 to 14. With skeletonInfiniteArrows
            // off, the bow will not draw without arrows, yet in wither_skeleton form it still
            // draws, so that form reads a separate switch.
            Config.skeletonBoneHealCooldownSeconds = 0;
            Config.skeletonInfiniteArrows = false;
            game.runCommand("/skeleton Dev skeleton");
            game.player.m_21153_(10.0F);
            use(game, Items.f_42500_, 2);
            game.minecraft.m_91403_().m_104955_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
            game.tick();
            assertEquals(14.0F, game.player.m_21223_(), 1e-4, "no cooldown");
            use(game, Items.f_42411_, 1);
            assertFalse(game.player.m_6117_(), "skeletonInfiniteArrows off");
            game.runCommand("/skeleton Dev wither_skeleton");
            use(game, Items.f_42411_, 1);
            assertTrue(game.player.m_6117_(), "wither skeletons keep their own switch");
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    @Test
    void nightOnlyNightVisionIsTakenAtDay(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            Config.zombieNightVisionOnlyAtNight = true;
            // Per the assertion messages, the first time value counts as night and the second as
            // day; one tick after each change applies the effect or removes it.
            game.level.m_8615_(18000L);
            game.tick();
            assertTrue(game.player.m_21023_(MobEffects.f_19611_), "night vision at night");
            game.level.m_8615_(1000L);
            game.tick();
            assertFalse(game.player.m_21023_(MobEffects.f_19611_), "taken away by day");
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    @Test
    void sleepThresholdAndBlockUseSwitches(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            ServerPlayer p = game.player;
            BlockPos table = p.m_20183_().m_7918_(1, 0, 0), bed = table.m_7918_(2, 0, 0);
            game.level.m_46597_(table, Blocks.f_50091_.m_49966_());
            assertEquals(InteractionResult.PASS, rightClick(game, table));
            // With zombieCanUseCraftingTable off the click fails, but sneaking with an item in
            // hand and creative mode each bypass the block. Survival mode is restored afterwards
            // so later checks run under the normal rules.
            Config.zombieCanUseCraftingTable = false;
            assertEquals(InteractionResult.FAIL, rightClick(game, table));
            p.m_20260_(true);
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42500_));
            assertEquals(InteractionResult.PASS, rightClick(game, table), "sneaking with an item in hand");
            p.m_20260_(false);
            p.m_143403_(GameType.CREATIVE);
            assertEquals(InteractionResult.PASS, rightClick(game, table), "creative");
            p.m_143403_(GameType.SURVIVAL);

            // Once cured, the table works again. Infection 49 gives the normal human daytime
            // answer, and 50 gives the zombie answer, so 50 is the lowest infection at which the
            // zombie sleep rule applies.
            game.runCommand("/cure Dev");
            assertEquals(InteractionResult.PASS, rightClick(game, table));
            AfterdeathPlayerData.setInfection(p, 49);
            assertEquals(Player.BedSleepingProblem.NOT_POSSIBLE_NOW, p.m_7720_(bed), "a human cannot sleep by day");
            AfterdeathPlayerData.setInfection(p, 50);
            assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, p.m_7720_(bed));
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }

    @Test
    void targetingExceptions(@TempDir Path dir) {
        Main game = zombie(dir, "/zombie Dev fresh");
        try {
            ServerPlayer p = game.player;
            Spider spider = spawn(game, EntityType.f_20479_, 3);
            spider.m_21557_(true);
            EntityType<EnderMan> endermanType = new EntityType<>(EnderMan::new, MobCategory.MONSTER, false, EntityDimensions.m_20395_(0.6F, 2.9F));
            EnderMan enderman = spawn(game, endermanType, 0);
            // The enderman stands 6 blocks along z and 1.3 lower than the player; two ticks are
            // enough for it to target a zombie player.
            enderman.m_6034_(p.m_20185_(), p.m_20186_() - 1.3, p.m_20189_() + 6);
            game.tick(2);
            assertSame(p, enderman.m_5448_(), "endermen are angered by zombie players");

            // After the hit, 590 ticks later the target is still accepted, and 601 ticks later it
            // is refused. This fits a 30 second window of 600 ticks at 20 ticks per second. Each
            // check clears the target before setting it, so the result shows whether setting p is
            // accepted at that tick.
            p.m_5706_(spider);
            game.tick(590);
            spider.m_6710_(null);
            spider.m_6710_(p);
            assertSame(p, spider.m_5448_(), "retaliating");
            game.tick(11);
            spider.m_6710_(null);
            spider.m_6710_(p);
            assertNull(spider.m_5448_(), "retaliation lasts 30 seconds");

            // With hostileMobsIgnoreZombiePlayers off, the spider accepts the player. Bone forms
            // still keep zombies and a freshly spawned enderman at the same spot from targeting.
            Config.hostileMobsIgnoreZombiePlayers = false;
            spider.m_6710_(p);
            assertSame(p, spider.m_5448_());
            game.runCommand("/skeleton Dev skeleton");
            Zombie zombie = spawn(game, EntityType.f_20501_, -3);
            zombie.m_6710_(p);
            assertNull(zombie.m_5448_(), "zombies leave bone stages alone even then");
            enderman.m_146870_();
            EnderMan second = spawn(game, endermanType, 0);
            second.m_6034_(enderman.m_20185_(), enderman.m_20186_(), enderman.m_20189_());
            game.tick(2);
            assertNull(second.m_5448_(), "no enderman anger in bone stages");

            Config.hostileMobsIgnoreZombiePlayers = true;
            game.runCommand("/cure Dev");
            // After the cure, infection 74 lets the spider target the player and 75 does not, so
            // 75 is the lowest infection at which hostiles ignore a human.
            AfterdeathPlayerData.setInfection(p, 74);
            spider.m_6710_(p);
            assertSame(p, spider.m_5448_());
            spider.m_6710_(null);
            AfterdeathPlayerData.setInfection(p, 75);
            spider.m_6710_(p);
            assertNull(spider.m_5448_(), "hostiles ignore humans at infection 75");
        } finally {
            game.stop();
            Config.cacheValues();
        }
    }
}
