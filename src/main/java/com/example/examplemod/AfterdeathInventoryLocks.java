/*
 * Decides which of a zombie player's own inventory slots are locked while the hands-only config
 * option is on. Every valid index is locked except the offhand and the hotbar slots that the sack
 * helper reports as selectable.
 */
package com.example.examplemod;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

public final class AfterdeathInventoryLocks {
    private AfterdeathInventoryLocks() {
    }

    public static boolean isLockedPlayerInventorySlot(Slot slot, Player player) {
        // Slots backed by any other container, such as a chest, are never locked.
        if (slot.f_40218_ != player.m_150109_()) {
            return false;
        }
        return isLockedInventoryIndex(player.m_150109_(), slot.getSlotIndex());
    }

    public static boolean isLockedInventoryIndex(Inventory inventory, int index) {
        if (!Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(inventory.f_35978_)) {
            return false;
        }

        // 40 is the offhand slot, which stays usable
        return index != 40
                && !AfterdeathSackHelper.isSelectableHotbarSlot(inventory.f_35978_, index)
                && index >= 0
                && index < inventory.f_35974_.size();
    }
}
