/*
 * Checks the infected copies of vanilla blocks: their names, drops, dig speeds and tool needs, and
 * how infected water moves in and out of infected slabs. It also covers copper weathering, waxing
 * and scraping, covered infected grass dying, and which copy class each vanilla block maps to.
 * vanilla and infected look blocks up through the Forge registry and
 * ExampleMod.ORIGINAL_TO_INFECTED_BLOCK. infected returns null where a block has no copy. click
 * and dig send the server-bound packets a client would send, so the server's own handling runs;
 * InfectedWaterTest reuses click.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class InfectedBlocksTest {
    static Block vanilla(String path) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", path)); }
    static Block infected(String path) { return ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(vanilla(path)); }

    /**
     * Aims the hit at the centre of the block's top face, as a client clicking the block from
     * above would.
     */
    static void click(Main g, ItemStack stack, BlockPos pos) {
        g.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        g.player.f_8906_.handleUseItemOn(new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5), Direction.UP, pos, false), 0));
    }

    static void dig(Main g, BlockPos pos) {
        // Sends a STOP_DESTROY_BLOCK action for pos and ticks once, so the break is handled before
        // drops are counted.
        g.minecraft.m_91403_().m_104955_(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, Direction.UP));
        g.tick(1);
    }

    /**
     * Counts item entities near pos; a, b and c are placed 4 blocks apart so each count sees only
     * its own block's drops.
     */
    static int drops(Main g, BlockPos pos) { return g.level.m_45976_(ItemEntity.class, new AABB(pos).m_82377_(1, 1, 1)).size(); }

    @Test
    void infectedBlocksAreNamedDropNothingMineLikeTheOriginalAndGiveUpTheirWater(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            assertEquals("Infected Stone", infected("stone").m_49954_().getString());
            assertEquals("Infected Block of Copper", new ItemStack(ExampleMod.getInfectedItem(vanilla("copper_block").m_5456_())).m_41786_().getString());

            BlockPos a = new BlockPos(4, 70, 4), b = new BlockPos(8, 70, 4), c = new BlockPos(4, 70, 8);
            g.level.m_46597_(a, Blocks.f_50493_.m_49966_());
            g.level.m_46597_(b, infected("dirt").m_49966_());
            g.level.m_46597_(c, Blocks.f_50069_.m_49966_());
            // Vanilla dirt is dug first and the smoke particle is checked absent, so the smoke
            // seen afterwards can only come from breaking the infected dirt.
            dig(g, a);
            assertFalse(g.level.particles.contains(ParticleTypes.f_123755_));
            dig(g, b);
            dig(g, c);
            assertEquals(1, drops(g, a), "vanilla dirt dug by hand drops itself");
            assertEquals(0, drops(g, b), "infected dirt drops nothing");
            assertTrue(g.level.particles.contains(ParticleTypes.f_123755_), "and smokes as it breaks");
            assertTrue(g.level.m_8055_(c).m_60795_() && drops(g, c) == 0, "stone dug by hand breaks without a drop");

            // With an axe held, oak planks and their infected copy must give the same dig speed.
            // m_36298_ must be false for infected stone and true for infected dirt.
            g.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
            float planks = g.player.getDigSpeed(vanilla("oak_planks").m_49966_(), a);
            assertTrue(planks > 1.0F, "the axe is fast on planks");
            assertEquals(planks, g.player.getDigSpeed(infected("oak_planks").m_49966_(), a), "and as fast on infected planks");
            assertFalse(g.player.m_36298_(infected("stone").m_49966_()), "infected stone needs a pickaxe like stone");
            assertTrue(g.player.m_36298_(ExampleMod.INFECTED_DIRT.get().m_49966_()));

            // First an empty bucket takes the water from a waterlogged single infected slab. Then
            // a dry double slab must leave the full bucket unused. Last, with the feet block
            // cleared and a dry single slab below, a full bucket waterlogs it.
            BlockPos feet = g.player.m_20183_(), slab = feet.m_7495_();
            g.level.m_46597_(slab, infected("quartz_slab").m_49966_().m_61124_(BlockStateProperties.f_61362_, true));
            g.player.m_146926_(90F);
            InfectedWaterTest.use(g, new ItemStack(Items.f_42446_));
            assertTrue(g.player.m_21205_().m_150930_(ExampleMod.INFECTED_WATER_BUCKET.get()), "an empty bucket takes infected water");
            assertFalse(g.level.m_8055_(slab).m_61143_(BlockStateProperties.f_61362_));
            g.level.m_46597_(slab, infected("quartz_slab").m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.DOUBLE));
            InfectedWaterTest.use(g, g.player.m_21205_());
            assertFalse(g.level.m_8055_(slab).m_61143_(BlockStateProperties.f_61362_), "a double slab takes no water from a bucket");
            g.level.m_46597_(feet, Blocks.f_50016_.m_49966_());
            g.level.m_46597_(slab, infected("quartz_slab").m_49966_());
            InfectedWaterTest.use(g, new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get()));
            assertTrue(g.level.m_8055_(slab).m_61143_(BlockStateProperties.f_61362_), "a single slab does");
        } finally {
            g.stop();
        }
    }

    @Test
    void infectedCopperWeathersOnRandomTicksAndIsWaxedAndScrapedAsCopper(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            Block copper = infected("copper_block"), exposed = infected("exposed_copper"), waxed = infected("waxed_copper_block");
            Block[] shapes = {copper, infected("cut_copper_slab"), infected("cut_copper_stairs")};
            BlockPos base = new BlockPos(16, 160, 0);
            // Fills a 16-block cube far above the player with the three shapes chosen by x % 3.
            // Columns 0, 3, ..., 15 get the full block (6 * 256 = 1536 positions) and the other
            // two shapes get 1280 each.
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++)
                g.level.m_7731_(base.m_7918_(x, y, z), shapes[x % 3].m_49966_(), 2 | 16);
            // After 400 ticks every position must still hold a block found in
            // INFECTED_TO_ORIGINAL_BLOCK. At least one position must have changed, but fewer than
            // 100 per shape.
            g.tick(400);
            int[] weathered = new int[3];
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                Block now = g.level.m_8055_(base.m_7918_(x, y, z)).m_60734_();
                assertTrue(ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.containsKey(now), "weathering stays infected");
                if (now != shapes[x % 3]) weathered[x % 3]++;
            }
            assertTrue(weathered[0] + weathered[1] + weathered[2] > 0, "random ticks weather infected copper");
            for (int n : weathered) assertTrue(n < 100, "but not on nearly every tick (each shape gets ~400): " + n);
            // Infected grass with stone on top is given one m_222972_ call directly, so the test
            // checks that it turns into infected dirt without waiting on random ticks.
            BlockPos grass = new BlockPos(0, 200, 0);
            g.level.m_46597_(grass, infected("grass_block").m_49966_());
            g.level.m_46597_(grass.m_7494_(), Blocks.f_50069_.m_49966_());
            g.level.m_8055_(grass).m_222972_(g.level, grass, g.level.f_46441_);
            assertSame(ExampleMod.INFECTED_DIRT.get(), g.level.m_8055_(grass).m_60734_(), "covered infected grass dies into infected dirt");

            // Reuses the cube's corner. Two honeycomb drop to 1 after waxing, and the axe then
            // removes the wax. On exposed copper the axe removes one stage. On infected dirt the
            // honeycomb count stays at 1.
            BlockPos pos = base;
            g.level.m_46597_(pos, copper.m_49966_());
            ItemStack honeycomb = new ItemStack(Items.f_42784_, 2);
            click(g, honeycomb, pos);
            assertSame(waxed, g.level.m_8055_(pos).m_60734_(), "honeycomb waxes it");
            assertEquals(1, honeycomb.m_41613_());
            click(g, new ItemStack(Items.f_42386_), pos);
            assertSame(copper, g.level.m_8055_(pos).m_60734_(), "the axe takes the wax off");
            g.level.m_46597_(pos, exposed.m_49966_());
            click(g, new ItemStack(Items.f_42386_), pos);
            assertSame(copper, g.level.m_8055_(pos).m_60734_(), "and scrapes a weathering stage off");
            g.level.m_46597_(pos, ExampleMod.INFECTED_DIRT.get().m_49966_());
            click(g, honeycomb, pos);
            assertEquals(1, honeycomb.m_41613_(), "honeycomb does nothing to other infected blocks");
        } finally {
            g.stop();
        }
    }

    @Test
    void infectedCopiesFollowTheOriginalsKind(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            // Each vanilla shape maps to a matching copy class. Live and dead tube coral blocks
            // share one copy, registered under the dead coral's id.
            assertInstanceOf(InfectedLeavesBlock.class, infected("oak_leaves"));
            assertInstanceOf(InfectedSlabBlock.class, infected("quartz_slab"));
            assertInstanceOf(InfectedStairBlock.class, infected("quartz_stairs"));
            assertInstanceOf(InfectedRotatedPillarBlock.class, infected("quartz_pillar"));
            assertInstanceOf(InfectedFallingBlock.class, infected("sand"));
            assertInstanceOf(InfectedHugeMushroomBlock.class, infected("mushroom_stem"));
            assertInstanceOf(InfectedNoteBlock.class, infected("note_block"));
            assertInstanceOf(InfectedRedStoneOreBlock.class, infected("redstone_ore"));
            assertInstanceOf(InfectedGenericBlock.class, infected("white_stained_glass"));
            assertSame(infected("dead_tube_coral_block"), infected("tube_coral_block"), "live coral infects into the dead coral's copy");
            assertEquals("afterdeath:infected_dead_tube_coral_block", ForgeRegistries.BLOCKS.getKey(infected("tube_coral_block")).toString());
            assertSame(ExampleMod.INFECTED_DIRT.get(), infected("dirt"), "dirt keeps its fixed copy");
            assertSame(ExampleMod.WET_INFECTED_SPONGE.get(), infected("wet_sponge"));
            // Chest, barrel, sponge, lava and air must map to no copy. Dirt and wet sponge map to
            // the fixed INFECTED_DIRT and WET_INFECTED_SPONGE blocks.
            for (String none : new String[]{"chest", "barrel", "sponge", "lava", "air"}) assertNull(infected(none), none + " has no copy");
            assertNotNull(infected("suspicious_sand"), "a priority source, block entity or not");
            // Every block that isSolidVanillaBlock accepts must have a copy, and every copy must
            // have an item registered under the copy's id.
            for (Block block : ForgeRegistries.BLOCKS.getValues()) {
                if (ExampleMod.isSolidVanillaBlock(block)) {
                    Block copy = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(block);
                    assertNotNull(copy, "solid " + block);
                    assertNotNull(ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(copy)), "item of " + copy);
                }
            }
        } finally {
            g.stop();
        }
    }
}
