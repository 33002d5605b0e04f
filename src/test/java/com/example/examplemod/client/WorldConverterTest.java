package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedWaterloggedData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.IntUnaryOperator;

import static com.example.examplemod.client.ConfigScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

class WorldConverterTest {
    static CompoundTag state(String name, String... props) {
        CompoundTag t = new CompoundTag(), p = new CompoundTag();
        t.m_128359_("Name", name);
        for (int i = 0; i < props.length; i += 2) p.m_128359_(props[i], props[i + 1]);
        if (props.length > 0) t.m_128365_("Properties", p);
        return t;
    }

    static CompoundTag section(int y, List<CompoundTag> palette, long[] data) {
        CompoundTag states = new CompoundTag(), s = new CompoundTag();
        ListTag list = new ListTag();
        list.addAll(palette);
        states.m_128365_("palette", list);
        if (data != null) states.m_128388_("data", data);
        s.m_128344_("Y", (byte) y);
        s.m_128365_("block_states", states);
        return s;
    }

    // spanning = the pre-1.16 packing, where a value may cross two longs
    static long[] pack(int bits, boolean spanning, IntUnaryOperator index) {
        SimpleBitStorage s = new SimpleBitStorage(bits, 4096);
        long[] d = new long[(4096 * bits + 63) / 64];
        for (int i = 0; i < 4096; i++) {
            long v = index.applyAsInt(i), bit = (long) i * bits;
            s.m_13524_(i, (int) v);
            d[(int) (bit >> 6)] |= v << bit;
            if ((bit & 63) + bits > 64) d[(int) (bit >> 6) + 1] |= v >>> (64 - (bit & 63));
        }
        return spanning ? d : s.m_13513_();
    }

    static CompoundTag section(Path region, int x, int y) throws Exception {
        try (RegionFile r = new RegionFile(region, region.getParent(), false); DataInputStream in = r.m_63645_(new ChunkPos(x, 0))) {
            ListTag sections = NbtIo.m_128928_(in).m_128437_("sections", 10);
            for (int i = 0; i < sections.size(); i++) if (sections.m_128728_(i).m_128445_("Y") == y) return sections.m_128728_(i).m_128469_("block_states");
        }
        return fail("no section " + y);
    }

    static List<String> names(CompoundTag blockStates) {
        ListTag p = blockStates.m_128437_("palette", 10);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < p.size(); i++) out.add(p.m_128728_(i).m_128461_("Name"));
        return out;
    }

    static String id(Block b) { return ForgeRegistries.BLOCKS.getKey(b).toString(); }

    static Block infectedWithProperties() {
        return ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.keySet().stream().filter(b -> !b.m_49966_().m_61148_().isEmpty())
                .min(Comparator.comparing(WorldConverterTest::id)).orElseThrow();
    }

    static long[] markers(Path world) throws Exception {
        return NbtIo.m_128937_(world.resolve("data/afterdeath_infected_waterlogged.dat").toFile()).m_128469_("data").m_128467_("positions");
    }

    // job 29
    @Test
    void convertOnTheConverterTabBacksUpAndTurnsTheSavedWorldVanilla(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        Block props = infectedWithProperties();
        BlockPos a = new BlockPos(1, 64, 1), c = new BlockPos(3, 64, 1), far = new BlockPos(20, 64, 1);
        try {
            game.level.m_7731_(a, ExampleMod.INFECTED_DIRT.get().m_49966_(), 2);
            game.level.m_7731_(new BlockPos(2, 64, 1), Blocks.f_50493_.m_49966_(), 2);
            game.level.m_7731_(c, props.m_49966_(), 2);
            game.level.m_7731_(new BlockPos(4, 64, 1), ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_(), 2);
            game.level.m_7731_(far, ExampleMod.INFECTED_DIRT.get().m_49966_(), 2);
            InfectedWaterloggedData.set(game.level, new BlockPos(5, 64, 1), true);
            InfectedWaterloggedData.set(game.level, new BlockPos(6, 64, 1), true);
            ServerLevel nether = new ServerLevel(game.server, Level.f_46429_, game.level.m_204166_(a));
            game.server.addLevel(nether);
            nether.m_7731_(a, ExampleMod.INFECTED_DIRT.get().m_49966_(), 2);
            InfectedWaterloggedData.set(nether, c, true);
            game.stop();

            AfterdeathConfigScreen screen = openFromTitle(mc);
            tab(mc, "Converter");
            press(mc, "Convert to Vanilla");
            assertFalse(find(mc, "Convert to Vanilla").f_93623_, "no second run while converting");
            shot(mc, "converter-running");
            for (long end = System.currentTimeMillis() + 20000; !find(mc, "Convert to Vanilla").f_93623_; mc.tick()) {
                assertTrue(System.currentTimeMillis() < end, "conversion did not finish");
                Thread.sleep(50);
            }
            var status = AfterdeathConfigScreen.class.getDeclaredField("converterStatus");
            status.setAccessible(true);
            assertTrue(((String) status.get(screen)).matches("Done: 5 blocks converted and 3 markers cleared in \\d+ chunks\\. Backup: world - Afterdeath backup"), (String) status.get(screen));
            assertTrue(names(section(dir.resolve("backup/world - Afterdeath backup/region/r.0.0.mca"), 0, 4)).contains("afterdeath:infected_dirt"));
            assertEquals(0, markers(dir.resolve("saves/world")).length);
            assertEquals(List.of("minecraft:air", "minecraft:dirt"), names(section(dir.resolve("saves/world/DIM-1/region/r.0.0.mca"), 0, 4)), "the Nether too");
            assertEquals(0, markers(dir.resolve("saves/world/DIM-1")).length);

            mc.m_231466_().loadLevel(mc.f_91080_, "world");
            var converted = game.level.m_8055_(c);
            assertSame(ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(props), converted.m_60734_());
            assertEquals(props.m_49966_().m_61148_().values().toString(), converted.m_61148_().values().toString(), "properties kept");
            assertSame(Blocks.f_50493_, game.level.m_8055_(a).m_60734_());
            assertSame(Blocks.f_50493_, game.level.m_8055_(far).m_60734_());
            assertSame(Blocks.f_49990_, game.level.m_8055_(new BlockPos(4, 64, 1)).m_60734_());
        } finally {
            game.stop();
        }
    }

    @Test
    void palettesMergeRepackAndFallBackOnOldPacking(@TempDir Path dir) throws Exception {
        Main.boot(dir).stop();
        Block props = infectedWithProperties();
        String infected = id(props), original = id(ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(props));
        Path world = dir.resolve("saves/other"), region = world.resolve("region/r.0.0.mca");
        Files.createDirectories(region.getParent());
        Files.createDirectories(world.resolve("data"));
        List<CompoundTag> wide = new ArrayList<>(); // 17 entries need 5 bits; with dirt merged 16 fit in 4
        wide.add(state("minecraft:dirt"));
        for (int i = 0; i < 15; i++) wide.add(state("minecraft:test_" + i));
        wide.add(state("afterdeath:infected_dirt"));
        CompoundTag a = new CompoundTag(), b = new CompoundTag();
        ListTag sa = new ListTag(), sb = new ListTag();
        sa.add(section(0, List.of(state("minecraft:stone"), state("afterdeath:infected_dirt"), state("minecraft:dirt"),
                state(infected, "facing", "east"), state(original, "facing", "east"), state(infected, "facing", "west")), pack(4, false, i -> i % 6)));
        sa.add(section(1, List.of(state("afterdeath:infected_water", "level", "0")), null));
        sa.add(section(2, wide, pack(5, true, i -> i % 17)));
        sb.add(section(0, List.of(state("minecraft:stone"), state("minecraft:dirt")), pack(4, false, i -> i & 1)));
        a.m_128365_("sections", sa);
        b.m_128365_("sections", sb);
        try (RegionFile r = new RegionFile(region, region.getParent(), false)) {
            try (DataOutputStream out = r.m_63678_(new ChunkPos(0, 0))) { NbtIo.m_128941_(a, out); }
            try (DataOutputStream out = r.m_63678_(new ChunkPos(1, 0))) { NbtIo.m_128941_(b, out); }
        }
        CompoundTag root = new CompoundTag(), data = new CompoundTag();
        data.m_128388_("positions", new long[]{1, 2, 3});
        root.m_128365_("data", data);
        NbtIo.m_128944_(root, world.resolve("data/afterdeath_infected_waterlogged.dat").toFile());

        List<AfterdeathWorldConverter.ProgressSnapshot> progress = new ArrayList<>();
        assertEquals(new AfterdeathWorldConverter.Result(2, 1, 2048 + 4096 + 240, 3), AfterdeathWorldConverter.convertToVanilla(world, progress::add));
        assertEquals(List.of(0, 1, 2, 2), progress.stream().map(AfterdeathWorldConverter.ProgressSnapshot::chunksScanned).toList());
        assertEquals(0, markers(world).length);

        CompoundTag s0 = section(region, 0, 0);
        assertEquals(List.of("minecraft:stone", "minecraft:dirt", original, original), names(s0), "equal states merge, others stay apart");
        assertEquals("east", s0.m_128437_("palette", 10).m_128728_(2).m_128469_("Properties").m_128461_("facing"));
        SimpleBitStorage i0 = new SimpleBitStorage(4, 4096, s0.m_128467_("data"));
        int[] expect = {0, 1, 1, 2, 2, 3};
        for (int i = 0; i < 4096; i++) assertEquals(expect[i % 6], i0.m_13514_(i));
        CompoundTag s1 = section(region, 0, 1);
        assertEquals(List.of("minecraft:water"), names(s1));
        assertFalse(s1.m_128441_("data"), "a single-entry palette has no data");
        CompoundTag s2 = section(region, 0, 2); // read through the fallback, written back in the current packing
        assertEquals(16, names(s2).size());
        SimpleBitStorage i2 = new SimpleBitStorage(4, 4096, s2.m_128467_("data"));
        for (int i = 0; i < 4096; i++) assertEquals(i % 17 == 16 ? 0 : i % 17, i2.m_13514_(i));
        assertEquals(List.of("minecraft:stone", "minecraft:dirt"), names(section(region, 1, 0)));

        assertEquals("other - Afterdeath backup", AfterdeathWorldConverter.backupWorld(dir, world).getFileName().toString());
        assertEquals("other - Afterdeath backup (2)", AfterdeathWorldConverter.backupWorld(dir, world).getFileName().toString());
    }
}
