/*
 * Exercises the sack, which is equipped by clicking it into slot CHEST of the player's menu. A
 * human wearing it gets selectable hotbar positions 9 to 11, backed by sack slots 0 to 2. A zombie
 * wearing it gets those items in live slots 1 to 3 instead. The slot packets sent through
 * AfterdeathNetwork swap, split and drop stacks, and are ignored without a sack or for a zombie.
 * Further tests cover packets arriving off the server thread, two players at once, dye recipes and
 * slot layouts. Results are read from the server player, the client inventory and the sack
 * tooltip's stored count.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SackTest {
    /**
     * Index of the player menu slot that equips a sack clicked into it in these tests.
     */
    static final int CHEST = 6;

    /**
     * Builds the tooltip with no level and TooltipFlag.f_256752_ and returns the line at index 1,
     * which these tests expect to hold the stored-items count. Fewer than two lines would throw
     * IndexOutOfBoundsException.
     */
    static String tooltip(ItemStack sack) {
        List<Component> tip = new ArrayList<>();
        sack.m_41720_().m_7373_(sack, null, tip, TooltipFlag.f_256752_);
        return tip.get(1).getString();
    }

    @Test
    void sackGivesThreeSlotsToHumansAndMovesThemForZombies(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            Inventory inv = p.m_150109_();
            LocalPlayer local = game.minecraft.f_91074_;
            AbstractContainerMenu menu = p.f_36096_;
            // A sack set as the carried stack and clicked into CHEST with PICKUP counts as
            // equipped after one tick.
            menu.m_142503_(new ItemStack(ExampleMod.SACK.get()));
            menu.clicked(CHEST, 0, ClickType.PICKUP, p);
            game.tick(1);
            assertTrue(AfterdeathSackHelper.hasSackEquipped(p));

            // sendSackSlotSwap(index, 0) puts the whole carried stack into that sack slot: 3 into
            // slot 0 and 2 into slot 1. That leaves the cursor empty and the tooltip at 3 + 2 = 5,
            // read from the equipped sack in slot 2 of f_35975_.
            menu.m_142503_(new ItemStack(Items.f_42416_, 3));
            AfterdeathNetwork.sendSackSlotSwap(0, 0);
            menu.m_142503_(new ItemStack(ExampleMod.HOLY_WATER.get(), 2));
            AfterdeathNetwork.sendSackSlotSwap(1, 0);
            assertTrue(menu.m_142621_().m_41619_());
            assertEquals("Stored items: 5", tooltip(inv.f_35975_.get(2)));
            // A marker item in real slot 10 shows later that using position 10 for sack slot 1
            // leaves this slot intact.
            inv.f_35974_.set(10, new ItemStack(Items.f_42417_));

            // The selection is set on the client inventory. Two ticks later the server reports 9,
            // and its main hand then holds what sack slot 0 stores.
            local.m_150109_().f_35977_ = 9;
            game.tick(2);
            assertEquals(9, inv.f_35977_, "slot 9 is selectable with a sack");
            assertTrue(p.m_21205_().m_150930_(Items.f_42416_), "the main hand holds sack slot 0");
            // A drop action sent through the client's m_91403_ takes one from sack slot 0 (3 -> 2)
            // and puts exactly one matching item on the ground.
            game.minecraft.m_91403_().m_104955_(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.DROP_ITEM, new BlockPos(0, 0, 0), Direction.DOWN));
            game.tick(1);
            assertEquals(2, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_());
            assertEquals(1, HandsOnlyInventoryTest.onGround(game, Items.f_42416_, true));

            local.m_150109_().f_35977_ = 10;
            game.tick(2);
            // Selecting 10 and using the main hand throws one holy water from sack slot 1 (2 ->
            // 1), while real slot 10 keeps its marker.
            game.minecraft.m_91403_().m_104955_(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
            game.tick(1);
            assertEquals(1, AfterdeathSackHelper.getNormalSackItem(p, 1).m_41613_(), "one holy water thrown from the sack");
            assertTrue(inv.f_35974_.get(10).m_150930_(Items.f_42417_), "the real slot 10 is restored");

            // Action code 3 empties the whole sack slot, where code 2 drops just one.
            AfterdeathNetwork.sendSackSlotAction(1, 3);
            assertTrue(AfterdeathSackHelper.getNormalSackItem(p, 1).m_41619_(), "packet 6 drops the whole sack slot");

            // The selection goes back to 0, the sack is taken off, the player becomes a zombie,
            // and the sack is clicked back on. Its slot 0 stack of 2 now sits in live slot 1, and
            // the sack reports 0 stored.
            local.m_150109_().f_35977_ = 0;
            game.tick(2);
            menu.clicked(CHEST, 0, ClickType.PICKUP, p);
            game.tick(1);
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            game.tick(1);
            menu.clicked(CHEST, 0, ClickType.PICKUP, p);
            game.tick(1);
            assertEquals(2, inv.f_35974_.get(1).m_41613_(), "sack slot 0 becomes live slot 1");
            assertEquals("Stored items: 0", tooltip(inv.f_35975_.get(2)));
            // Seven items in live slot 3 make position 3 selectable for the zombie.
            inv.f_35974_.set(3, new ItemStack(Items.f_42500_, 7));
            local.m_150109_().f_35977_ = 3;
            game.tick(2);
            assertEquals(3, inv.f_35977_, "a zombie with a sack selects slot 3");

            // Taking the sack off a zombie gathers slots 1 to 3 back into it. 2 from slot 1 plus 7
            // from slot 3 gives 9; the slots are emptied and the selection returns to 0.
            menu.clicked(CHEST, 0, ClickType.PICKUP, p);
            game.tick(1);
            assertTrue(inv.f_35974_.get(1).m_41619_() && inv.f_35974_.get(3).m_41619_(), "unequipping empties slots 1-3");
            assertEquals("Stored items: 9", tooltip(menu.m_142621_()));
            assertEquals(0, inv.f_35977_);
        } finally {
            game.stop();
        }
    }

    /** Delivers a packet to the server's listener from another thread, as Netty does. */
    static void fromNetworkThread(Runnable handle) throws InterruptedException {
        Thread netty = new Thread(() -> {
            // The exception is thrown when a handler passes its packet over to the server thread,
            // so it is swallowed here and only that hand-off is exercised.
            try { handle.run(); } catch (RunningOnDifferentThreadException handedToTheServer) { }
        });
        netty.start();
        // join blocks the test until the handler thread has finished, so the assertions that
        // follow see its whole effect.
        netty.join();
    }

    @Test
    void sackSlotPacketsFromTheNetworkThreadRunOnTheServerThread(@TempDir Path dir) throws InterruptedException {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            // The sack goes straight into slot 2 of f_35975_ here, and two ticks let it take
            // effect before sack slot 0 is filled.
            p.m_150109_().f_35975_.set(2, new ItemStack(ExampleMod.SACK.get()));
            game.tick(2);
            AfterdeathSackHelper.setNormalSackItem(p, 0, new ItemStack(Items.f_42416_, 3));
            // Selection 9 arrives from another thread and stays 0 until the next server tick
            // applies it. The drop below follows the same pattern: 3 -> 2 only after the tick.
            fromNetworkThread(() -> p.f_8906_.handleSetCarriedItem(new ServerboundSetCarriedItemPacket(9)));
            assertEquals(0, p.m_150109_().f_35977_, "nothing is selected on the network thread");
            game.tick(1);
            assertEquals(9, p.m_150109_().f_35977_, "the server selects slot 9 on its tick");
            fromNetworkThread(() -> p.f_8906_.handlePlayerAction(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.DROP_ITEM, new BlockPos(0, 0, 0), Direction.DOWN)));
            assertEquals(3, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_(), "nothing is dropped on the network thread");
            game.tick(1);
            assertEquals(2, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_(), "the server drops one on its tick");
        } finally {
            game.stop();
        }
    }

    @Test
    void twoPlayersUseSackItemsAtOnce(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            // Each player gets a sack and a different marker in real slot 9. Sack slot 0 then
            // holds 2 of f_42436_, and selection 9 is handled directly on the calling thread.
            ServerPlayer a = game.player, b = DeathAndTransformationTest.secondPlayer(game);
            for (ServerPlayer p : List.of(a, b)) {
                p.m_150109_().f_35975_.set(2, new ItemStack(ExampleMod.SACK.get()));
                p.m_150109_().f_35974_.set(9, new ItemStack(p == a ? Items.f_42500_ : Items.f_42417_));
            }
            game.tick(2);
            for (ServerPlayer p : List.of(a, b)) {
                AfterdeathSackHelper.setNormalSackItem(p, 0, new ItemStack(Items.f_42436_, 2));
                p.f_8906_.handleSetCarriedItem(new ServerboundSetCarriedItemPacket(9));
            }
            // While a is using its item (m_6117_ true), b's main hand must still show b's own sack
            // item, so one player's borrowed slot does not carry over to the other.
            a.f_8906_.handleUseItem(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
            assertTrue(a.m_6117_());
            assertTrue(b.m_21205_().m_150930_(Items.f_42436_), "b's hand holds its sack item while a eats");
            b.f_8906_.handleUseItem(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND, 0));
            // After 40 ticks both uses have ended: each real slot 9 holds its marker again, and
            // each sack slot 0 went from 2 to 1.
            game.tick(40);
            assertTrue(a.m_150109_().f_35974_.get(9).m_150930_(Items.f_42500_), "a's real slot 9 is restored");
            assertTrue(b.m_150109_().f_35974_.get(9).m_150930_(Items.f_42417_), "b's real slot 9 is restored");
            assertEquals(1, AfterdeathSackHelper.getNormalSackItem(a, 0).m_41613_());
            assertEquals(1, AfterdeathSackHelper.getNormalSackItem(b, 0).m_41613_());
        } finally {
            game.stop();
        }
    }

    /**
     * Looks up the item in the minecraft namespace whose path is c.m_41065_() followed by _dye.
     */
    static Item dye(DyeColor c) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", c.m_41065_() + "_dye")); }

    @Test
    void dyeingInTheCraftingGridColoursAndNamesTheSackAndKeepsItsItems(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            AbstractContainerMenu menu = p.f_36096_;
            // The sack is equipped, given 4 items in its slot 2 and clicked off again, so the
            // carried sack holds stored items before it is dyed.
            menu.m_142503_(new ItemStack(ExampleMod.SACK.get()));
            menu.clicked(CHEST, 0, ClickType.PICKUP, p);
            game.tick(1);
            menu.m_142503_(new ItemStack(Items.f_42500_, 4));
            AfterdeathNetwork.sendSackSlotSwap(2, 0);
            menu.clicked(CHEST, 0, ClickType.PICKUP, p);
            game.tick(1);
            // Menu slots 1 and 2 take the sack and the red dye, and slot 0 then shows the named
            // result.
            menu.clicked(1, 0, ClickType.PICKUP, p);
            menu.m_142503_(new ItemStack(dye(DyeColor.RED)));
            menu.clicked(2, 0, ClickType.PICKUP, p);
            assertEquals("Red Sack", menu.m_38853_(0).m_7993_().m_41786_().getString(), "afterdeath:sack_dyeing_red matches");
            // Taking the result carries a sack with the colour read through m_41121_, keeps the 4
            // stored items and uses up both grid inputs.
            menu.clicked(0, 0, ClickType.PICKUP, p);
            ItemStack red = menu.m_142621_();
            assertTrue(red.m_150930_(ExampleMod.SACK.get()));
            assertEquals(0xB02E26, ((SackItem) red.m_41720_()).m_41121_(red));
            assertEquals("Stored items: 4", tooltip(red), "the stored items stay in the dyed sack");
            assertTrue(menu.m_38853_(1).m_7993_().m_41619_() && menu.m_38853_(2).m_7993_().m_41619_(), "the grid is used up");
            assertTrue(game.server.m_129894_().m_44043_(new ResourceLocation("afterdeath", "sack_dyeing_red")).orElseThrow() instanceof SackDyeRecipe);
        } finally {
            game.stop();
        }
    }

    @Test
    void slotLayoutsWithAndWithoutASack(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            Inventory inv = p.m_150109_();
            Inventory client = game.minecraft.f_91074_.m_150109_();
            // Without a sack the server refuses selection 9 and stays at 0, and the client's
            // swapPaint(-1) from 8 wraps to 0.
            client.f_35977_ = 9;
            game.tick(2);
            assertEquals(0, inv.f_35977_, "no sack: slot 9 is not selectable");
            client.f_35977_ = 8;
            client.swapPaint(-1);
            assertEquals(0, client.f_35977_, "no sack: scrolling wraps at 8");
            // With a sack, swapPaint(-1) goes 8 -> 9 and 11 -> 0, so 9 to 11 are the extra
            // positions, and the server accepts 11.
            inv.f_35975_.set(2, new ItemStack(ExampleMod.SACK.get()));
            game.tick(2);
            client.f_35977_ = 8;
            client.swapPaint(-1);
            assertEquals(9, client.f_35977_, "with a sack the scroll goes on to 9");
            client.f_35977_ = 11;
            client.swapPaint(-1);
            assertEquals(0, client.f_35977_, "and wraps after 11");
            client.f_35977_ = 11;
            game.tick(2);
            assertEquals(11, inv.f_35977_);

            // Live slots 0, 2 and 4 hold 5, 1 and 1 items before the transformation. Becoming a
            // zombie resets the selection to 0 on both sides, keeps slot 2, drops slot 4's item
            // and picks it up again into free slot 1.
            inv.f_35974_.set(0, new ItemStack(Items.f_42500_, 5));
            inv.f_35974_.set(2, new ItemStack(Items.f_42417_, 1));
            inv.f_35974_.set(4, new ItemStack(Items.f_42416_, 1));
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            game.tick(2);
            assertEquals(0, inv.f_35977_, "becoming a zombie clamps the selection");
            assertEquals(0, client.f_35977_);
            assertEquals(1, inv.f_35974_.get(2).m_41613_(), "with a sack slots 1-3 stay");
            assertTrue(inv.f_35974_.get(4).m_41619_(), "slot 4 is dropped");
            assertTrue(inv.f_35974_.get(1).m_150930_(Items.f_42416_), "and picked up again into the free slot 1");
            // Five stacks are dropped at the player's feet. The f_42417_ stack merges into slot 2
            // (1 -> 2), and slot 3 and slot 0 of f_35976_ each take one more. Slots 4 to 35 stay
            // empty, so two of the other four stacks remain on the ground.
            for (ItemStack s : List.of(new ItemStack(Items.f_42454_), new ItemStack(Items.f_42583_), new ItemStack(Items.f_42526_), new ItemStack(Items.f_42527_), new ItemStack(Items.f_42417_)))
                HandsOnlyInventoryTest.dropAtFeet(p, s);
            game.tick(3);
            assertEquals(2, inv.f_35974_.get(2).m_41613_(), "gold merges into slot 2");
            int filled = 0;
            for (int i = 1; i <= 3; i++) if (!inv.f_35974_.get(i).m_41619_()) filled++;
            assertEquals(3, filled);
            assertFalse(inv.f_35976_.get(0).m_41619_(), "then the offhand");
            for (int i = 4; i < 36; i++) assertTrue(inv.f_35974_.get(i).m_41619_(), "slot " + i);
            int left = 0;
            for (Item i : List.of(Items.f_42454_, Items.f_42583_, Items.f_42526_, Items.f_42527_)) left += HandsOnlyInventoryTest.onGround(game, i, false);
            assertEquals(2, left, "two have no room");
        } finally {
            game.stop();
        }
    }

    @Test
    void sackPacketsSplitSwapAndRefuse(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            ServerPlayer p = game.player;
            AbstractContainerMenu menu = p.f_36096_;
            // Without a sack, sendSackSlotSwap leaves the carried 5 alone. With one, index 3 falls
            // outside sack slots 0 to 2 and is also ignored.
            menu.m_142503_(new ItemStack(Items.f_42416_, 5));
            AfterdeathNetwork.sendSackSlotSwap(0, 0);
            assertEquals(5, menu.m_142621_().m_41613_(), "no sack: packet 5 is ignored");
            p.m_150109_().f_35975_.set(2, new ItemStack(ExampleMod.SACK.get()));
            game.tick(1);
            AfterdeathNetwork.sendSackSlotSwap(3, 0);
            assertEquals(5, menu.m_142621_().m_41613_(), "index 3 is out of the sack");
            // Button 1 with a carried stack puts one in (carried 5 -> 4), and button 0 puts the
            // rest in (1 -> 5). Button 1 with nothing carried takes half rounded up: 5 gives 3
            // carried and 2 left.
            AfterdeathNetwork.sendSackSlotSwap(0, 1);
            assertEquals(1, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_(), "right-click puts one");
            AfterdeathNetwork.sendSackSlotSwap(0, 0);
            assertEquals(5, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_());
            assertTrue(menu.m_142621_().m_41619_());
            AfterdeathNetwork.sendSackSlotSwap(0, 1);
            assertEquals(3, menu.m_142621_().m_41613_(), "right-click on the slot takes half, rounded up");
            assertEquals(2, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_());
            // A carried stack of a different item swaps with the slot: the 3 taken before go back
            // to the cursor and the 4 new ones go in.
            menu.m_142503_(new ItemStack(Items.f_42417_, 4));
            AfterdeathNetwork.sendSackSlotSwap(0, 0);
            assertTrue(menu.m_142621_().m_150930_(Items.f_42416_) && AfterdeathSackHelper.getNormalSackItem(p, 0).m_150930_(Items.f_42417_), "different items swap");
            // Action code 2 drops one, 4 -> 3. After the zombie command, action code 3 changes
            // nothing.
            AfterdeathNetwork.sendSackSlotAction(0, 2);
            assertEquals(3, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_(), "packet 6 drops one");
            assertEquals(1, game.runCommand("/zombie Dev fresh"));
            AfterdeathNetwork.sendSackSlotAction(0, 3);
            assertEquals(3, AfterdeathSackHelper.getNormalSackItem(p, 0).m_41613_(), "a zombie cannot use the sack packets");
        } finally {
            game.stop();
        }
    }

    @Test
    void everyDyeRecipeNamesItsColour(@TempDir Path dir) {
        Main game = Main.boot(dir);
        try {
            // The sack_dyeing_<name> recipe for every DyeColor must give, through m_8043_(null), a
            // result named by the translation of item.afterdeath.sack.<name>.
            for (DyeColor c : DyeColor.values()) {
                ItemStack result = game.server.m_129894_().m_44043_(new ResourceLocation("afterdeath", "sack_dyeing_" + c.m_41065_())).orElseThrow().m_8043_(null);
                assertEquals(Component.m_237115_("item.afterdeath.sack." + c.m_41065_()).getString(), result.m_41786_().getString());
            }
            ItemStack plain = new ItemStack(ExampleMod.SACK.get());
            assertEquals("Sack", plain.m_41786_().getString());
            ((SackItem) plain.m_41720_()).m_41115_(plain, 0x123456);
            assertEquals("Sack", plain.m_41786_().getString(), "a mixed colour keeps the plain name");
            assertEquals(64, plain.m_41783_().m_128451_("HideFlags") & 64, "dyeing hides the colour line");
        } finally {
            game.stop();
        }
    }
}
