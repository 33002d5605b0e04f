/*
 * Tests that boot a game and check the cure items: eating totem shards, the shard-from-totem
 * recipe, golden apples with the Heart of Life ritual, and the JEI plugin. eat puts two of an item
 * in the main hand, sends a use packet through the player's connection, ticks 40 times and reports
 * success when exactly one item is left. Many tests change static Config fields and reset them in
 * finally.
 */
package com.example.examplemod;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class CureItemsTest {
    /**
     * A stack of two lets a finished eat show up as a count of 1. If the use is refused or does
     * not finish within 40 ticks, the count stays 2 and the call returns false.
     */
    static boolean eat(Main g, Item item) {
        g.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, 2));
        g.player.f_8906_.handleUseItem(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
        g.tick(40);
        return g.player.m_21205_().m_41613_() == 1;
    }

    static boolean done(Main g, String adv) {
        return g.player.m_8960_().m_135996_(g.server.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("afterdeath", adv))).m_8193_();
    }

    static void zombieWithWeakness(Main g) {
        // The /zombie command must report exactly 1, and weakness for 6000 ticks meets the cure's
        // weakness condition.
        assertEquals(1, g.runCommand("/zombie Dev fresh"));
        g.player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 6000));
    }

    @Test
    void eatingATotemShardLowersInfection(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            AfterdeathPlayerData.setInfection(g.player, 40);
            assertTrue(eat(g, ExampleMod.TOTEM_SHARD.get()));
            // The drop is exactly the configured reduction, for example 40 minus the configured
            // amount.
            assertEquals(40 - Config.totemShardInfectionReduction, AfterdeathPlayerData.getInfection(g.player));
            assertTrue(done(g, "fighting_it_off"));
        } finally {
            g.stop();
        }
    }

    @Test
    void oneTotemInTheCraftingGridGivesShards(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            var menu = g.player.f_36095_;
            // Slot 1 is the first input of the player's crafting grid and slot 0 is its result, so
            // the result updates as soon as the totem is placed.
            menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42747_));
            ItemStack result = menu.m_38853_(0).m_7993_();
            assertTrue(result.m_150930_(ExampleMod.TOTEM_SHARD.get()));
            // The default shard count from one totem is 4.
            assertEquals(4, result.m_41613_());
            // Clicking the result slot picks the output up onto the cursor, which consumes the
            // totem and grants the advancement.
            menu.clicked(0, 0, ClickType.PICKUP, g.player);
            assertEquals(4, menu.m_142621_().m_41613_());
            assertTrue(done(g, "shattered_immortality"));
            assertTrue(menu.m_38853_(1).m_7993_().m_41619_(), "the totem is used up");
            menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42747_));
            menu.m_38853_(2).m_5852_(new ItemStack(Items.f_42747_));
            // Two totems in the grid fail the one-totem match, so the result slot stays empty.
            assertTrue(menu.m_38853_(0).m_7993_().m_41619_(), "two totems make nothing");
        } finally {
            g.stop();
        }
    }

    @Test
    void goldenAppleThenHeartOfLifeCuresAZombie(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            zombieWithWeakness(g);
            // Before the apple has prepared the cure, the heart is refused, so the stack stays at
            // 2.
            assertFalse(eat(g, ExampleMod.HEART_OF_LIFE.get()), "no heart before the golden apple");
            assertTrue(eat(g, Items.f_42436_));
            assertTrue(AfterdeathPlayerData.isZombie(g.player), "the apple only prepares the cure");
            assertTrue(eat(g, ExampleMod.HEART_OF_LIFE.get()));
            assertFalse(AfterdeathPlayerData.isZombie(g.player));
            assertTrue(done(g, "a_second_chance"));
        } finally {
            g.stop();
        }
    }

    @Test
    void shardAndAppleRules(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            // A new player has 0 infection, which canEat rejects.
            assertFalse(eat(g, ExampleMod.TOTEM_SHARD.get()), "a healthy human cannot eat a shard");
            AfterdeathPlayerData.setInfection(g.player, 40);
            // With the switch off, even an infected player is refused and the infection stays at
            // 40.
            Config.totemShardCanBeEaten = false;
            assertFalse(eat(g, ExampleMod.TOTEM_SHARD.get()), "refused when the config forbids it");
            assertEquals(40, AfterdeathPlayerData.getInfection(g.player));
            Config.totemShardCanBeEaten = true;
            AfterdeathPlayerData.setInfection(g.player, 80);
            assertTrue(eat(g, Items.f_42436_));
            assertEquals(80 - Config.goldenAppleInfectionReduction, AfterdeathPlayerData.getInfection(g.player));
            AfterdeathPlayerData.setInfection(g.player, 90);
            assertTrue(eat(g, Items.f_42437_));
            assertEquals(0, AfterdeathPlayerData.getInfection(g.player), "the enchanted apple clears all");

            zombieWithWeakness(g);
            assertFalse(eat(g, ExampleMod.TOTEM_SHARD.get()), "a zombie cannot eat a shard");
            // The preparation window is 1 second, and eat's 40 ticks (2 seconds) outlast it, so
            // the heart comes too late.
            Config.curePreparationWindowSeconds = 1;
            eat(g, Items.f_42436_);
            assertFalse(eat(g, ExampleMod.HEART_OF_LIFE.get()), "the prepared cure runs out");
            g.player.m_21195_(MobEffects.f_19613_);
            // Without the heart requirement, the apple alone cures, but only while weakness is
            // active.
            Config.requireHeartOfLifeForCure = false;
            eat(g, Items.f_42436_);
            assertTrue(AfterdeathPlayerData.isZombie(g.player), "no cure without weakness");
            g.player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 6000));
            eat(g, Items.f_42436_);
            assertFalse(AfterdeathPlayerData.isZombie(g.player), "the apple cures at once without the heart ritual");

            zombieWithWeakness(g);
            // When neither the apple nor the heart is required, one tick is enough for the cure to
            // happen on its own.
            Config.requireGoldenAppleForCure = false;
            g.tick(1);
            assertFalse(AfterdeathPlayerData.isZombie(g.player), "passive cure when the ritual needs neither");
            zombieWithWeakness(g);
            // With the ritual cure turned off, the same setup leaves the player a zombie.
            Config.enableRitualCure = false;
            g.tick(5);
            assertTrue(AfterdeathPlayerData.isZombie(g.player));
        } finally {
            // The static Config fields outlive this game, so every switch changed above is reset
            // for later tests.
            Config.totemShardCanBeEaten = true;
            Config.requireHeartOfLifeForCure = true;
            Config.requireGoldenAppleForCure = true;
            Config.enableRitualCure = true;
            Config.curePreparationWindowSeconds = 60;
            g.stop();
        }
    }

    @Test
    void jeiLoadsThePlugin(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            // The loader's static runtime field is set once JEI has run the plugins.
            PluginLoader jei = PluginLoader.runtime;
            assertNotNull(jei, "JEI ran the @JeiPlugin classes");
            assertEquals(ResourceLocation.fromNamespaceAndPath("afterdeath", "jei_plugin"), jei.plugins.get(0).getPluginUid());
            assertEquals(List.of(ExampleMod.SACK.get()), List.copyOf(jei.nbtSubtypeItems));
            // The info pages must list exactly these three items, in this order.
            assertEquals(List.of("totem_shard", "heart_of_life", "sack"), jei.ingredientInfo.keySet().stream()
                    .map(k -> ForgeRegistries.ITEMS.getKey(((ItemStack) k).m_41720_()).m_135815_()).collect(Collectors.toList()));
            assertFalse(jei.ingredientInfo.values().stream().flatMap(List::stream).map(Component::getString).anyMatch(s -> s.startsWith("jei.")),
                    "the info pages are translated");
            IJeiBrewingRecipe brew = (IJeiBrewingRecipe) jei.recipes.get(RecipeTypes.BREWING).get(0);
            assertTrue(brew.getPotionOutput().m_150930_(ExampleMod.HOLY_WATER.get()));
            assertTrue(brew.getIngredients().get(0).m_150930_(ExampleMod.TOTEM_SHARD.get()));
            // The recipe's potion input must pass HolyWaterBrewingRecipe's own input check.
            assertTrue(new HolyWaterBrewingRecipe().isInput(brew.getPotionInputs().get(0)));
        } finally {
            g.stop();
        }
    }
}
