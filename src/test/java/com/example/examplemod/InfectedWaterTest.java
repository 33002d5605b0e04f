/*
 * Tests infected water end to end. It covers the bucket placing a source, spread into blocks and
 * into vanilla water on a timed interval, flowing water, and putting out fire. It covers markers
 * on waterlogged vanilla blocks, kept by InfectedWaterloggedData on server and client and saved
 * across a restart, and sponges taking up infected water. It also covers the Config switches,
 * ocean biomes and vaporising in an ultra-warm dimension. floor, pool and use build small dirt
 * layouts and send use-item packets. Tests that change Config statics save them first and restore
 * them in finally, because those values are shared with every later test in the run.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class InfectedWaterTest {
    static final BlockState DIRT = Blocks.f_50493_.m_49966_();
    /**
     * Tests compare placed states with this default state using assertSame, so a source placed
     * with any other property value fails those checks.
     */
    static BlockState infected() { return ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_(); }

    /** A dirt floor two deep under the player, and the player looking down at it. */
    static BlockPos floor(Main g, Level level) {
        BlockPos feet = g.player.m_20183_();
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (int y = -2; y <= -1; y++) level.m_46597_(feet.m_7918_(x, y, z), DIRT);
        g.player.m_146926_(90F);
        return feet;
    }

    /**
     * Sends a main-hand use-item packet, so the item's own use runs against whatever the player
     * faces; callers set the pitch first, as floor does.
     */
    static void use(Main g, ItemStack stack) {
        g.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        g.player.f_8906_.handleUseItem(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
    }

    /**
     * Reads the fluid state at pos and asks InfectedFluidHelper about it; it works on the server
     * level and on the client's level alike.
     */
    static boolean infectedWater(Level level, BlockPos pos) { return InfectedFluidHelper.isInfectedWater(level.m_6425_(pos)); }

    @Test
    void bucketPlacesInfectedWaterThatConvertsSpreadsFlowsAndPutsOutFire(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            BlockPos feet = floor(g, g.level);
            // Dirt on three sides of the feet and a vanilla water source walled on three sides to
            // the east. The placed source therefore touches dirt below and to the north, and
            // touches the vanilla water.
            for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST}) g.level.m_46597_(feet.m_121945_(d), DIRT);
            BlockPos water = feet.m_121945_(Direction.EAST);
            g.level.m_46597_(water, Blocks.f_49990_.m_49966_());
            for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST}) g.level.m_46597_(water.m_121945_(d), DIRT);
            use(g, new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get()));
            assertSame(infected(), g.level.m_8055_(feet), "the bucket places an infected water source");
            assertTrue(g.player.m_21205_().m_150930_(Items.f_42446_), "the bucket is emptied");

            // After one tick the player must no longer be burning, and the dirt below must still
            // be vanilla because the spread interval has not passed.
            g.player.m_20254_(10);
            g.tick(1);
            assertFalse(g.player.m_6060_(), "infected water puts out fire");
            assertSame(Blocks.f_50493_, g.level.m_8055_(feet.m_7495_()).m_60734_(), "nothing converts before the spread interval");

            // After 20 ticks the dirt below and to the north convert and the vanilla source turns
            // infected. After 20 more, that new infected water converts the dirt east of it. Dirt
            // three blocks east of the feet, touching no infected water, stays vanilla.
            g.tick(20);
            assertSame(ExampleMod.INFECTED_DIRT.get(), g.level.m_8055_(feet.m_7495_()).m_60734_());
            assertSame(ExampleMod.INFECTED_DIRT.get(), g.level.m_8055_(feet.m_121945_(Direction.NORTH)).m_60734_());
            assertSame(infected(), g.level.m_8055_(water), "the vanilla water source next to it turns infected");
            g.tick(20);
            assertSame(ExampleMod.INFECTED_DIRT.get(), g.level.m_8055_(water.m_121945_(Direction.EAST)).m_60734_(), "the new infected water spreads on");
            assertSame(Blocks.f_50493_, g.level.m_8055_(feet.m_7918_(3, -1, 0)).m_60734_(), "only blocks touching infected water");

            // Opening the west wall lets the source flow; after 12 ticks the block two to the west
            // holds infected water that is not a source.
            g.level.m_46597_(feet.m_121945_(Direction.WEST), Blocks.f_50016_.m_49966_());
            g.tick(12);
            BlockPos out = feet.m_7918_(-2, 0, 0);
            assertTrue(infectedWater(g.level, out) && !g.level.m_6425_(out).m_76170_(), "it flows out as flowing infected water");
        } finally {
            g.stop();
        }
    }

    @Test
    void waterloggedMarkersReachTheClientSurviveARestartAndComeOutWithABucketOrASponge(@TempDir Path dir) {
        Main g = Main.boot(dir);
        // feet and chest are declared outside the try so the second boot from the same directory
        // can check the same positions.
        BlockPos feet, chest;
        try {
            feet = floor(g, g.level);
            chest = feet.m_121945_(Direction.EAST);
            g.level.m_46597_(chest, Blocks.f_50087_.m_49966_());
            use(g, new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get()));
            // The chest east of the source has no infected copy, so it stays a chest, becomes
            // waterlogged and is marked. The server, the client's level and a RenderChunkRegion
            // built on it must all read infected water there.
            g.tick(10);
            BlockState state = g.level.m_8055_(chest);
            assertSame(Blocks.f_50087_, state.m_60734_(), "a chest has no infected copy");
            assertTrue(state.m_61143_(BlockStateProperties.f_61362_), "infected water flows into the chest");
            assertTrue(InfectedWaterloggedData.isMarked(g.level, chest));
            assertTrue(infectedWater(g.level, chest), "the server reads infected water there (LevelChunkMixin)");
            assertTrue(InfectedWaterloggedData.isClientMarked(chest), "packet 10 marked it on the client");
            assertTrue(infectedWater(g.minecraft.f_91073_, chest));
            assertTrue(InfectedFluidHelper.isInfectedWater(new RenderChunkRegion(g.minecraft.f_91073_).getFluidState(chest)));
        } finally {
            g.stop();
        }

        // Booting again from the same directory loads the saved world. The marker must come back
        // on the server and, once the chunk is sent, on the client.
        Main again = Main.boot(dir);
        try {
            assertTrue(infectedWater(again.level, chest), "the marker is saved with the level");
            assertTrue(InfectedWaterloggedData.isClientMarked(chest), "packet 9 sends the chunk's markers when it is watched");
            // An empty bucket clicked on the chest takes the water out, clears the server marker
            // and yields an infected water bucket. One tick later the client marker is gone too.
            InfectedBlocksTest.click(again, new ItemStack(Items.f_42446_), chest);
            assertFalse(again.level.m_8055_(chest).m_61143_(BlockStateProperties.f_61362_), "the empty bucket takes the water out");
            assertFalse(InfectedWaterloggedData.isMarked(again.level, chest));
            assertTrue(again.player.m_21205_().m_150930_(ExampleMod.INFECTED_WATER_BUCKET.get()));
            again.tick(1);
            assertFalse(InfectedWaterloggedData.isClientMarked(chest), "the client marker is cleared too");

            // A dry sponge placed near the source at the feet soaks it up and becomes the wet
            // infected sponge.
            BlockPos sponge = chest.m_7918_(0, 0, 2);
            again.level.m_46597_(sponge, Blocks.f_50056_.m_49966_());
            assertSame(ExampleMod.WET_INFECTED_SPONGE.get(), again.level.m_8055_(sponge).m_60734_(), "the sponge soaks up infected water");
            assertFalse(infectedWater(again.level, feet), "and the water is gone");

            // With dirt at east, the sponge at both reaches only the vanilla water and becomes the
            // plain wet sponge, leaving the infected water at far. With infected water placed at
            // east, a new sponge touches both kinds. It becomes the wet infected sponge and clears
            // west, east and far.
            BlockPos both = new BlockPos(40, 70, 0), west = both.m_7918_(-1, 0, 0), east = both.m_7918_(1, 0, 0), far = both.m_7918_(2, 0, 0);
            for (int x = -2; x <= 3; x++) for (int z = -1; z <= 1; z++) for (int y = -1; y <= 0; y++) again.level.m_46597_(both.m_7918_(x, y, z), DIRT);
            again.level.m_46597_(far, infected()); // water | sponge | dirt | infected water
            again.level.m_46597_(both, Blocks.f_50056_.m_49966_());
            again.level.m_46597_(west, Blocks.f_49990_.m_49966_());
            assertSame(Blocks.f_50057_, at(again.level, both), "water flowing in soaks the sponge; the infected water is out of its reach");
            assertTrue(infectedWater(again.level, far));
            again.level.m_46597_(west, Blocks.f_49990_.m_49966_());
            again.level.m_46597_(east, infected());
            again.level.m_46597_(both, Blocks.f_50056_.m_49966_());
            assertSame(ExampleMod.WET_INFECTED_SPONGE.get(), at(again.level, both), "a sponge placed between water and infected water");
            assertTrue(again.level.m_8055_(west).m_60795_() && again.level.m_8055_(east).m_60795_() && again.level.m_8055_(far).m_60795_(), "soaks up both");
        } finally {
            again.stop();
        }
    }

    /** dirt | infected water | vanilla water source | dirt, walled in on a dirt floor; returns the vanilla water's position. */
    static BlockPos pool(Level level, BlockPos at) {
        for (int x = -1; x <= 2; x++) for (int z = -1; z <= 1; z++) for (int y = -2; y <= 0; y++) level.m_46597_(at.m_7918_(x, y, z), DIRT);
        level.m_46597_(at.m_7918_(1, 0, 0), Blocks.f_49990_.m_49966_());
        level.m_46597_(at, infected());
        return at.m_7918_(1, 0, 0);
    }

    static Block at(Level level, BlockPos pos) { return level.m_8055_(pos).m_60734_(); }

    @Test
    void spreadFollowsItsSwitchesAndIntervalAndSparesOceansAndRivers(@TempDir Path dir) {
        Main g = Main.boot(dir);
        // Saves the four Config values before changing them; the finally block writes them back
        // even when an assertion fails.
        boolean blocks = Config.enableInfectedWaterBlockSpread, fluids = Config.enableInfectedWaterFluidSpread, oceans = Config.allowWaterToInfectRiversAndOceans;
        double interval = Config.infectedWaterSpreadIntervalSeconds;
        try {
            // With a 2-second interval, the checks at 30 and 40 ticks fall on either side of it:
            // the vanilla water is still there at 30 and infected at 40.
            Config.infectedWaterSpreadIntervalSeconds = 2.0D;
            // With block spread off the water still converts, but the dirt east of it stays
            // vanilla.
            Config.enableInfectedWaterBlockSpread = false;
            BlockPos water = pool(g.level, new BlockPos(20, 70, 0));
            g.tick(30);
            assertSame(Blocks.f_49990_, at(g.level, water), "not before the interval");
            g.tick(10);
            assertSame(ExampleMod.INFECTED_WATER_BLOCK.get(), at(g.level, water));
            assertSame(Blocks.f_50493_, at(g.level, water.m_7918_(1, 0, 0)), "block spread off");

            Config.enableInfectedWaterBlockSpread = true;
            // With fluid spread off the vanilla water stays after 40 ticks, while the dirt under
            // the infected source still converts.
            Config.enableInfectedWaterFluidSpread = false;
            water = pool(g.level, new BlockPos(20, 70, 10));
            g.tick(40);
            assertSame(Blocks.f_49990_, at(g.level, water), "fluid spread off");
            assertSame(ExampleMod.INFECTED_DIRT.get(), at(g.level, water.m_7918_(-1, -1, 0)));

            Config.enableInfectedWaterFluidSpread = true;
            // A second level built with the ocean biome. Its vanilla water resists infection until
            // allowWaterToInfectRiversAndOceans is set, though its dirt converts either way.
            ServerLevel ocean = new ServerLevel(g.server, Level.f_46430_, g.biomes.get(new net.minecraft.resources.ResourceLocation("minecraft", "ocean")));
            g.server.addLevel(ocean);
            water = pool(ocean, new BlockPos(0, 70, 0));
            g.tick(40);
            assertSame(Blocks.f_49990_, at(ocean, water), "ocean water is protected");
            assertSame(ExampleMod.INFECTED_DIRT.get(), at(ocean, water.m_7918_(-1, -1, 0)), "its blocks are not");
            Config.allowWaterToInfectRiversAndOceans = true;
            water = pool(ocean, new BlockPos(0, 70, 10));
            g.tick(40);
            assertSame(ExampleMod.INFECTED_WATER_BLOCK.get(), at(ocean, water), "unless allowed");
        } finally {
            Config.enableInfectedWaterBlockSpread = blocks;
            Config.enableInfectedWaterFluidSpread = fluids;
            Config.allowWaterToInfectRiversAndOceans = oceans;
            Config.infectedWaterSpreadIntervalSeconds = interval;
            g.stop();
        }
    }

    @Test
    void bucketWaterlogsIntoTheInfectedCopyOrElseMarksTheVanillaBlockAndVaporisesWhereWaterDoes(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            BlockPos feet = floor(g, g.level), below = feet.m_7495_();
            Block slab = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(
                    new net.minecraft.resources.ResourceLocation("minecraft", "quartz_slab")));
            // getVanillaState turns the infected slab's default state back into the vanilla quartz
            // slab state that is placed under the player.
            g.level.m_46597_(below, slab == null ? DIRT : InfectedBlockHelper.getVanillaState(slab.m_49966_()));
            // Emptying the bucket onto the vanilla slab turns it into the waterlogged infected
            // slab, with no marker needed. A sponge placed under it then dries it.
            use(g, new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get()));
            assertSame(slab, at(g.level, below), "a vanilla slab becomes the infected slab");
            assertTrue(g.level.m_8055_(below).m_61143_(BlockStateProperties.f_61362_));
            assertFalse(InfectedWaterloggedData.isMarked(g.level, below), "the infected slab needs no marker");
            assertTrue(infectedWater(g.level, below));
            g.level.m_46597_(below.m_7495_(), Blocks.f_50056_.m_49966_());
            assertSame(slab, at(g.level, below), "a sponge dries the infected slab");
            assertFalse(g.level.m_8055_(below).m_61143_(BlockStateProperties.f_61362_));

            // A chest keeps its block and gains a marker. Setting a plain chest state again
            // removes the marker, and a chest waterlogged directly afterwards reads as vanilla
            // water.
            g.level.m_46597_(below, Blocks.f_50087_.m_49966_());
            use(g, new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get()));
            assertTrue(g.level.m_8055_(below).m_61143_(BlockStateProperties.f_61362_));
            assertTrue(InfectedWaterloggedData.isMarked(g.level, below), "a chest keeps its block and gets a marker");
            g.level.m_46597_(below, Blocks.f_50087_.m_49966_());
            assertFalse(InfectedWaterloggedData.isMarked(g.level, below), "the marker goes when the block is no longer waterlogged");
            g.level.m_46597_(below, Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61362_, true));
            assertFalse(infectedWater(g.level, below), "a chest waterlogged again with vanilla water stays vanilla");
            // tryPlaceInfectedWaterlogged marks only the chest at 36, 70, 0; the separately
            // waterlogged chest at 20, 70, 0 must still read vanilla water.
            BlockPos marked = new BlockPos(36, 70, 0), plain = new BlockPos(20, 70, 0);
            g.level.m_46597_(marked, Blocks.f_50087_.m_49966_());
            InfectedFluidHelper.tryPlaceInfectedWaterlogged(g.level, marked, g.level.m_8055_(marked), ExampleMod.INFECTED_WATER.get().m_76068_(false));
            g.level.m_46597_(plain, Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61362_, true));
            assertTrue(infectedWater(g.level, marked));
            assertFalse(infectedWater(g.level, plain), "a marker counts for its own position only");

            // A second level under a different dimension key. Using the bucket directly through
            // m_41682_ must leave no fluid at the feet there.
            ServerLevel nether = new ServerLevel(g.server, Level.f_46429_, g.level.m_204166_(feet));
            g.server.addLevel(nether);
            floor(g, nether);
            ItemStack bucket = new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get());
            g.player.m_21008_(InteractionHand.MAIN_HAND, bucket);
            bucket.m_41682_(nether, g.player, InteractionHand.MAIN_HAND);
            assertTrue(nether.m_6425_(feet).m_76178_(), "it vaporises in an ultra-warm dimension");
        } finally {
            g.stop();
        }
    }
}
