// Stand-in for Minecraft ClientPacketListener: sends play packets to the server and handles the ones it sends back.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Consumer<Packet<?>> toServer;
    public ClientPacketListener(Minecraft minecraft, Consumer<Packet<?>> toServer) { this.minecraft = minecraft; this.toServer = toServer; }
    public void m_104955_(Packet<?> packet) { toServer.accept(packet); }

    /**
     * Runs on the calling thread, unlike Minecraft's handlers, which first hand the packet over to
     * the client thread.
     */
    @Override public void m_5735_(ClientboundContainerSetSlotPacket packet) {
        LocalPlayer player = minecraft.f_91074_;
        int containerId = packet.m_131982_();
        if (containerId == -1) {
            player.f_36096_.m_142503_(packet.m_131990_());
        } else if (containerId == -2) {
            player.m_150109_().m_6836_(packet.m_131989_(), packet.m_131990_());
        } else if (containerId == 0) {
            player.f_36095_.m_38853_(packet.m_131989_()).m_5852_(packet.m_131990_());
        } else if (containerId == player.f_36096_.f_38840_) player.f_36096_.m_38853_(packet.m_131989_()).m_5852_(packet.m_131990_());
    }

    @Override public void m_182633_(ClientboundRemoveEntitiesPacket packet) {
        if (minecraft.f_91073_ != null) for (int id : packet.m_182730_()) minecraft.f_91073_.m_171642_(id, net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
    }

    @Override public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        net.minecraft.world.entity.Entity entity = minecraft.f_91073_ == null ? null : minecraft.f_91073_.getEntity(packet.id());
        if (entity != null) entity.getEntityData().assignValues(packet.packedItems());
    }

    @Override public void m_5547_(ClientboundSetCarriedItemPacket packet) {
        if (packet.m_133150_() >= 0 && packet.m_133150_() < 9) minecraft.f_91074_.m_150109_().f_35977_ = packet.m_133150_();
    }

    @Override public void m_7710_(ClientboundSetHealthPacket packet) {
        // Sets health directly, unlike Minecraft, which goes through the local player's hurt
        // handling.
        minecraft.f_91074_.m_21153_(packet.m_133247_());
        minecraft.f_91074_.m_36324_().m_38705_(packet.m_133250_());
        minecraft.f_91074_.m_36324_().m_38717_(packet.m_133251_());
    }
}
