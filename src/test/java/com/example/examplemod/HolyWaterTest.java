/*
 * Tests the holy water item. It checks that holy water is brewed only from a water splash bottle
 * plus a totem shard. It checks that throwing it at the player's feet uses one bottle, clears
 * infection, returns infected blocks to their vanilla blocks and lets grass spread. It also checks
 * that the splash hurts undead and a zombie player within a radius but spares the living. floor
 * lays a uniform surface, throwDown throws the held stack straight down through a use-item packet,
 * and zombieAt spawns a zombie at an x offset from the player.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class HolyWaterTest {
    static Block infected(String path) {
        return ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("afterdeath", "infected_" + path));
    }

    static void floor(Main g) {
        BlockPos feet = g.player.m_20183_();
        // Covers a 17 by 17 area one block below the player's feet with one state, so the splash
        // lands on a known surface.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) g.level.m_46597_(feet.m_7918_(x, -1, z), Blocks.f_50493_.m_49966_());
    }

    static void throwDown(Main g, ItemStack holyWater) {
        // A pitch of 90 aims straight down, so the bottle lands at the player's feet; the 20 ticks
        // give it time to land and act.
        g.player.m_146926_(90F);
        g.player.m_21008_(InteractionHand.MAIN_HAND, holyWater);
        g.player.f_8906_.handleUseItem(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
        g.tick(20);
    }

    /**
     * Places a new entity dx blocks along x from the player, at the player's height, and adds it
     * to the level.
     */
    static LivingEntity zombieAt(Main g, double dx) {
        LivingEntity z = EntityType.f_20501_.m_20615_(g.level);
        z.m_6034_(g.player.m_20185_() + dx, g.player.m_20186_(), g.player.m_20189_());
        g.level.m_7967_(z);
        return z;
    }

    @Test
    void brewedHolyWaterThrownClearsInfectionAndCleansBlocks(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ItemStack splashWater = PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43599_);
            ItemStack brewed = BrewingRecipeRegistry.getOutput(splashWater, new ItemStack(ExampleMod.TOTEM_SHARD.get()));
            assertTrue(brewed.m_150930_(ExampleMod.HOLY_WATER.get()));
            floor(g);
            BlockPos feet = g.player.m_20183_();
            BlockPos stairs = feet.m_7918_(2, 0, 0), grass = feet.m_7918_(-2, -1, 0);
            g.level.m_46597_(stairs, infected("quartz_stairs").m_49966_().m_61124_(BlockStateProperties.f_61362_, true));
            g.level.m_46597_(grass, Blocks.f_50440_.m_49966_());
            // Infection 40 and a held stack of 2 let the test check that one throw brings
            // infection to 0 and uses exactly 1 bottle, leaving 1 held.
            AfterdeathPlayerData.setInfection(g.player, 40);
            brewed.m_41764_(2);
            throwDown(g, brewed);
            assertEquals(1, g.player.m_21205_().m_41613_(), "one holy water is used");
            assertEquals(0, AfterdeathPlayerData.getInfection(g.player));
            assertTrue(CureItemsTest.done(g, "fighting_it_off"));
            // The infected quartz stairs two blocks east must come back as vanilla quartz stairs,
            // still with the boolean property that was set true on the infected copy.
            var cleaned = g.level.m_8055_(stairs);
            assertEquals("minecraft:quartz_stairs", ForgeRegistries.BLOCKS.getKey(cleaned.m_60734_()).toString());
            assertTrue(cleaned.m_61143_(BlockStateProperties.f_61362_), "properties are kept");
            // Counts grass in a 5 by 5 patch centred on the single grass block placed two blocks
            // west; more than 1 means grass grew onto the dirt beside it.
            int grassBlocks = 0;
            for (int x = -4; x <= 0; x++) for (int z = -2; z <= 2; z++)
                if (g.level.m_8055_(feet.m_7918_(x, -1, z)).m_60713_(Blocks.f_50440_)) grassBlocks++;
            assertTrue(grassBlocks > 1, "the grass grew onto the dirt");
        } finally {
            g.stop();
        }
    }

    @Test
    void splashRadiusAndWhatItSkips(@TempDir Path dir) {
        Main g = Main.boot(dir);
        try {
            ItemStack awkward = new ItemStack(Items.f_42736_);
            // Both negative brewing checks must return an empty stack: a splash bottle that is not
            // water, and a water splash bottle with a non-shard ingredient.
            assertTrue(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(ExampleMod.TOTEM_SHARD.get())).m_41619_(), "only a water splash bottle");
            ItemStack splashWater = PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43599_);
            assertTrue(BrewingRecipeRegistry.getOutput(splashWater, new ItemStack(Items.f_42747_)).m_41619_(), "only with a shard");

            floor(g);
            g.level.m_46734_(1.0F);
            BlockPos feet = g.player.m_20183_();
            // Infected dirt at 3 and 5 blocks and zombies at 3 and 6 blocks sit on either side of
            // the radius of 4 that the messages give.
            BlockPos near = feet.m_7918_(0, -1, 3), far = feet.m_7918_(0, -1, 5);
            g.level.m_46597_(near, infected("dirt").m_49966_());
            g.level.m_46597_(far, infected("dirt").m_49966_());
            LivingEntity close = zombieAt(g, 3), away = zombieAt(g, 6);
            var villager = EntityType.f_20492_.m_20615_(g.level);
            villager.m_6034_(g.player.m_20185_() - 2, g.player.m_20186_(), g.player.m_20189_());
            g.level.m_7967_(villager);
            float full = close.m_21223_();
            // The zombie's full health is read first; /zombie runs before the player's health is
            // read, so playerHealth is taken in zombie form.
            assertEquals(1, g.runCommand("/zombie Dev fresh"));
            float playerHealth = g.player.m_21223_();
            throwDown(g, new ItemStack(ExampleMod.HOLY_WATER.get()));
            // The expected zombie loss is 12 * (1 - 2 / 5F / 25) = 12 * 0.984 = 11.808, while the
            // zombie player loses the full 12.
            assertEquals(full - 12 * (1 - 2 / 5F / 25), close.m_21223_(), 0.001F, "undead within 4 blocks are hurt, less the zombie's 2 armour");
            assertEquals(full, away.m_21223_(), "undead 6 blocks away are not");
            assertEquals(villager.m_21233_(), villager.m_21223_(), "the living are spared");
            assertEquals(playerHealth - 12, g.player.m_21223_(), "a zombie player is hurt");
            assertEquals(Blocks.f_50493_, g.level.m_8055_(near).m_60734_());
            assertEquals(infected("dirt"), g.level.m_8055_(far).m_60734_(), "blocks beyond 4 stay infected");
        } finally {
            g.stop();
        }
    }
}
