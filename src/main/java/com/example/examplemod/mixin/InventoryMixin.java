/*
 * Extends hotbar selection so that, with a sack equipped, selection indices 9 to 11 pick the
 * sack's three items, and limits selection to the slots AfterdeathSackHelper reports as
 * selectable. The selected-item hook answers from the sack or from the main inventory list, and
 * the scroll hook cycles the selection over that same selectable list.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.AfterdeathPlayerData;
import com.example.examplemod.AfterdeathSackHelper;
import com.example.examplemod.Config;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
    @Inject(method = "getSelected", at = @At("HEAD"), cancellable = true)
    private void afterdeath$getExpandedHotbarSelected(CallbackInfoReturnable<ItemStack> cir) {
        Inventory inventory = (Inventory) (Object) this;
        Player player = inventory.f_35978_;
        int selected = inventory.f_35977_;
        // Selection indices 9..11 map to the sack's slots
        if (selected >= 9 && selected <= 11
                && AfterdeathSackHelper.hasSackEquipped(player)
                && (!Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player))
                && !AfterdeathSackHelper.sackSwapActive.contains(player)) {
            cir.setReturnValue(AfterdeathSackHelper.getNormalSackItem(player, selected - 9));
            return;
        }
        if (AfterdeathSackHelper.isSelectableHotbarSlot(player, selected)) {
            cir.setReturnValue(inventory.f_35974_.get(selected));
        }
    }

    @Inject(method = "swapPaint", at = @At("HEAD"), cancellable = true)
    private void afterdeath$cycleExpandedHotbar(double delta, CallbackInfo ci) {
        Inventory inventory = (Inventory) (Object) this;
        Player player = inventory.f_35978_;
        int[] slots = AfterdeathSackHelper.selectableHotbarSlots(player);
        // Vanilla scrolling is kept only when the selectable list has the ordinary hotbar length
        // and no sack is worn.
        if (slots.length == Inventory.m_36059_() && !AfterdeathSackHelper.hasSackEquipped(player)) {
            return;
        }
        int direction = (int) Math.signum(delta);
        if (direction == 0) {
            ci.cancel();
            return;
        }
        // If the current selection is not in the list, scrolling starts from the first entry.
        int index = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == inventory.f_35977_) {
                index = i;
                break;
            }
        }
        // A positive delta steps backwards with wraparound: with twelve slots at index 0, a delta
        // of 1 gives -1, which wraps to 11 and selects slots[11].
        index -= direction;
        while (index < 0) {
            index += slots.length;
        }
        while (index >= slots.length) {
            index -= slots.length;
        }
        inventory.f_35977_ = slots[index];
        ci.cancel();
    }
}
