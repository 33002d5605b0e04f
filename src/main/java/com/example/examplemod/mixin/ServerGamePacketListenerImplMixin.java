package com.example.examplemod.mixin;

import com.example.examplemod.AfterdeathPlayerData;
import com.example.examplemod.AfterdeathSackHelper;
import com.example.examplemod.Config;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    /**
     * Handle selection of slots 9-11 when they are selectable, and of vanilla slots 0-8
     * while the expanded zombie hotbar is active; anything else goes to vanilla.
     */
    @Inject(method = "handleSetCarriedItem", at = @At("HEAD"), cancellable = true)
    private void afterdeath$allowExpandedHotbarSelection(ServerboundSetCarriedItemPacket packet, CallbackInfo ci) {
        ServerPlayer player = ((ServerGamePacketListenerImpl)(Object)this).f_9743_;
        if (!player.m_284548_().m_7654_().m_18695_()) return;
        int slot = packet.m_134498_();

        if (!AfterdeathSackHelper.isSelectableHotbarSlot(player, slot)) {
            return;
        }
        if (slot < 9 && !AfterdeathSackHelper.hasExpandedZombieHotbar(player)) {
            return;
        }

        if (player.m_150109_().f_35977_ == slot
                || player.m_7655_() != InteractionHand.MAIN_HAND) {
        } else {
            player.m_5810_();
        }
        player.m_150109_().f_35977_ = slot;
        player.m_9243_();
        ci.cancel();
    }

    /**
     * Let the player drop a sack item via Q (DROP_ITEM) or Ctrl+Q (DROP_ALL_ITEMS)
     * while slot 9/10/11 is selected.
     */
    @Inject(method = "handlePlayerAction", at = @At("HEAD"), cancellable = true)
    private void afterdeath$handleSackSlotDrop(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        ServerPlayer player = ((ServerGamePacketListenerImpl)(Object)this).f_9743_;
        if (!player.m_284548_().m_7654_().m_18695_()) return;
        int selected = player.m_150109_().f_35977_;
        if (selected < 9 || selected > 11) return;

        boolean zombieRestricted = Config.zombieCanUseOnlyHands && AfterdeathPlayerData.isZombie(player);
        if (zombieRestricted || !AfterdeathSackHelper.hasSackEquipped(player)) return;

        ServerboundPlayerActionPacket.Action action = packet.m_134285_();

        if (action == ServerboundPlayerActionPacket.Action.DROP_ITEM) {
            int sackIdx = selected - 9;
            ItemStack sackItem = AfterdeathSackHelper.getNormalSackItem(player, sackIdx);

            if (!sackItem.m_41619_()) {
                ItemStack toDrop = sackItem.m_41620_(1);
                player.m_36176_(toDrop, false);
                AfterdeathSackHelper.setNormalSackItem(player, sackIdx,
                        sackItem.m_41619_() ? ItemStack.f_41583_ : sackItem);

                // Resend the sack armour slot to the client
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                        -2, 0, 38, player.m_150109_().f_35975_.get(2)));
            }
            ci.cancel();

        } else if (action == ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS) {
            int sackIdx = selected - 9;
            ItemStack sackItem = AfterdeathSackHelper.getNormalSackItem(player, sackIdx);

            if (!sackItem.m_41619_()) {
                player.m_36176_(sackItem.m_41777_(), false);
                AfterdeathSackHelper.setNormalSackItem(player, sackIdx, ItemStack.f_41583_);

                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                        -2, 0, 38, player.m_150109_().f_35975_.get(2)));
            }
            ci.cancel();
        }
    }

    // -----------------------------------------------------------------
    // In-place item swap for sack slots
    // -----------------------------------------------------------------

    /** The real item that was at selectedSlot before we swapped the sack item in. */
    private net.minecraft.world.item.ItemStack afterdeath$savedRealItem = net.minecraft.world.item.ItemStack.f_41583_;
    /** True while we are between swapSackItemIn and swapSackItemOut. */
    private boolean afterdeath$swapActive = false;

    @Inject(method = "handleUseItem", at = @At("HEAD"))
    private void afterdeath$swapSackItemIn_UseItem(ServerboundUseItemPacket packet, CallbackInfo ci) {
        afterdeath$swapSackIn();
    }

    @Inject(method = "handleUseItem", at = @At("RETURN"))
    private void afterdeath$swapSackItemOut_UseItem(ServerboundUseItemPacket packet, CallbackInfo ci) {
        afterdeath$swapSackOut();
    }

    @Inject(method = "handleUseItemOn", at = @At("HEAD"))
    private void afterdeath$swapSackItemIn_UseItemOn(ServerboundUseItemOnPacket packet, CallbackInfo ci) {
        afterdeath$swapSackIn();
    }

    @Inject(method = "handleUseItemOn", at = @At("RETURN"))
    private void afterdeath$swapSackItemOut_UseItemOn(ServerboundUseItemOnPacket packet, CallbackInfo ci) {
        afterdeath$swapSackOut();
    }

    private void afterdeath$swapSackIn() {
        ServerPlayer player = ((ServerGamePacketListenerImpl)(Object)this).f_9743_;
        if (!player.m_284548_().m_7654_().m_18695_()) return;
        int selected = player.m_150109_().f_35977_;
        if (selected < 9 || selected > 11) return;

        boolean zombieRestricted = Config.zombieCanUseOnlyHands && AfterdeathPlayerData.isZombie(player);
        if (zombieRestricted || !AfterdeathSackHelper.hasSackEquipped(player)) return;

        int sackIdx = selected - 9;
        // Save what is actually in the slot so we can restore it
        afterdeath$savedRealItem = player.m_150109_().f_35974_.get(selected).m_41777_();
        // Put the sack item in its place for the duration of the swap
        net.minecraft.world.item.ItemStack sackItem = AfterdeathSackHelper.getNormalSackItem(player, sackIdx);
        player.m_150109_().f_35974_.set(selected, sackItem.m_41777_());
        afterdeath$swapActive = true;
        AfterdeathSackHelper.sackSwapActive.add(player);
    }

    private void afterdeath$swapSackOut() {
        if (!afterdeath$swapActive) return;
        afterdeath$swapActive = false;

        ServerPlayer player = ((ServerGamePacketListenerImpl)(Object)this).f_9743_;
        int selected = player.m_150109_().f_35977_;

        // If still using the item with the main hand, hand the restoration over
        // to the pending swap so it happens on release.
        if (player.m_6117_() && player.m_7655_() == InteractionHand.MAIN_HAND
                && selected >= 9 && selected <= 11) {
            AfterdeathSackHelper.pendingSwaps.put(player,
                    new AfterdeathSackHelper.PendingSwap(afterdeath$savedRealItem, selected));
            afterdeath$savedRealItem = net.minecraft.world.item.ItemStack.f_41583_;
            // the player stays in sackSwapActive
            return;
        }

        AfterdeathSackHelper.sackSwapActive.remove(player);

        if (selected < 9 || selected > 11) return;

        int sackIdx = selected - 9;
        // Pull the (potentially modified) item out of the slot and write it back into the sack
        net.minecraft.world.item.ItemStack modifiedItem = player.m_150109_().f_35974_.get(selected);
        AfterdeathSackHelper.setNormalSackItem(player, sackIdx,
                modifiedItem.m_41619_() ? net.minecraft.world.item.ItemStack.f_41583_ : modifiedItem);

        // Restore the real item
        player.m_150109_().f_35974_.set(selected, afterdeath$savedRealItem);
        afterdeath$savedRealItem = net.minecraft.world.item.ItemStack.f_41583_;

        // Resend both the sack armour slot and the real slot to the client
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                -2, 0, 38, player.m_150109_().f_35975_.get(2)));
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                -2, 0, selected, player.m_150109_().f_35974_.get(selected)));

        // Broadcast the inventory menu changes
        player.f_36095_.m_38946_();
    }

}
