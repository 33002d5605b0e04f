package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedWaterloggedData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

import static com.example.examplemod.client.ConfigScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

class WorldConverterTest {
    private static CompoundTag state(String name, String... props) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", name);
        if (props.length > 0) {
            CompoundTag p = new CompoundTag();
            for (int i = 0; i < props.length; i += 2) p.m_128359_(props[i], props[i + 1]);
            t.m_128365_("Properties", p);
        }
        return t;
    }

    private static CompoundTag section(int y, List<CompoundTag> palette, long[] data) {
        CompoundTag states = new CompoundTag();
        ListTag list = new ListTag();
        list.addAll(palette);
        states.m_128365_("palette", list);
        if (data != null) states.m_128388_("data", data);
        CompoundTag s = new CompoundTag();
        s.m_128344_("Y", (byte) y);
        s.m_128365_("block_states", states);
        return s;
    }

    private static long[] pack(int bits, IntUnaryOperator index) {
        SimpleBitStorage s = new SimpleBitStorage(bits, 4096);
        for (int i = 0; i < 4096; i++) s.m_13524_(i, index.applyAsInt(i));
        return s.m_13513_();
    }

    /** Pre-1.16 packing, where a value may span two longs. */
    private static long[] packSpanning(int bits, IntUnaryOperator index) {
        long[] d = new long[(4096 * bits + 63) / 64];
        for (int i = 0; i < 4096; i++) {
            long v = index.applyAsInt(i), bit = (long) i * bits;
            int at = (int) (bit >> 6), off = (int) (bit & 63);
            d[at] |= v << off;
            if (off + bits > 64) d[at + 1] |= v >>> (64 - off);
        }
        return d;
    }

    private static CompoundTag readChunk(Path region, ChunkPos pos) throws Exception {
        try (RegionFile r = new RegionFile(region, region.getParent(), false); DataInputStream in = r.m_63645_(pos)) {
            return NbtIo.m_128928_(in);
        }
    }

    private static CompoundTag sectionAt(CompoundTag chunk, int y) {
        ListTag sections = chunk.m_128437_("sections", 10);
        for (int i = 0; i < sections.size(); i++) if (sections.m_128728_(i).m_128445_("Y") == y) return sections.m_128728_(i).m_128469_("block_states");
        return fail("no section " + y);
    }

    private static List<String> names(CompoundTag blockStates) {
        List<String> out = new ArrayList<>();
        ListTag p = blockStates.m_128437_("palette", 10);
        for (int i = 0; i < p.size(); i++) out.add(p.m_128728_(i).m_128461_("Name"));
        return out;
    }

    private static String id(Block b) { return ForgeRegistries.BLOCKS.getKey(b).toString(); }

    private static Block infectedWithProperties() {
        return ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.keySet().stream()
                .filter(b -> !b.m_49966_().m_61148_().isEmpty()).sorted(java.util.Comparator.comparing(WorldConverterTest::id)).findFirst().orElseThrow();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // ---- job 29 ----
    @Test
    void convertOnTheConverterTabBacksUpAndTurnsTheSavedWorldVanilla(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        Block withProps = infectedWithProperties();
        try {
            BlockPos a = new BlockPos(1, 64, 1), b = new BlockPos(2, 64, 1), c = new BlockPos(3, 64, 1), w = new BlockPos(4, 64, 1);
            game.level.m_7731_(a, ExampleMod.INFECTED_DIRT.get().m_49966_(), 2);
            game.level.m_7731_(b, Blocks.f_50493_.m_49966_(), 2);
            game.level.m_7731_(c, withProps.m_49966_(), 2);
            game.level.m_7731_(w, ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_(), 2);
            game.level.m_7731_(new BlockPos(20, 64, 1), ExampleMod.INFECTED_DIRT.get().m_49966_(), 2);
            InfectedWaterloggedData.set(game.level, new BlockPos(5, 64, 1), true);
            InfectedWaterloggedData.set(game.level, new BlockPos(6, 64, 1), true);
            game.stop();

            AfterdeathConfigScreen screen = openFromTitle(mc);
            tab(mc, "Converter");
            press(mc, "Convert to Vanilla");
            assertFalse(find(mc, "Convert to Vanilla").f_93623_, "no second run while converting");
            assertTrue(shot(mc, "converter-running") > 10);
            for (long end = System.currentTimeMillis() + 20000; !find(mc, "Convert to Vanilla").f_93623_; ) {
                assertTrue(System.currentTimeMillis() < end, "conversion did not finish");
                Thread.sleep(50);
                mc.tick();
            }
            String status = (String) field(screen, "converterStatus");
            assertTrue(status.matches("Done: 4 blocks converted and 2 markers cleared in \\d+ chunks\\. Backup: world - Afterdeath backup"), status);
            shot(mc, "converter-done");

            Path backupRegion = dir.resolve("backup/world - Afterdeath backup/region/r.0.0.mca");
            assertTrue(names(sectionAt(readChunk(backupRegion, new ChunkPos(0, 0)), 4)).contains("afterdeath:infected_dirt"), "the backup keeps the world as it was");
            CompoundTag sec = sectionAt(readChunk(dir.resolve("saves/world/region/r.0.0.mca"), new ChunkPos(0, 0)), 4);
            List<String> names = names(sec);
            assertTrue(names.stream().noneMatch(n -> n.startsWith("afterdeath:")), names.toString());
            assertEquals(1, names.stream().filter("minecraft:dirt"::equals).count(), "infected dirt merged into the dirt entry");
            assertTrue(names.contains("minecraft:water"));
            CompoundTag marker = NbtIo.m_128937_(dir.resolve("saves/world/data/afterdeath_infected_waterlogged.dat").toFile());
            assertEquals(0, marker.m_128469_("data").m_128467_("positions").length);

            mc.m_231466_().loadLevel(mc.f_91080_, "world");
            BlockState converted = game.level.m_8055_(c);
            assertSame(ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(withProps), converted.m_60734_());
            assertEquals(withProps.m_49966_().m_61148_().values().stream().map(Object::toString).toList(),
                    converted.m_61148_().values().stream().map(Object::toString).toList(), "block properties kept");
            assertSame(Blocks.f_50493_, game.level.m_8055_(a).m_60734_());
            assertSame(Blocks.f_50493_, game.level.m_8055_(new BlockPos(20, 64, 1)).m_60734_());
        } finally {
            game.stop();
        }
    }

    // ---- rules: palette merging, bit widths, single-entry palettes, the fallback on bad data, backups ----
    @Test
    void palettesMergeRepackAndFallBackOnOldPacking(@TempDir Path dir) throws Exception {
        Main.boot(dir).stop();
        Block withProps = infectedWithProperties();
        String infected = id(withProps), original = id(ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(withProps));
        Path world = dir.resolve("saves/other"), region = world.resolve("region/r.0.0.mca");
        Files.createDirectories(region.getParent());
        List<CompoundTag> wide = new ArrayList<>(); // 17 entries -> 5 bits; merging dirt leaves 16 -> 4 bits
        wide.add(state("minecraft:dirt"));
        for (int i = 0; i < 15; i++) wide.add(state("minecraft:test_" + i));
        wide.add(state("afterdeath:infected_dirt"));
        CompoundTag a = new CompoundTag(), b = new CompoundTag();
        ListTag sa = new ListTag(), sb = new ListTag();
        sa.add(section(0, List.of(state("minecraft:stone"), state("afterdeath:infected_dirt"), state("minecraft:dirt"),
                state(infected, "facing", "east"), state(original, "facing", "east"), state(infected, "facing", "west")), pack(4, i -> i % 6)));
        sa.add(section(1, List.of(state("afterdeath:infected_water", "level", "0")), null));
        sa.add(section(2, wide, pack(5, i -> i % 17)));
        sa.add(section(3, wide, packSpanning(5, i -> i % 17)));
        sb.add(section(0, List.of(state("minecraft:stone"), state("minecraft:dirt")), pack(4, i -> i & 1)));
        a.m_128365_("sections", sa);
        b.m_128365_("sections", sb);
        try (RegionFile r = new RegionFile(region, region.getParent(), false)) {
            try (DataOutputStream out = r.m_63678_(new ChunkPos(0, 0))) { NbtIo.m_128941_(a, out); }
            try (DataOutputStream out = r.m_63678_(new ChunkPos(1, 0))) { NbtIo.m_128941_(b, out); }
        }
        CompoundTag markers = new CompoundTag(), data = new CompoundTag();
        data.m_128388_("positions", new long[]{1, 2, 3});
        markers.m_128365_("data", data);
        Files.createDirectories(world.resolve("data"));
        NbtIo.m_128944_(markers, world.resolve("data/afterdeath_infected_waterlogged.dat").toFile());

        List<AfterdeathWorldConverter.ProgressSnapshot> progress = new ArrayList<>();
        AfterdeathWorldConverter.Result result = AfterdeathWorldConverter.convertToVanilla(world, progress::add);
        assertEquals(new AfterdeathWorldConverter.Result(2, 1, 2048 + 4096 + 240 + 240, 3), result);
        assertEquals(List.of(0, 1, 2, 2), progress.stream().map(AfterdeathWorldConverter.ProgressSnapshot::chunksScanned).toList());
        assertEquals(1.0, progress.get(progress.size() - 1).fraction());

        CompoundTag chunk = readChunk(region, new ChunkPos(0, 0));
        CompoundTag s0 = sectionAt(chunk, 0);
        assertEquals(List.of("minecraft:stone", "minecraft:dirt", original, original), names(s0), "equal states merge, other properties stay apart");
        assertEquals("east", s0.m_128437_("palette", 10).m_128728_(2).m_128469_("Properties").m_128461_("facing"));
        SimpleBitStorage i0 = new SimpleBitStorage(4, 4096, s0.m_128467_("data"));
        int[] expect = {0, 1, 1, 2, 2, 3};
        for (int i = 0; i < 4096; i++) assertEquals(expect[i % 6], i0.m_13514_(i));

        CompoundTag s1 = sectionAt(chunk, 1);
        assertEquals(List.of("minecraft:water"), names(s1));
        assertFalse(s1.m_128441_("data"), "a single-entry palette has no data");

        for (int y : new int[]{2, 3}) {
            CompoundTag s = sectionAt(chunk, y);
            assertEquals(16, names(s).size());
            assertEquals(256, s.m_128467_("data").length, "16 entries pack into 4 bits");
            SimpleBitStorage st = new SimpleBitStorage(4, 4096, s.m_128467_("data"));
            for (int i = 0; i < 4096; i++) assertEquals(i % 17 == 16 ? 0 : i % 17, st.m_13514_(i), "section " + y + " index " + i);
        }
        assertEquals(names(sectionAt(readChunk(region, new ChunkPos(1, 0)), 0)), List.of("minecraft:stone", "minecraft:dirt"));
        assertEquals(0, NbtIo.m_128937_(world.resolve("data/afterdeath_infected_waterlogged.dat").toFile()).m_128469_("data").m_128467_("positions").length);

        assertEquals("other - Afterdeath backup", AfterdeathWorldConverter.backupWorld(dir, world).getFileName().toString());
        assertEquals("other - Afterdeath backup (2)", AfterdeathWorldConverter.backupWorld(dir, world).getFileName().toString());
    }
}
