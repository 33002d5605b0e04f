/*
 * Freezes and hides player inventory slots that AfterdeathInventoryLocks reports as locked. Each
 * injection runs at HEAD of a Slot query, reads the slot's container and index, and when the
 * container is a player Inventory with a locked index it returns false so vanilla logic is
 * skipped. Slots over any other container keep their vanilla answers.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.AfterdeathInventoryLocks;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Slot.class)
public abstract class SlotMixin {

    /**
     * remap = false keeps getSlotIndex bound by exactly this name; it supplies the slot's index
     * inside its container, which is what the lock lookup takes.
     */
    @Shadow(remap = false)
    public abstract int getSlotIndex();

    /**
     * The stack is never inspected, so a locked slot refuses every item.
     */
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void afterdeath$blockPlaceIntoLockedZombieSlot(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        Container container = ((Slot)(Object)this).f_40218_;
        if (container instanceof Inventory inventory && AfterdeathInventoryLocks.isLockedInventoryIndex(inventory, getSlotIndex())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Together with mayPlace this stops items moving into or out of a locked slot in either
     * direction.
     */
    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void afterdeath$blockPickupFromLockedZombieSlot(Player player, CallbackInfoReturnable<Boolean> cir) {
        Container container = ((Slot)(Object)this).f_40218_;
        if (container instanceof Inventory inventory && AfterdeathInventoryLocks.isLockedInventoryIndex(inventory, getSlotIndex())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * isActive and isHighlightable both return false for a locked slot, keeping it inactive and
     * unhighlighted as well as frozen.
     */
    @Inject(method = "isActive", at = @At("HEAD"), cancellable = true)
    private void afterdeath$hideLockedZombieSlot(CallbackInfoReturnable<Boolean> cir) {
        Container container = ((Slot)(Object)this).f_40218_;
        if (container instanceof Inventory inventory && AfterdeathInventoryLocks.isLockedInventoryIndex(inventory, getSlotIndex())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isHighlightable", at = @At("HEAD"), cancellable = true)
    private void afterdeath$stopHighlightingLockedZombieSlot(CallbackInfoReturnable<Boolean> cir) {
        Container container = ((Slot)(Object)this).f_40218_;
        if (container instanceof Inventory inventory && AfterdeathInventoryLocks.isLockedInventoryIndex(inventory, getSlotIndex())) {
            cir.setReturnValue(false);
        }
    }
}
