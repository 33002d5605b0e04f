// Stand-in for Forge PlayMessages: the spawn message of a modded entity, adding a copy to the client level.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final EntityType<?> type;
        private final double x;
        private final double y;
        private final double z;
        private final float yRot;
        private final float xRot;
        private final int id;
        private final net.minecraft.world.phys.Vec3 motion;

        public SpawnEntity(Entity entity) {
            this.type = entity.m_6095_();
            this.x = entity.m_20185_();
            this.y = entity.m_20186_();
            this.z = entity.m_20189_();
            this.yRot = entity.m_146908_();
            this.xRot = entity.m_146909_();
            this.id = entity.m_19879_();
            this.motion = entity.m_20184_();
        }

        @Override
        public void m_5797_(ClientGamePacketListener listener) {
            // The listener argument is ignored and the copy goes straight into the client's
            // current level, and Forge's extra spawn data for entities that supply it is not
            // carried.
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            Entity entity = level == null ? null : type.m_20615_(level);
            if (entity != null) {
                entity.m_7678_(x, y, z, yRot, xRot);
                entity.m_20234_(id);
                entity.m_20256_(motion);
                level.m_7967_(entity);
            }
        }
    }
}
