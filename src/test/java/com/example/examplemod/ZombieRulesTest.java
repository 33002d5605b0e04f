package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ZombieRulesTest {
    static Main zombie(Path dir, String command) {
        Main game = Main.boot(dir);
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
        game.tick();
        assertEquals(1, game.runCommand(command));
        game.tick();
        return game;
    }

    static void use(Main game, Item item, int count) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        game.minecraft.m_91403_().m_104955_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
        game.tick();
    }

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
            assertEquals(6, eat(game, Items.f_42579_), "raw beef feeds double");
            assertEquals(8, eat(game, Items.f_42583_), "rotten flesh feeds double");
            assertEquals(3, eat(game, Items.f_42580_), "cooked beef feeds only 3");

            game.runCommand("/skeleton Dev skeleton");
            game.tick();
            assertEquals(20, p.m_36324_().m_38702_(), "bone stages keep full food");
            use(game, Items.f_42579_, 1);
            assertFalse(p.m_6117_(), "bone stages cannot eat");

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
}
