/*
 * Checks what mod loading leaves in the registries and the world. This covers fixed infected
 * blocks such as infected dirt, infected variants generated from vanilla blocks such as stone, and
 * the two-way maps between originals and infected blocks and items. It also covers creative tab
 * contents and the common-setup brewing recipe, water mapping and lava reactions. Each test boots
 * its own Main in a temp directory and reads registries and placed blocks directly, without
 * ticking.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LoadingTest {
    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(ExampleMod.MODID, path); }

    /**
     * Builds a creative tab's contents with ItemDisplayParameters(true) and returns its display
     * items in order as Items, duplicates kept. This lets callers check position, uniqueness and
     * counts.
     */
    static List<Item> tab(ResourceLocation tabId) {
        CreativeModeTab tab = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).getValue(tabId);
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        return tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void loadingRegistersFixedAndGeneratedInfectedBlocksAndFillsTheTabs(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            // infected_dirt is a fixed registration: the same object comes back from the registry,
            // and it maps back to Blocks.f_50493_.
            assertSame(ExampleMod.INFECTED_DIRT.get(), ForgeRegistries.BLOCKS.getValue(id("infected_dirt")));
            assertSame(Blocks.f_50493_, ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(ExampleMod.INFECTED_DIRT.get()));
            assertSame(ExampleMod.INFECTED_COBBLESTONE_ITEM.get(), ExampleMod.getInfectedItem(Blocks.f_50652_.m_5456_()));
            // infected_stone is generated: it is an InfectedGenericBlock with an
            // InfectedBlockItem, and both are reachable from the original block and item through
            // the maps in each direction.
            Block stone = ForgeRegistries.BLOCKS.getValue(id("infected_stone"));
            assertInstanceOf(InfectedGenericBlock.class, stone);
            assertSame(stone, ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(Blocks.f_50069_));
            Item stoneItem = ForgeRegistries.ITEMS.getValue(id("infected_stone"));
            assertInstanceOf(InfectedBlockItem.class, stoneItem);
            assertSame(stoneItem, ExampleMod.getInfectedItem(Blocks.f_50069_.m_5456_()));
            assertSame(Blocks.f_50069_.m_5456_(), ExampleMod.INFECTED_TO_ORIGINAL_ITEM.get(stoneItem));
            BlockPos at = new BlockPos(2, 70, 2);
            // Each infected glass is placed at the same spot, and its state must report false for
            // m_60815_, as its original does.
            for (String glass : List.of("glass", "red_stained_glass", "tinted_glass")) {
                game.level.m_46597_(at, ForgeRegistries.BLOCKS.getValue(id("infected_" + glass)).m_49966_());
                assertFalse(game.level.m_8055_(at).m_60815_(), glass + ": like the original it hides no neighbouring faces");
            }

            List<Item> infectedTab = tab(id("afterdeath_infected"));
            // The infected water bucket must come first. The size-versus-distinct comparison below
            // fails if any item is listed twice.
            assertEquals(ExampleMod.INFECTED_WATER_BUCKET.get(), infectedTab.get(0));
            assertTrue(infectedTab.containsAll(List.of(ExampleMod.INFECTED_DIRT_ITEM.get(), ExampleMod.WET_INFECTED_SPONGE_ITEM.get(), stoneItem)));
            assertEquals(infectedTab.size(), infectedTab.stream().distinct().count(), "each infected item once");
            assertTrue(tab(id("afterdeath")).contains(ExampleMod.GAS_ZOMBIE_SPAWN_EGG.get()));
            List<Item> ingredients = tab(CreativeModeTabs.f_256968_.m_135782_());
            assertTrue(ingredients.containsAll(List.of(ExampleMod.TOTEM_SHARD.get(), ExampleMod.HEART_OF_LIFE.get(), ExampleMod.HOLY_WATER.get())));
            // 17 sack entries are expected: one plain sack and one per dye colour.
            assertEquals(1 + 16, ingredients.stream().filter(i -> i == ExampleMod.SACK.get()).count(), "plain sack + one per dye colour");
        } finally {
            game.stop();
        }
    }

    @Test
    void commonSetupAddsBrewingWaterMappingAndLavaInteraction(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            // A splash water bottle plus a totem shard must brew into holy water.
            ItemStack splashWater = PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43599_);
            assertSame(ExampleMod.HOLY_WATER.get(), BrewingRecipeRegistry.getOutput(splashWater, new ItemStack(ExampleMod.TOTEM_SHARD.get())).m_41720_());
            assertSame(ExampleMod.INFECTED_WATER_BLOCK.get(), ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(Blocks.f_49990_));
            assertSame(Blocks.f_49990_, ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(ExampleMod.INFECTED_WATER_BLOCK.get()));

            // Infected water sits between a lava source to the east and flowing lava at level 3 to
            // the west. Each lava block is read back straight after placement, so the reaction
            // must happen during placement, with no ticks.
            BlockPos water = new BlockPos(3, 70, 3), source = water.m_121945_(Direction.EAST), flowing = water.m_121945_(Direction.WEST), plain;
            game.level.m_46597_(water, ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_());
            game.level.m_46597_(source, Blocks.f_49991_.m_49966_());
            game.level.m_46597_(flowing, Blocks.f_49991_.m_49966_().m_61124_(LiquidBlock.f_54688_, 3));
            assertSame(ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(Blocks.f_50080_), game.level.m_8055_(source).m_60734_(), "lava source -> infected obsidian");
            assertSame(ExampleMod.INFECTED_COBBLESTONE.get(), game.level.m_8055_(flowing).m_60734_(), "flowing lava -> infected cobblestone");
            // Here the lava goes above infected water with Blocks.f_49990_ to its north. Both
            // neighbours are placed before the lava, so the reaction sees them both and still
            // yields the infected block.
            plain = new BlockPos(9, 71, 9);
            game.level.m_46597_(plain.m_7495_(), ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_());
            game.level.m_46597_(plain.m_121945_(Direction.NORTH), Blocks.f_49990_.m_49966_());
            game.level.m_46597_(plain, Blocks.f_49991_.m_49966_());
            assertSame(ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(Blocks.f_50080_), game.level.m_8055_(plain).m_60734_(),
                    "lava meeting vanilla water beside infected water gives the infected block");
            // The order is reversed here: the lava exists first and infected water is placed above
            // it, turning the lava position into infected cobblestone.
            BlockPos lava = new BlockPos(12, 70, 12);
            game.level.m_46597_(lava, Blocks.f_49991_.m_49966_());
            game.level.m_46597_(lava.m_7494_(), ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_());
            assertSame(ExampleMod.INFECTED_COBBLESTONE.get(), game.level.m_8055_(lava).m_60734_(), "infected water poured onto lava");
        } finally {
            game.stop();
        }
    }
}
