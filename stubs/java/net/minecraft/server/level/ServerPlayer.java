// Stand-in for Minecraft ServerPlayer: a server player with its connection, menu and health sync, close (PlayerContainerEvent), game mode, teleport, respawn copy
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private GameType gameType = GameType.SURVIVAL;
    private long lastActionTime;
    private float lastSentHealth = -1.0E8F;
    private int lastSentFood = -99999999;
    private boolean lastFoodSaturationZero = true;
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        // The state id is always 0 in both packets here, where the real player sends the menu's
        // incremented state id.
        public void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack) { send(new ClientboundContainerSetSlotPacket(menu.f_38840_, 0, slot, stack)); }

        public void m_142529_(AbstractContainerMenu menu, ItemStack stack) { send(new ClientboundContainerSetSlotPacket(-1, 0, -1, stack)); }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        m_143399_(f_36095_);
    }

    private void send(Packet<?> packet) { if (f_8906_ != null) f_8906_.m_9829_(packet); }

    public void m_143399_(AbstractContainerMenu menu) { menu.setSynchronizer(synchronizer); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().m_11296_(this); }

    /**
     * No game-mode change event is posted and no game-mode or abilities update goes to the client
     * here, unlike the real player.
     */
    public boolean m_143403_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        m_150110_().f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35935_ = type == GameType.SPECTATOR || type == GameType.CREATIVE && m_150110_().f_35935_;
        return true;
    }

    @Override
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameType == GameType.SPECTATOR; }

    public void m_9243_() { lastActionTime = System.currentTimeMillis(); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_284548_().m_143261_(this, Entity.RemovalReason.CHANGED_DIMENSION);
            m_146912_();
            setLevel(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_8845_(this);
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
    }

    @Override
    public void m_6915_() {
        // No container-close packet goes to the client here, unlike the real method.
        f_36096_.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        super.m_6915_();
    }

    @Override
    public void m_8119_() {
        f_36096_.m_38946_();
    }

    public void m_9240_() {
        super.m_8119_();
        if (m_21223_() != lastSentHealth || f_36097_.m_38702_() != lastSentFood || f_36097_.m_38722_() == 0.0F != lastFoodSaturationZero) {
            send(new ClientboundSetHealthPacket(m_21223_(), f_36097_.m_38702_(), f_36097_.m_38722_()));
            lastSentHealth = m_21223_();
            lastSentFood = f_36097_.m_38702_();
            lastFoodSaturationZero = f_36097_.m_38722_() == 0.0F;
        }
    }

    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        // Only inventory, health and food carry over here; the real method also copies experience,
        // the ender chest and more.
        if (keepEverything) {
            m_150109_().m_36006_(that.m_150109_());
            m_21153_(that.m_21223_());
            f_36097_ = that.f_36097_;
        }
        m_143403_(that.gameType);
        if (that.getPersistentData().m_128441_("PlayerPersisted")) getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128469_("PlayerPersisted"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", gameType.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("playerGameType")) m_143403_(GameType.values()[tag.m_128451_("playerGameType")]);
    }
}
