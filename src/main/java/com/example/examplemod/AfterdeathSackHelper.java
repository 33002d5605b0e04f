/*
 * Stores up to three extra item stacks inside a sack worn in the chest equipment slot, and moves
 * them between the sack's tag and the player's inventory. When Config.zombieCanUseOnlyHands and
 * AfterdeathPlayerData.isZombie both hold, the sack's items are loaded into live inventory slots
 * 1–3 on equip and written back on unequip or drop. Otherwise hotbar slots 9–11 are read from and
 * written to the sack tag directly. Each sack carries a random UUID, and the player's persistent
 * data records the worn sack's UUID so login handling can tell whether the sack changed. Most
 * changes end with clampSelectedSlot and syncExtraSlots, which push the new state to the client.
 */
package com.example.examplemod;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AfterdeathSackHelper {
	/** Players whose selected sack slot holds the swapped-in sack item; kept per player. */
	public static final Set<Player> sackSwapActive = ConcurrentHashMap.newKeySet();
	/** Per player: the real item and slot to restore once the main-hand use of a sack item ends. */
	public static final Map<ServerPlayer, PendingSwap> pendingSwaps = new ConcurrentHashMap<>();

	/**
	 * The slot is an f_35974_ index; finishPendingSwap restores the item only when it is 9, 10 or
	 * 11, which map to sack entries 0, 1 and 2.
	 */
	public record PendingSwap(ItemStack savedItem, int slot) {
	}

	/**
	 * Meant to run repeatedly, such as once per tick. Removing entries from a ConcurrentHashMap
	 * while iterating its key set is allowed, so finishing a swap inside the loop is fine.
	 */
	public static void tickPendingSwap() {
		for (ServerPlayer player : pendingSwaps.keySet()) {
			if (!player.m_6117_()) finishPendingSwap(player);
		}
	}

	/**
	 * The entry is removed first, so a second call for the same player does nothing. Whatever now
	 * sits in the slot, possibly changed by the use, is written back into the sack, and then the
	 * saved real item returns to the slot. For example, slot 10 writes sack entry 1. For a slot
	 * outside 9–11 the entry and the sackSwapActive mark are dropped, but nothing is restored.
	 */
	public static void finishPendingSwap(ServerPlayer player) {
		PendingSwap pending = pendingSwaps.remove(player);
		if (pending == null) return;
		int selected = pending.slot();
		ItemStack savedReal = pending.savedItem();
		sackSwapActive.remove(player);
		if (selected >= 9 && selected <= 11) {
			int sackIdx = selected - 9;
			ItemStack modifiedItem = player.m_150109_().f_35974_.get(selected);
			// A stack that passes m_41619_ is replaced by f_41583_, so setNormalSackItem deletes
			// the entry instead of storing it.
			setNormalSackItem(player, sackIdx, modifiedItem.m_41619_() ? ItemStack.f_41583_ : modifiedItem);
			player.m_150109_().f_35974_.set(selected, savedReal);
			// Inventory slot 38 is the chest armor slot
			player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-2, 0, 38, player.m_150109_().f_35975_.get(2)));
			player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-2, 0, selected, player.m_150109_().f_35974_.get(selected)));
			player.f_36095_.m_38946_();
			return;
		}
	}
	private static final String SACK_ID_TAG = "AfterdeathSackId";
	private static final String SACK_ITEMS_TAG = "AfterdeathSackItems";
	private static final String PLAYER_SACK_ID_TAG = "AfterdeathEquippedSackId";
	/**
	 * Only the length of NORMAL_EXTRA_SLOTS (3) is read, to bound sack entry indices.
	 * ZOMBIE_EXTRA_SLOTS[i] is the live slot that holds sack entry i.
	 */
	private static final int[] NORMAL_EXTRA_SLOTS = {9, 10, 11};
	private static final int[] ZOMBIE_EXTRA_SLOTS = {1, 2, 3};

	private AfterdeathSackHelper() {
	}

	public static boolean isSack(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ExampleMod.SACK.get());
	}

	public static boolean hasSackEquipped(Player player) {
		return isSack(player.m_6844_(EquipmentSlot.CHEST));
	}

	public static boolean hasExpandedZombieHotbar(Player player) {
		return Config.zombieCanUseOnlyHands && AfterdeathPlayerData.isZombie(player) && hasSackEquipped(player);
	}

	/**
	 * A restricted zombie gets slot 0 only, or slots 0–3 while wearing a sack. Everyone else gets
	 * 0–8; unlike selectableHotbarSlots, slots 9–11 are never included here.
	 */
	public static int[] activeHotbarSlots(Player player) {
		if (Config.zombieCanUseOnlyHands && AfterdeathPlayerData.isZombie(player)) {
			return hasSackEquipped(player) ? new int[]{0, 1, 2, 3} : new int[]{0};
		}
		return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
	}

	/**
	 * Uses isZombieClientSafe rather than isZombie. A non-zombie wearing a sack may also select
	 * slots 9–11, which are backed by the sack tag.
	 */
	public static int[] selectableHotbarSlots(Player player) {
		if (Config.zombieCanUseOnlyHands && AfterdeathPlayerData.isZombieClientSafe(player)) {
			return hasSackEquipped(player) ? new int[]{0, 1, 2, 3} : new int[]{0};
		}
		return hasSackEquipped(player) ? new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11} : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
	}

	public static boolean isSelectableHotbarSlot(Player player, int slot) {
		for (int s : selectableHotbarSlots(player)) {
			if (s == slot) return true;
		}
		return false;
	}

	/**
	 * True only for a restricted zombie wearing a sack, and only for slots 1–3.
	 * moveToNonExtraInventory relies on this to keep stray items out of the sack's live slots.
	 */
	public static boolean isActiveExtraSlot(Player player, int slot) {
		if (!hasSackEquipped(player)) {
			return false;
		}
		if (!isZombieRestricted(player)) {
			return false;
		}
		for (int extraSlot : ZOMBIE_EXTRA_SLOTS) {
			if (slot == extraSlot) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The player is ignored, and the shared array itself is returned, so callers must not modify
	 * it.
	 */
	public static int[] activeExtraSlots(Player player) {
		return ZOMBIE_EXTRA_SLOTS;
	}

	/**
	 * Finds the entry whose Slot byte, masked to 0–255, equals index and builds a stack from it.
	 * Changing that stack does not change the sack until it is written back with
	 * setNormalSackItem, as moveIntoActiveSlots does.
	 */
	public static ItemStack getNormalSackItem(Player player, int index) {
		if (index < 0 || index >= NORMAL_EXTRA_SLOTS.length) {
			return ItemStack.f_41583_;
		}
		ItemStack sack = player.m_6844_(EquipmentSlot.CHEST);
		if (!isSack(sack) || !sack.m_41782_()) {
			return ItemStack.f_41583_;
		}
		ListTag list = sack.m_41783_().m_128437_(SACK_ITEMS_TAG, 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag itemTag = list.m_128728_(i);
			int slot = itemTag.m_128445_("Slot") & 255;
			if (slot == index) return ItemStack.m_41712_(itemTag);
		}
		return ItemStack.f_41583_;
	}

	/**
	 * Does nothing unless the chest slot holds a sack. Any existing entry for index is replaced by
	 * the new stack, or just deleted when the stack passes m_41619_.
	 */
	public static void setNormalSackItem(Player player, int index, ItemStack stack) {
		if (index < 0 || index >= NORMAL_EXTRA_SLOTS.length) return;
		ItemStack sack = player.m_6844_(EquipmentSlot.CHEST);
		if (!isSack(sack)) return;
		CompoundTag sackTag = sack.m_41784_();
		ListTag list = sackTag.m_128425_(SACK_ITEMS_TAG, 9) ? sackTag.m_128437_(SACK_ITEMS_TAG, 10) : new ListTag();
		// Iterating backwards keeps the remaining indices valid while duplicates are removed.
		for (int i = list.size() - 1; i >= 0; --i) {
			if ((list.m_128728_(i).m_128445_("Slot") & 255) == index) {
				list.remove(i);
			}
		}
		if (!stack.m_41619_()) {
			CompoundTag itemTag = new CompoundTag();
			itemTag.m_128344_("Slot", (byte) index);
			stack.m_41739_(itemTag);
			list.add(itemTag);
		}
		// An empty list removes the key entirely, so countStoredItems and getNormalSackItem then
		// report nothing stored.
		if (list.isEmpty()) {
			sackTag.m_128473_(SACK_ITEMS_TAG);
		} else {
			sackTag.m_128365_(SACK_ITEMS_TAG, list);
		}
	}

	/**
	 * Slots 9–11 come from the sack only for a sack wearer who is not a restricted zombie. All
	 * other cases read f_35974_ directly.
	 */
	public static ItemStack getHotbarItem(Player player, int slot) {
		if (slot < 9 || slot > 11 || !hasSackEquipped(player) || isZombieRestricted(player)) {
			return player.m_150109_().f_35974_.get(slot);
		}
		return getNormalSackItem(player, slot - 9);
	}

	public static void ensureSackId(ItemStack stack) {
		if (!isSack(stack)) {
			return;
		}
		CompoundTag tag = stack.m_41784_();
		// The id is set only when missing, so it stays stable for the life of the sack stack.
		if (!tag.m_128403_(SACK_ID_TAG)) {
			tag.m_128362_(SACK_ID_TAG, UUID.randomUUID());
		}
	}

	/**
	 * Sums item counts rather than entries. For example, entries of 16 and 5 give 21.
	 */
	public static int countStoredItems(ItemStack sack) {
		if (!isSack(sack) || !sack.m_41782_()) {
			return 0;
		}
		ListTag list = sack.m_41783_().m_128437_(SACK_ITEMS_TAG, 10);
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			count += ItemStack.m_41712_(list.m_128728_(i)).m_41613_();
		}
		return count;
	}

	/**
	 * Returns early when the level's f_46443_ flag is set. For a restricted zombie taking the sack
	 * off, the sack may already sit in one of slots 1–3. That copy, matched by UUID, receives the
	 * live items, and the tag is then copied to every other stack with the same UUID. Slots 1–3
	 * are cleared, and that sack moves to the main inventory or drops at the player's feet. For a
	 * new sack, items already in slots 1–3 are moved aside first, because loading clears those
	 * slots.
	 */
	public static void onSackEquippedChanged(Player player, ItemStack oldStack, ItemStack newStack) {
		if (player.m_9236_().f_46443_) {
			return;
		}
		boolean oldSack = isSack(oldStack);
		boolean newSack = isSack(newStack);
		if (!oldSack && !newSack) {
			return;
		}
		if (oldSack) {
			if (isZombieRestricted(player)) {
				ItemStack removedSack = removeSameSackFromExtraSlots(player, oldStack);
				// When no matching copy is found in slots 1–3, the contents are saved into
				// oldStack itself.
				ItemStack sackToStore = removedSack.m_41619_() ? oldStack : removedSack;
				saveLiveSlotsIntoSack(player, sackToStore);
				copySackTagToMatchingPlayerStacks(player, sackToStore);
				clearExtraSlots(player);
				if (!removedSack.m_41619_()) {
					moveToNonExtraInventory(player, removedSack);
					if (!removedSack.m_41619_()) {
						Containers.m_18992_(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), removedSack);
					}
				}
			}
			clearEquippedSackId(player);
			playLeatherSound(player);
		}
		if (newSack) {
			ensureSackId(newStack);
			if (isZombieRestricted(player)) {
				moveConflictingExtraStacks(player);
				loadSackIntoLiveSlots(player, newStack);
			}
			setEquippedSackId(player, newStack);
		}
		clampSelectedSlot(player);
		syncExtraSlots(player);
	}

	/**
	 * Loads the sack only for a restricted zombie whose slots 1–3 are empty and whose worn sack
	 * UUID differs from the tracked one. A missing tracked id counts as different. Loading removes
	 * the item list from the sack, so loading the same sack twice would empty the live slots.
	 */
	public static void syncLoginState(ServerPlayer player) {
		ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
		if (!isSack(chest)) {
			clearEquippedSackId(player);
			clampSelectedSlot(player);
			return;
		}
		ensureSackId(chest);
		UUID currentId = getSackId(chest);
		UUID trackedId = getEquippedSackId(player);
		if (isZombieRestricted(player) && !currentId.equals(trackedId) && areExtraSlotsEmpty(player)) {
			moveConflictingExtraStacks(player);
			loadSackIntoLiveSlots(player, chest);
		}
		setEquippedSackId(player, chest);
		clampSelectedSlot(player);
		syncExtraSlots(player);
	}

	public static void beforeDroppingEquippedSack(Player player) {
		saveAndClearEquippedSackSlots(player);
	}

	/**
	 * A player who is not a restricted zombie keeps the items in the sack tag already, so only the
	 * tracked id is cleared.
	 */
	public static void saveAndClearEquippedSackSlots(Player player) {
		ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
		if (!isSack(chest)) {
			return;
		}
		if (!isZombieRestricted(player)) { clearEquippedSackId(player); return; } // live slots 1-3 hold the sack only for a restricted zombie
		saveLiveSlotsIntoSack(player, chest);
		clearExtraSlots(player);
		clearEquippedSackId(player);
		syncExtraSlots(player);
	}

	/**
	 * Rebuilds the list from scratch, replacing any earlier contents. The Slot byte is the
	 * position in the slots array, not the inventory index: slot 2 is stored as entry 1. Empty
	 * slots are skipped.
	 */
	private static void saveLiveSlotsIntoSack(Player player, ItemStack sack) {
		ensureSackId(sack);
		ListTag list = new ListTag();
		int[] slots = activeExtraSlots(player);
		for (int i = 0; i < slots.length; i++) {
			ItemStack stack = player.m_150109_().f_35974_.get(slots[i]);
			if (stack.m_41619_()) {
				continue;
			}
			CompoundTag itemTag = new CompoundTag();
			itemTag.m_128344_("Slot", (byte) i);
			stack.m_41739_(itemTag);
			list.add(itemTag);
		}
		CompoundTag sackTag = sack.m_41784_();
		if (list.isEmpty()) {
			sackTag.m_128473_(SACK_ITEMS_TAG);
		} else {
			sackTag.m_128365_(SACK_ITEMS_TAG, list);
		}
	}

	/**
	 * Clears slots 1–3 first so they end up holding exactly the sack's contents. Entries with a
	 * Slot of 3 or more are ignored.
	 */
	private static void loadSackIntoLiveSlots(Player player, ItemStack sack) {
		clearExtraSlots(player);
		if (!sack.m_41782_()) {
			return;
		}
		int[] slots = activeExtraSlots(player);
		ListTag list = sack.m_41783_().m_128437_(SACK_ITEMS_TAG, 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag itemTag = list.m_128728_(i);
			// Masking with 255 makes the byte unsigned, so only the upper bound can fail.
			int slot = itemTag.m_128445_("Slot") & 255;
			if (slot >= 0 && slot < slots.length) {
				player.m_150109_().f_35974_.set(slots[slot], ItemStack.m_41712_(itemTag));
			}
		}
		// The list is removed from the sack after loading, so while the sack is worn the items
		// exist only in the live slots.
		sack.m_41783_().m_128473_(SACK_ITEMS_TAG);
		player.m_150109_().m_6596_();
	}

	private static void clearExtraSlots(Player player) {
		for (int slot : activeExtraSlots(player)) {
			player.m_150109_().f_35974_.set(slot, ItemStack.f_41583_);
		}
		player.m_150109_().m_6596_();
	}

	private static boolean areExtraSlotsEmpty(Player player) {
		for (int slot : activeExtraSlots(player)) {
			if (!player.m_150109_().f_35974_.get(slot).m_41619_()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each occupied slot 1–3 is emptied and a copy of its stack is moved into the main inventory.
	 * Anything that does not fit is dropped 0.5 above the player's position.
	 */
	private static void moveConflictingExtraStacks(Player player) {
		Inventory inventory = player.m_150109_();
		for (int slot : activeExtraSlots(player)) {
			ItemStack stack = inventory.f_35974_.get(slot);
			if (stack.m_41619_()) {
				continue;
			}
			inventory.f_35974_.set(slot, ItemStack.f_41583_);
			ItemStack remaining = stack.m_41777_();
			moveToNonExtraInventory(player, remaining);
			if (!remaining.m_41619_()) {
				Containers.m_18992_(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), remaining);
			}
		}
		inventory.m_6596_();
	}

	/**
	 * Gives every stack sharing the source's UUID, including the one from m_142621_ on f_36096_,
	 * its own copy of the source tag. Separate copies mean no two stacks share one tag object.
	 */
	private static void copySackTagToMatchingPlayerStacks(Player player, ItemStack source) {
		if (!isSack(source)) {
			return;
		}
		ensureSackId(source);
		UUID sourceId = getSackId(source);
		CompoundTag sourceTag = source.m_41784_().m_6426_();
		copySackTagToMatchingList(player.m_150109_().f_35974_, sourceId, sourceTag);
		copySackTagToMatchingList(player.m_150109_().f_35975_, sourceId, sourceTag);
		copySackTagToMatchingList(player.m_150109_().f_35976_, sourceId, sourceTag);
		if (player.f_36096_ != null && isSameSackId(player.f_36096_.m_142621_(), sourceId)) {
			player.f_36096_.m_142621_().m_41751_(sourceTag.m_6426_());
		}
		player.m_150109_().m_6596_();
	}

	private static void copySackTagToMatchingList(NonNullList<ItemStack> stacks, UUID sourceId, CompoundTag sourceTag) {
		for (ItemStack stack : stacks) {
			if (isSameSackId(stack, sourceId)) {
				stack.m_41751_(sourceTag.m_6426_());
			}
		}
	}

	private static boolean isSameSackId(ItemStack stack, UUID sourceId) {
		return isSack(stack) && stack.m_41782_() && stack.m_41783_().m_128403_(SACK_ID_TAG) && sourceId.equals(stack.m_41783_().m_128342_(SACK_ID_TAG));
	}

	/**
	 * Empties and returns only the first slot 1–3 whose sack has the same UUID, or f_41583_ when
	 * none matches.
	 */
	private static ItemStack removeSameSackFromExtraSlots(Player player, ItemStack sack) {
		ensureSackId(sack);
		UUID sackId = getSackId(sack);
		Inventory inventory = player.m_150109_();
		for (int slot : activeExtraSlots(player)) {
			ItemStack stack = inventory.f_35974_.get(slot);
			if (isSack(stack) && sackId.equals(getSackId(stack))) {
				inventory.f_35974_.set(slot, ItemStack.f_41583_);
				inventory.m_6596_();
				return stack;
			}
		}
		return ItemStack.f_41583_;
	}

	/**
	 * Two passes: first the stack tops up matching partial stacks, then the whole remainder goes
	 * into the first empty slot. Slots below Inventory.m_36059_() and active extra slots are
	 * skipped. remaining is reduced in place, so callers check it afterwards.
	 */
	private static void moveToNonExtraInventory(Player player, ItemStack remaining) {
		Inventory inventory = player.m_150109_();
		for (int slot = 0; slot < inventory.f_35974_.size() && !remaining.m_41619_(); slot++) {
			if (isActiveExtraSlot(player, slot) || slot < Inventory.m_36059_()) {
				continue;
			}
			ItemStack current = inventory.f_35974_.get(slot);
			if (!current.m_41619_() && ItemStack.m_150942_(current, remaining) && current.m_41613_() < current.m_41741_()) {
				int moved = Math.min(remaining.m_41613_(), current.m_41741_() - current.m_41613_());
				current.m_41769_(moved);
				remaining.m_41774_(moved);
			}
		}
		for (int slot = 0; slot < inventory.f_35974_.size() && !remaining.m_41619_(); slot++) {
			if (isActiveExtraSlot(player, slot) || slot < Inventory.m_36059_()) {
				continue;
			}
			if (inventory.f_35974_.get(slot).m_41619_()) {
				inventory.f_35974_.set(slot, remaining.m_41777_());
				remaining.m_41764_(0);
			}
		}
	}

	/**
	 * When the selected slot is not selectable for this player, it is reset to 0, and a server
	 * player's client is told.
	 */
	public static void clampSelectedSlot(Player player) {
		if (isSelectableHotbarSlot(player, player.m_150109_().f_35977_)) {
			return;
		}
		player.m_150109_().f_35977_ = 0;
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(0));
		}
	}

	/**
	 * Always resends slots 1, 2, 3, 9, 10 and 11, whichever of them are in use, then broadcasts
	 * both menus.
	 */
	public static void syncExtraSlots(Player player) {
		if (player instanceof ServerPlayer serverPlayer) {
			for (int slot : new int[]{1, 2, 3, 9, 10, 11}) {
				serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-2, 0, slot, serverPlayer.m_150109_().f_35974_.get(slot)));
			}
			serverPlayer.f_36095_.m_38946_();
			serverPlayer.f_36096_.m_38946_();
		}
	}

	/**
	 * Fills in order: matching active hotbar stacks, matching sack entries, a matching offhand,
	 * empty hotbar slots, empty sack entries, then an empty offhand. For example, 40 items with 50
	 * of a 64-item stack in slot 0: 14 merge there and 26 go to the next empty active slot.
	 * Returns true when any items moved.
	 */
	public static boolean moveIntoActiveSlots(Player player, ItemStack remaining, boolean includeOffhand) {
		if (remaining.m_41619_()) {
			return false;
		}
		int before = remaining.m_41613_();
		Inventory inventory = player.m_150109_();
		for (int slot : activeHotbarSlots(player)) {
			ItemStack current = inventory.f_35974_.get(slot);
			if (!current.m_41619_() && ItemStack.m_150942_(current, remaining)) {
				mergeIntoSlot(current, remaining);
			}
		}
		if (!isZombieRestricted(player) && hasSackEquipped(player)) {
			for (int i = 0; i < 3 && !remaining.m_41619_(); i++) {
				ItemStack sackItem = getNormalSackItem(player, i);
				if (!sackItem.m_41619_() && ItemStack.m_150942_(sackItem, remaining)) {
					int moved = Math.min(remaining.m_41613_(), sackItem.m_41741_() - sackItem.m_41613_());
					if (moved > 0) {
						sackItem.m_41769_(moved);
						remaining.m_41774_(moved);
						// The write-back is needed because getNormalSackItem returns a stack built
						// from the tag, not the stored entry.
						setNormalSackItem(player, i, sackItem);
					}
				}
			}
		}
		if (includeOffhand) {
			ItemStack offhand = inventory.f_35976_.get(0);
			if (!offhand.m_41619_() && ItemStack.m_150942_(offhand, remaining)) {
				mergeIntoSlot(offhand, remaining);
			}
		}
		for (int slot : activeHotbarSlots(player)) {
			if (remaining.m_41619_()) {
				break;
			}
			if (inventory.f_35974_.get(slot).m_41619_()) {
				putIntoEmptySlot(inventory.f_35974_, slot, remaining);
			}
		}
		if (!isZombieRestricted(player) && hasSackEquipped(player)) {
			for (int i = 0; i < 3 && !remaining.m_41619_(); i++) {
				if (!getNormalSackItem(player, i).m_41619_()) {
					continue;
				}
				ItemStack moved = remaining.m_41777_();
				int count = Math.min(remaining.m_41613_(), remaining.m_41741_());
				moved.m_41764_(count);
				setNormalSackItem(player, i, moved);
				remaining.m_41774_(count);
			}
		}
		if (includeOffhand && !remaining.m_41619_() && inventory.f_35976_.get(0).m_41619_()) {
			putIntoEmptySlot(inventory.f_35976_, 0, remaining);
		}
		inventory.m_6596_();
		return remaining.m_41613_() != before;
	}

	/**
	 * An empty slot counts as a full max stack of the incoming item, and a matching stack counts
	 * its free room. Sack entries are not counted.
	 */
	public static int activeSlotSpace(Player player, ItemStack stack, boolean includeOffhand) {
		int space = 0;
		Inventory inventory = player.m_150109_();
		for (int slot : activeHotbarSlots(player)) {
			ItemStack current = inventory.f_35974_.get(slot);
			if (current.m_41619_()) {
				space += stack.m_41741_();
			} else if (ItemStack.m_150942_(current, stack)) {
				space += current.m_41741_() - current.m_41613_();
			}
		}
		if (includeOffhand) {
			ItemStack offhand = inventory.f_35976_.get(0);
			if (offhand.m_41619_()) {
				space += stack.m_41741_();
			} else if (ItemStack.m_150942_(offhand, stack)) {
				space += offhand.m_41741_() - offhand.m_41613_();
			}
		}
		return space;
	}

	private static void mergeIntoSlot(ItemStack current, ItemStack remaining) {
		int moved = Math.min(remaining.m_41613_(), current.m_41741_() - current.m_41613_());
		// A full target gives zero or less, so nothing moves.
		if (moved <= 0) {
			return;
		}
		current.m_41769_(moved);
		remaining.m_41774_(moved);
	}

	private static void putIntoEmptySlot(NonNullList<ItemStack> slots, int slot, ItemStack remaining) {
		ItemStack moved = remaining.m_41777_();
		// Caps at the item's max stack size, and the rest stays in remaining for the next slot.
		int count = Math.min(remaining.m_41613_(), remaining.m_41741_());
		moved.m_41764_(count);
		slots.set(slot, moved);
		remaining.m_41774_(count);
	}

	private static boolean isZombieRestricted(Player player) {
		return Config.zombieCanUseOnlyHands && AfterdeathPlayerData.isZombie(player);
	}

	/**
	 * Calls ensureSackId first, so a sack always has an id to read.
	 */
	private static UUID getSackId(ItemStack stack) {
		ensureSackId(stack);
		return stack.m_41783_().m_128342_(SACK_ID_TAG);
	}

	/**
	 * Returns null when no sack is tracked, which syncLoginState treats as a different sack.
	 */
	private static UUID getEquippedSackId(Player player) {
		CompoundTag data = player.getPersistentData();
		return data.m_128403_(PLAYER_SACK_ID_TAG) ? data.m_128342_(PLAYER_SACK_ID_TAG) : null;
	}

	private static void setEquippedSackId(Player player, ItemStack stack) {
		player.getPersistentData().m_128362_(PLAYER_SACK_ID_TAG, getSackId(stack));
	}

	private static void clearEquippedSackId(Player player) {
		player.getPersistentData().m_128473_(PLAYER_SACK_ID_TAG);
	}

	/**
	 * Played after an old sack is taken off.
	 */
	private static void playLeatherSound(Player player) {
		player.m_9236_().m_6269_(null, player, SoundEvents.f_11678_, SoundSource.PLAYERS, 1.0F, 1.0F);
	}
}
