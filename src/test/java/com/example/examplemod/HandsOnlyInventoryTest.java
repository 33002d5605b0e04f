/*
 * Boots a game in a temporary directory for each test, turns the player into a zombie with
 * "/zombie Dev fresh", and checks the hands-only inventory rules. It covers which slots are thrown
 * onto the ground, how the server forces the selection back, how pickups and menu clicks treat
 * locked slots, what the fake offhand packets from AfterdeathNetwork do, and that
 * Config.zombieCanUseOnlyHands turns the locking off. onGround and dropAtFeet count and spawn item
 * entities around the player. The nested TradeMenu checks that a zombie's shift-click keeps
 * another menu's pickup rule and take handler. Every test stops its game in a finally block, so a
 * failed assertion still shuts the game down.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class HandsOnlyInventoryTest {
    /**
     * Sums the stack counts of item entities holding the given item near the player, skipping
     * entities for which m_213877_ is true. With discard set it calls m_146870_ on each counted
     * entity, so later counts for that item start fresh. For example, the 3 iron counted with
     * discard would otherwise be added to the 2 dropped from the offhand later, reading 5 instead
     * of 2.
     */
    static int onGround(Main game, Item item, boolean discard) {
        int n = 0;
        for (ItemEntity e : game.level.m_45976_(ItemEntity.class, new AABB(game.player.m_20183_()).m_82400_(8))) {
            if (e.m_213877_() || !e.m_32055_().m_150930_(item)) continue;
            n += e.m_32055_().m_41613_();
            if (discard) e.m_146870_();
        }
        return n;
    }

    /**
     * Spawns the stack as an item entity at the player's coordinates in the player's level, so the
     * following ticks decide whether the zombie picks it up.
     */
    static void dropAtFeet(ServerPlayer p, ItemStack stack) {
        p.m_9236_().m_7967_(new ItemEntity(p.m_9236_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), stack));
    }

    @Test
    void zombieUsesOnlyItsHands(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            Inventory inv = p.m_150109_();
            LocalPlayer local = game.minecraft.f_91074_;
            // Slot 0 and the offhand get stacks that must survive the conversion, while slots 4
            // and 20 get stacks the conversion is expected to throw out.
            inv.f_35974_.set(0, new ItemStack(Items.f_42500_, 5));
            inv.f_35976_.set(0, new ItemStack(Items.f_42583_, 1));
            inv.f_35974_.set(4, new ItemStack(Items.f_42416_, 3));
            inv.f_35974_.set(20, new ItemStack(Items.f_42417_, 2));
            // runCommand must return 1, and the two ticks give the conversion time to empty the
            // locked slots before they are checked.
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            game.tick(2);
            assertTrue(inv.f_35974_.get(4).m_41619_() && inv.f_35974_.get(20).m_41619_(), "locked slots are emptied");
            assertEquals(3, onGround(game, Items.f_42416_, true));
            assertEquals(2, onGround(game, Items.f_42417_, true));
            assertEquals(5, inv.f_35974_.get(0).m_41613_(), "slot 0 stays");

            // Only the client's copy of the selection is changed, so the three ticks must let the
            // server notice, move it back to 0 and send that back to the client.
            local.m_150109_().f_35977_ = 5;
            game.tick(3);
            assertEquals(0, inv.f_35977_, "server puts the selection back on slot 0");
            assertEquals(0, local.m_150109_().f_35977_, "and tells the client");

            // The 4 dropped bones join the 5 in slot 0 for 9. The 1 gold has no active slot to go
            // to, so it stays on the ground.
            dropAtFeet(p, new ItemStack(Items.f_42500_, 4));
            dropAtFeet(p, new ItemStack(Items.f_42417_, 1));
            game.tick(3);
            assertEquals(9, inv.f_35974_.get(0).m_41613_(), "bones merge into the hand");
            assertEquals(1, onGround(game, Items.f_42417_, true), "no active slot free for gold");
            // Slots 1 to 35 are checked one by one, so a pickup leaking into any locked slot fails
            // with that slot's index.
            for (int i = 1; i < 36; i++) assertTrue(inv.f_35974_.get(i).m_41619_(), "slot " + i);

            AbstractContainerMenu menu = p.f_36096_;
            // The menu carries 2 iron; clicking locked slot 9 must leave the slot empty and the
            // carried count still at 2.
            menu.m_142503_(new ItemStack(Items.f_42416_, 2));
            menu.clicked(9, 0, ClickType.PICKUP, p);
            assertTrue(inv.f_35974_.get(9).m_41619_(), "locked slot refuses the carried stack");
            assertEquals(2, menu.m_142621_().m_41613_());

            // Argument 0 swaps the carried stack with the fake offhand: the 2 iron go in and the 1
            // flesh comes out as the carried stack. The two ticks then let the client see the
            // change.
            AfterdeathNetwork.sendOffhandSwap(0);
            assertTrue(inv.f_35976_.get(0).m_150930_(Items.f_42416_), "fake offhand slot takes the carried iron");
            assertTrue(menu.m_142621_().m_150930_(Items.f_42583_), "and hands back the flesh");
            game.tick(2);
            assertTrue(local.m_150109_().f_35976_.get(0).m_150930_(Items.f_42416_), "client sees the new offhand");
            // Action 2 takes one of the 2 iron, leaving 1, and action 3 drops the rest, so 2 iron
            // lie on the ground, counted without discarding.
            AfterdeathNetwork.sendOffhandAction(2);
            assertEquals(1, inv.f_35976_.get(0).m_41613_(), "drop one from the offhand");
            AfterdeathNetwork.sendOffhandAction(3);
            assertTrue(inv.f_35976_.get(0).m_41619_(), "drop all from the offhand");
            assertEquals(2, onGround(game, Items.f_42416_, false));
        } finally {
            game.stop();
        }
    }

    /**
     * Tries every click type on a locked slot, checks double-click gathering and shift-clicks out
     * of the grid, then switches the config off. It restores the switch to true in finally,
     * because it is a shared static that the other tests need on.
     */
    @Test
    void lockedSlotsRefuseEveryClickTypeUnlessTheSwitchIsOff(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            Inventory inv = p.m_150109_();
            AbstractContainerMenu menu = p.f_36096_;
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            // The stacks are placed after the conversion has run, so locked slot 9 holds 2 gold
            // for the clicks below to try to move.
            game.tick(1);
            inv.f_35974_.set(0, new ItemStack(Items.f_42500_, 5));
            inv.f_35974_.set(9, new ItemStack(Items.f_42417_, 2));
            inv.f_35976_.set(0, new ItemStack(Items.f_42417_, 3));
            // Menu slot 9 must be inactive and must refuse both placing and taking. Menu slots 36
            // and 45, which the message calls slot 0 and the offhand, must stay active.
            assertFalse(menu.m_38853_(9).isActive() || menu.m_38853_(9).mayPlace(ItemStack.f_41583_) || menu.m_38853_(9).mayPickup(p));
            assertTrue(menu.m_38853_(36).isActive() && menu.m_38853_(45).isActive(), "slot 0 and the offhand stay usable");
            // Each click type is tried on slot 9, plus a swap from menu slot 36 with button 5.
            // Afterwards slot 9 still has 2 gold, nothing is carried, slot 5 is empty and slot 0
            // keeps its 5 bones.
            menu.clicked(9, 0, ClickType.PICKUP, p);
            menu.clicked(9, 0, ClickType.QUICK_MOVE, p);
            menu.clicked(9, 1, ClickType.THROW, p);
            menu.clicked(9, 0, ClickType.SWAP, p);
            menu.clicked(36, 5, ClickType.SWAP, p);
            assertEquals(2, inv.f_35974_.get(9).m_41613_(), "slot 9 keeps its gold");
            assertTrue(menu.m_142621_().m_41619_() && inv.f_35974_.get(5).m_41619_());
            assertEquals(5, inv.f_35974_.get(0).m_41613_());

            // Carrying 1 gold, a PICKUP_ALL gathers the 3 gold from the offhand for 4 but leaves
            // the 2 in locked slot 9. The carried stack is then cleared for the next step.
            menu.m_142503_(new ItemStack(Items.f_42417_, 1));
            menu.clicked(1, 0, ClickType.PICKUP_ALL, p);
            assertEquals(4, menu.m_142621_().m_41613_(), "double-click gathers from the offhand, not from slot 9");
            assertTrue(inv.f_35976_.get(0).m_41619_());
            assertEquals(2, inv.f_35974_.get(9).m_41613_());
            menu.m_142503_(ItemStack.f_41583_);

            // Puts 3 iron into menu slot 1. A shift-click must move all 3 into the offhand and
            // leave every slot from 1 to 35 without iron.
            menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42416_, 3));
            menu.clicked(1, 0, ClickType.QUICK_MOVE, p);
            assertEquals(3, inv.f_35976_.get(0).m_41613_(), "shift-click out of the grid lands in the offhand");
            for (int i = 1; i < 36; i++) assertFalse(inv.f_35974_.get(i).m_150930_(Items.f_42416_), "slot " + i);

            // With the switch false, picking up slot 9 carries its 2 gold, and the offhand swap
            // packet must leave that carried count unchanged.
            Config.zombieCanUseOnlyHands = false;
            menu.clicked(9, 0, ClickType.PICKUP, p);
            assertEquals(2, menu.m_142621_().m_41613_(), "with the switch off slot 9 is a plain slot");
            AfterdeathNetwork.sendOffhandSwap(0);
            assertEquals(2, menu.m_142621_().m_41613_(), "and packet 2 does nothing");
        } finally {
            Config.zombieCanUseOnlyHands = true;
            game.stop();
        }
    }

    /** A trade menu as another mod adds: its output needs the payment and uses it up when taken. */
    static class TradeMenu extends AbstractContainerMenu {
        /**
         * Payment becomes menu slot 0 and output menu slot 1, in the order they are added below,
         * which is why the test clicks index 1.
         */
        final ResultContainer payment = new ResultContainer(), output = new ResultContainer();
        TradeMenu() {
            super(1);
            m_38897_(new Slot(payment, 0, 0, 0));
            m_38897_(new Slot(output, 0, 0, 0) {
                // The output can be taken only while the payment slot is non-empty, and the take
                // handler calls m_7407_(0, 1) on the payment.
                @Override public boolean mayPickup(Player player) { return !payment.m_8020_(0).m_41619_(); }
                @Override public void m_142406_(Player player, ItemStack stack) { payment.m_7407_(0, 1); }
            });
        }
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        @Override public boolean m_6875_(Player player) { return true; }
    }

    @Test
    void zombieShiftClickOnAnOutputSlotKeepsItsPickupRulesAndTakeHandler(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            TradeMenu menu = new TradeMenu();
            // Replacing the player's open menu routes the clicks through TradeMenu. The first
            // shift-click has no payment and must leave slot 0 empty. The second has 1 payment, so
            // it moves both output items and leaves both containers empty.
            p.f_36096_ = menu;
            menu.output.m_6836_(0, new ItemStack(Items.f_42416_, 2));
            menu.clicked(1, 0, ClickType.QUICK_MOVE, p);
            assertTrue(p.m_150109_().f_35974_.get(0).m_41619_(), "no payment: the output cannot be taken");
            menu.payment.m_6836_(0, new ItemStack(Items.f_42417_, 1));
            menu.clicked(1, 0, ClickType.QUICK_MOVE, p);
            assertEquals(2, p.m_150109_().f_35974_.get(0).m_41613_());
            assertTrue(menu.payment.m_8020_(0).m_41619_() && menu.output.m_8020_(0).m_41619_(), "the payment is used up");
        } finally {
            game.stop();
        }
    }

    @Test
    void fakeOffhandRightClickShiftAndGather(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            Inventory inv = p.m_150109_();
            AbstractContainerMenu menu = p.f_36096_;
            inv.f_35976_.set(0, new ItemStack(Items.f_42416_, 5));
            // Before /zombie the swap packet must do nothing. Afterwards, with 5 iron in the
            // offhand and nothing carried, argument 1 takes 3 and leaves 2. Repeated while
            // carrying 3, it puts one back, giving 3 in the offhand and 2 carried.
            AfterdeathNetwork.sendOffhandSwap(1);
            assertTrue(menu.m_142621_().m_41619_(), "a human's fake offhand slot does nothing");
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            AfterdeathNetwork.sendOffhandSwap(1);
            assertEquals(3, menu.m_142621_().m_41613_(), "right-click takes half, rounded up");
            assertEquals(2, inv.f_35976_.get(0).m_41613_());
            AfterdeathNetwork.sendOffhandSwap(1);
            assertEquals(3, inv.f_35976_.get(0).m_41613_(), "right-click with a stack puts one");
            assertEquals(2, menu.m_142621_().m_41613_());
            // Action 1 moves the 3 offhand iron into menu slot 1 rather than a result slot. Action
            // 4 then gathers those 3 onto the 2 carried, for 5.
            AfterdeathNetwork.sendOffhandAction(1);
            assertTrue(inv.f_35976_.get(0).m_41619_(), "shift moves the offhand into the menu's own slots");
            assertEquals(3, menu.m_38853_(1).m_7993_().m_41613_(), "the first that takes it, not the result slot");
            AfterdeathNetwork.sendOffhandAction(4);
            assertEquals(5, menu.m_142621_().m_41613_(), "gather pulls matching items into the carried stack");
            assertTrue(menu.m_38853_(1).m_7993_().m_41619_());
        } finally {
            game.stop();
        }
    }
}
