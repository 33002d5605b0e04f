/*
 * Restricts container clicks for zombie players while Config.zombieCanUseOnlyHands is on, so that
 * items land only in the offhand and in the hotbar slots the sack helper reports as active. A HEAD
 * hook on clicked either cancels the click or replaces shift-clicks with a transfer into those
 * slots. A TAIL hook tops up a double-click gather from the offhand. Both transfer paths end in
 * afterdeath$syncActiveSlots, which pushes the changed slots to a server player's client.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.AfterdeathInventoryLocks;
import com.example.examplemod.AfterdeathPlayerData;
import com.example.examplemod.AfterdeathSackHelper;
import com.example.examplemod.Config;

import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {
    /**
     * Each cancelling branch returns, so result-slot shift-clicks are handled before the general
     * reroute, and both come before the lock checks; out-of-range ids such as clicks outside the
     * window skip every slot branch.
     */
    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void afterdeath$blockLockedZombieInventoryClicks(int slotId, int button, ClickType clickType,
            Player player, CallbackInfo ci) {
        if (!Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player)) {
            return;
        }

        NonNullList<Slot> slots = ((AbstractContainerMenu) (Object) this).f_38839_;

        if (slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            // Double-click gathering from a crafting result is refused outright.
            if (slot instanceof ResultSlot && clickType == ClickType.PICKUP_ALL) {
                ci.cancel();
                return;
            }
            if (slot instanceof ResultSlot && clickType == ClickType.QUICK_MOVE && slot.m_6657_()) {
                ci.cancel();
                // The copy of the first result stops the loop once the output changes, for example
                // when the grid starts yielding a different item.
                ItemStack expectedItem = slot.m_7993_().m_41777_();
                // Take results one craft at a time while they still fit into the zombie's usable slots
                while (slot.m_6657_() && ItemStack.m_150942_(expectedItem, slot.m_7993_())) {
                    ItemStack result = slot.m_7993_().m_41777_();
                    // Stops before taking a result that would not fit whole, so no craft is taken
                    // for an output that could only partly land.
                    if (AfterdeathSackHelper.activeSlotSpace(player, result, true) < result.m_41613_()) {
                        break;
                    }
                    // Emptying the slot and then calling the take handler mirrors a normal pickup,
                    // and the loop condition re-reads the slot to see whether another result is
                    // there.
                    slot.m_5852_(ItemStack.f_41583_);
                    slot.m_142406_(player, result);
                    afterdeath$moveLooseStackToZombieSlots(result, player);
                }
                ((AbstractContainerMenu) (Object) this).m_38946_();
                return;
            }
        }

        if (clickType == ClickType.QUICK_MOVE && slotId >= 0 && slotId < slots.size()) {
            Slot sourceSlot = slots.get(slotId);
            // Shift-clicks out of any container other than the player's own inventory are
            // rerouted, while shift-clicks inside the inventory fall through to the lock checks.
            if (sourceSlot.f_40218_ != player.m_150109_() && sourceSlot.m_6657_()) {
                ci.cancel();
                afterdeath$quickMoveToZombieSlots(sourceSlot, player);
                return;
            }
        }

        if (slotId >= 0 && slotId < slots.size()
                && AfterdeathInventoryLocks.isLockedPlayerInventorySlot(slots.get(slotId), player)) {
            ci.cancel();
            return;
        }
        // For SWAP clicks, button holds the inventory index being swapped with, so a locked target
        // index also blocks the swap.
        if (clickType == ClickType.SWAP && AfterdeathInventoryLocks.isLockedInventoryIndex(player.m_150109_(), button)) {
            ci.cancel();
        }
    }

    @Inject(method = "clicked", at = @At("TAIL"))
    private void afterdeath$gatherFromOffhandOnDoubleClick(int slotId, int button, ClickType clickType,
            Player player, CallbackInfo ci) {
        // This runs after vanilla's gather, so carried already holds whatever was collected from
        // the menu's slots.
        if (clickType != ClickType.PICKUP_ALL
                || !Config.zombieCanUseOnlyHands
                || !AfterdeathPlayerData.isZombie(player)) {
            return;
        }

        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        ItemStack carried = menu.m_142621_();
        if (carried.m_41619_()) {
            return;
        }

        ItemStack offhand = player.m_150109_().f_35976_.get(0);
        if (offhand.m_41619_() || !ItemStack.m_150942_(carried, offhand)
                || carried.m_41613_() >= carried.m_41741_()) {
            return;
        }

        // Takes only what fits: carrying 50 of a 64 stack with 20 in the offhand moves 14 and
        // leaves 6 there.
        int take = Math.min(offhand.m_41613_(), carried.m_41741_() - carried.m_41613_());
        carried.m_41769_(take);
        offhand.m_41774_(take);
        if (offhand.m_41619_()) {
            player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
        }
        menu.m_142503_(carried);
        afterdeath$syncActiveSlots(player);
    }

    private void afterdeath$quickMoveToZombieSlots(Slot sourceSlot, Player player) {
        ItemStack sourceStack = sourceSlot.m_7993_().m_41777_();
        // Works on a copy so the real slot stays untouched until the amount that fits is known,
        // and a refusal from m_8010_ ends the move with no change.
        if (sourceStack.m_41619_() || !sourceSlot.m_8010_(player)) {
            return;
        }
        int before = sourceStack.m_41613_();
        AfterdeathSackHelper.moveIntoActiveSlots(player, sourceStack, true);
        if (sourceStack.m_41613_() == before) {
            return;
        }

        // Removes exactly the moved amount from the real slot: if the slot held 64 and 24 are left
        // in the copy, 40 are taken.
        ItemStack taken = sourceSlot.m_7993_().m_41620_(before - sourceStack.m_41613_());
        sourceSlot.m_5852_(sourceStack.m_41619_() ? ItemStack.f_41583_ : sourceStack);
        sourceSlot.m_6654_();
        // Like vanilla's quick move: the slot's take handler uses up inputs or payment
        sourceSlot.m_142406_(player, taken);
        afterdeath$syncActiveSlots(player);
    }

    private void afterdeath$moveLooseStackToZombieSlots(ItemStack stack, Player player) {
        if (stack.m_41619_()) {
            return;
        }
        AfterdeathSackHelper.moveIntoActiveSlots(player, stack, true);
        // Leftovers that do not fit are dropped into the world half a block above the player's
        // position.
        if (!stack.m_41619_()) {
            Containers.m_18992_(
                    player.m_9236_(),
                    player.m_20185_(),
                    player.m_20186_() + 0.5D,
                    player.m_20189_(),
                    stack);
        }
        afterdeath$syncActiveSlots(player);
    }

    private void afterdeath$syncActiveSlots(Player player) {
        // Only a server player has a connection to send packets on; for other players the method
        // does nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            // Container id -2 writes straight into the player's inventory; slot 40 is the offhand
            serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                    -2,
                    0,
                    40,
                    serverPlayer.m_150109_().f_35976_.get(0)));
            // Each active hotbar slot is resent on its own, since the moves may have filled any of
            // them.
            for (int slot : AfterdeathSackHelper.activeHotbarSlots(serverPlayer)) {
                serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                        -2,
                        0,
                        slot,
                        serverPlayer.m_150109_().f_35974_.get(slot)));
            }
            serverPlayer.f_36096_.m_38946_();
        }
    }
}
