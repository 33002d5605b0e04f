// Stand-in for Minecraft ServerGamePacketListenerImpl: server side of a player's connection; handles the client's play packets.
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final Connection f_9742_;
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.f_9743_ = player;
        connection.m_129505_(this);
        player.f_8906_ = this;
    }

    public void m_9933_() {
        f_9742_.m_129483_();
        f_9743_.m_9240_();
    }

    public void m_9829_(Packet<?> packet) { f_9742_.m_129512_(packet); }

    public void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, f_9743_.m_284548_());
        int slot = packet.m_134498_();
        if (slot < 0 || slot >= Inventory.m_36059_()) return;
        if (f_9743_.m_150109_().f_35977_ != slot && f_9743_.m_7655_() == InteractionHand.MAIN_HAND) f_9743_.m_5810_();
        f_9743_.m_150109_().f_35977_ = slot;
        f_9743_.m_9243_();
    }

    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, f_9743_.m_284548_());
        f_9743_.m_9243_();
        if (f_9743_.m_5833_()) return;
        if (packet.m_134285_() == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK) { // the game mode's destroyBlock
            BlockPos pos = packet.m_134282_();
            BlockState state = f_9743_.m_9236_().m_8055_(pos);
            if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(f_9743_.m_9236_(), pos, state, f_9743_))) f_9743_.m_9236_().m_46961_(pos, !f_9743_.m_7500_() && f_9743_.m_36298_(state));
            return;
        }
        // Any other action is handled as a drop here, the whole stack only for DROP_ALL_ITEMS; the
        // real handler treats start and abort of mining, releasing a used item and swapping hands
        // separately.
        boolean all = packet.m_134285_() == ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS;
        ItemStack held = f_9743_.m_150109_().getSelected();
        if (!held.m_41619_()) f_9743_.m_36176_(held.m_41620_(all ? held.m_41613_() : 1), false);
    }

    /**
     * Unlike the real handler, this one does not call PacketUtils.ensureRunningOnSameThread before
     * touching the player.
     */
    public void handleUseItem(ServerboundUseItemPacket packet) {
        InteractionHand hand = packet.m_134710_();
        ItemStack stack = f_9743_.m_21120_(hand);
        f_9743_.m_9243_();
        if (stack.m_41619_() || f_9743_.m_5833_()) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(f_9743_, hand))) return;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(f_9743_.m_9236_(), f_9743_, hand);
        ItemStack after = result.m_19095_();
        if (after != stack) f_9743_.m_21008_(hand, after);
    }

    public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
        InteractionHand hand = packet.m_134706_();
        BlockHitResult hit = packet.m_134708_();
        ItemStack stack = f_9743_.m_21120_(hand);
        f_9743_.m_9243_();
        if (f_9743_.m_5833_()) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(f_9743_, hand, hit.m_82425_(), hit))) return;
        if (!stack.m_41619_()) stack.m_41661_(new UseOnContext(f_9743_, hand, hit));
    }

    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        int slot = packet.m_134561_();
        // Slots outside 1 to 45 are just ignored; the real handler drops the stack for a negative
        // slot.
        if (!f_9743_.m_7500_() || slot < 1 || slot > 45) return;
        f_9743_.f_36095_.f_38839_.get(slot).m_269060_(packet.m_134564_());
        f_9743_.f_36095_.m_38946_();
    }
}
