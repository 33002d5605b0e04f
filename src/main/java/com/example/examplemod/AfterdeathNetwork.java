/*
 * Sets up one network channel with eleven message types, plus static helpers that server and
 * client code call to send them. Messages to the client carry player zombie state, server UI
 * option values, infected waterlogged positions for a whole chunk or a single block, and particle
 * bursts; their handlers queue client-only work that writes into client caches or spawns
 * particles. Messages to the server carry offhand and sack slot clicks, config change requests and
 * the skin model flag; their handlers check the sender's state, edit stacks in place and resend
 * the changed slots to that client. register must run before any send helper, because each record
 * needs its discriminator bound on CHANNEL first.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientPlayerStateCache;
import com.example.examplemod.client.InfectedWaterloggedClientHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class AfterdeathNetwork {

    /**
     * Both acceptance predicates are equals on this string, so a client and server connect only
     * when they report exactly the same value; any change to a packet's field layout below needs a
     * new value here, so that mismatched installs are refused instead of misreading bytes.
     */
    private static final String PROTOCOL_VERSION = "6";
    /**
     * Every message in this class travels on this one channel, named afterdeath:main; the
     * discriminators given in register tell the messages apart.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("afterdeath", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    private AfterdeathNetwork() {
    }

    /**
     * Each record is bound to a numeric discriminator, a direction and its encode, decode and
     * handle methods. The ids 0 through 10 must stay unique and identical on both sides, since the
     * receiver picks the decoder by the id it reads. The direction marks which side is meant to
     * receive the message.
     */
    public static void register() {
        CHANNEL.messageBuilder(PlayerStatePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(PlayerStatePacket::encode)
            .decoder(PlayerStatePacket::decode)
            .consumerMainThread(PlayerStatePacket::handle)
            .add();

        CHANNEL.messageBuilder(ServerConfigUpdatePacket.class, 1, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ServerConfigUpdatePacket::encode)
            .decoder(ServerConfigUpdatePacket::decode)
            .consumerMainThread(ServerConfigUpdatePacket::handle)
            .add();

        CHANNEL.messageBuilder(OffhandSwapPacket.class, 2, NetworkDirection.PLAY_TO_SERVER)
            .encoder(OffhandSwapPacket::encode)
            .decoder(OffhandSwapPacket::decode)
            .consumerMainThread(OffhandSwapPacket::handle)
            .add();

        CHANNEL.messageBuilder(OffhandActionPacket.class, 3, NetworkDirection.PLAY_TO_SERVER)
            .encoder(OffhandActionPacket::encode)
            .decoder(OffhandActionPacket::decode)
            .consumerMainThread(OffhandActionPacket::handle)
            .add();

        CHANNEL.messageBuilder(SkinModelPacket.class, 4, NetworkDirection.PLAY_TO_SERVER)
            .encoder(SkinModelPacket::encode)
            .decoder(SkinModelPacket::decode)
            .consumerMainThread(SkinModelPacket::handle)
            .add();

        CHANNEL.messageBuilder(SackSlotSwapPacket.class, 5, NetworkDirection.PLAY_TO_SERVER)
            .encoder(SackSlotSwapPacket::encode)
            .decoder(SackSlotSwapPacket::decode)
            .consumerMainThread(SackSlotSwapPacket::handle)
            .add();

        CHANNEL.messageBuilder(SackSlotActionPacket.class, 6, NetworkDirection.PLAY_TO_SERVER)
            .encoder(SackSlotActionPacket::encode)
            .decoder(SackSlotActionPacket::decode)
            .consumerMainThread(SackSlotActionPacket::handle)
            .add();

        CHANNEL.messageBuilder(SpawnParticlesPacket.class, 7, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SpawnParticlesPacket::encode)
            .decoder(SpawnParticlesPacket::decode)
            .consumerMainThread(SpawnParticlesPacket::handle)
            .add();

        CHANNEL.messageBuilder(ServerConfigSyncPacket.class, 8, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ServerConfigSyncPacket::encode)
            .decoder(ServerConfigSyncPacket::decode)
            .consumerMainThread(ServerConfigSyncPacket::handle)
            .add();

        CHANNEL.messageBuilder(InfectedWaterloggedChunkPacket.class, 9, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(InfectedWaterloggedChunkPacket::encode)
            .decoder(InfectedWaterloggedChunkPacket::decode)
            .consumerMainThread(InfectedWaterloggedChunkPacket::handle)
            .add();

        CHANNEL.messageBuilder(InfectedWaterloggedUpdatePacket.class, 10, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(InfectedWaterloggedUpdatePacket::encode)
            .decoder(InfectedWaterloggedUpdatePacket::decode)
            .consumerMainThread(InfectedWaterloggedUpdatePacket::handle)
            .add();
    }

    /**
     * PlayerStatePacket.from reads target's values at call time and sends them to receiver alone,
     * so any later change to target needs another send.
     */
    public static void syncStateTo(ServerPlayer target, ServerPlayer receiver) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> receiver), PlayerStatePacket.from(target));
    }

    /**
     * The packet reaches the player and every client tracking that player entity, so both the
     * owner's cache and nearby viewers' caches get the same snapshot.
     */
    public static void syncStateToTrackingAndSelf(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), PlayerStatePacket.from(player));
    }

    /**
     * Sends one packet per player in the server's list, the receiver included, so the receiver's
     * cache gets an entry for everyone online; the number of packets grows with the player count.
     */
    public static void syncAllStatesTo(ServerPlayer receiver) {
        for (ServerPlayer player : receiver.f_8924_.m_6846_().m_11314_()) {
            syncStateTo(player, receiver);
        }
    }

    /**
     * Runs on the client side; ServerConfigUpdatePacket.handle on the server only logs the key and
     * never applies the value.
     */
    public static void sendServerConfigUpdate(String key, int value) {
        CHANNEL.sendToServer(new ServerConfigUpdatePacket(key, value));
    }

    /**
     * The encoder pairs keys[i] with values[i], so Config.SERVER_UI_SYNC_KEYS and the array from
     * Config.collectServerUiSyncValues must line up index by index and values must be at least as
     * long as keys.
     */
    public static void syncServerConfigTo(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ServerConfigSyncPacket(
            Config.SERVER_UI_SYNC_KEYS,
            Config.collectServerUiSyncValues()
        ));
    }

    /**
     * The packet is built once before the loop, so every online player receives the same snapshot
     * of values even if the config changes while the loop runs.
     */
    public static void broadcastServerConfigSync(MinecraftServer server) {
        ServerConfigSyncPacket packet = new ServerConfigSyncPacket(
            Config.SERVER_UI_SYNC_KEYS,
            Config.collectServerUiSyncValues()
        );
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    /**
     * The long array from InfectedWaterloggedData.positionsForChunk is forwarded unchanged with
     * the chunk position, and only this one player receives it.
     */
    public static void syncInfectedWaterloggedChunk(ServerPlayer player, ServerLevel level, ChunkPos chunkPos) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new InfectedWaterloggedChunkPacket(
            chunkPos,
            InfectedWaterloggedData.get(level).positionsForChunk(chunkPos)
        ));
    }

    /**
     * The chunk is looked up from pos through level.m_46745_, and every client tracking that chunk
     * gets the single position with its flag, so clients that are not viewing the chunk get
     * nothing.
     */
    public static void syncInfectedWaterloggedUpdate(ServerLevel level, BlockPos pos, boolean infected) {
        CHANNEL.send(
            PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)),
            new InfectedWaterloggedUpdatePacket(pos, infected)
        );
    }

    /**
     * The button is passed through as is; OffhandSwapPacket.handle treats 1 as the one-item or
     * half-stack mode and any other value as the whole-stack mode.
     */
    public static void sendOffhandSwap(int button) {
        CHANNEL.sendToServer(new OffhandSwapPacket(button));
    }

    /**
     * The action selects case 1, 2, 3 or 4 in OffhandActionPacket.handle; other numbers move no
     * items.
     */
    public static void sendOffhandAction(int action) {
        CHANNEL.sendToServer(new OffhandActionPacket(action));
    }

    public static void sendSkinModel(boolean slim) {
        CHANNEL.sendToServer(new SkinModelPacket(slim));
    }

    /**
     * The server ignores a slotIndex outside 0 to 2, so only three sack slots can be addressed.
     */
    public static void sendSackSlotSwap(int slotIndex, int button) {
        CHANNEL.sendToServer(new SackSlotSwapPacket(slotIndex, button));
    }

    public static void sendSackSlotAction(int slotIndex, int action) {
        CHANNEL.sendToServer(new SackSlotActionPacket(slotIndex, action));
    }

    /**
     * The UUID goes on the wire rather than an entity reference, so each receiving client can find
     * the player in its own level; particleType selects the burst shape on the client.
     */
    public static void sendParticlesToTrackingAndSelf(ServerPlayer player, int particleType) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
            new SpawnParticlesPacket(player.m_20148_(), particleType));
    }

    /**
     * zombieInventoryRestricted is copied from the server-wide Config.zombieCanUseOnlyHands, not
     * from player data, so every PlayerStatePacket sent at the same moment carries the same value
     * for it.
     */
    public record PlayerStatePacket(
        UUID playerId,
        boolean zombie,
        int infection,
        long zombieAgeTicks,
        boolean zombieInventoryRestricted
    ) {

        public static PlayerStatePacket from(ServerPlayer player) {
            return new PlayerStatePacket(
                player.m_20148_(),
                AfterdeathPlayerData.isZombie(player),
                AfterdeathPlayerData.getInfection(player),
                AfterdeathPlayerData.getZombieAgeTicks(player),
                Config.zombieCanUseOnlyHands
            );
        }

        /**
         * The write order (UUID, zombie flag, infection, age ticks, restriction flag) must match
         * the read order in decode exactly; adding a field means changing both methods and
         * PROTOCOL_VERSION.
         */
        public static void encode(PlayerStatePacket packet, FriendlyByteBuf buffer) {
            buffer.m_130077_(packet.playerId());
            buffer.writeBoolean(packet.zombie());
            buffer.m_130130_(packet.infection());
            buffer.m_130103_(packet.zombieAgeTicks());
            buffer.writeBoolean(packet.zombieInventoryRestricted());
        }

        public static PlayerStatePacket decode(FriendlyByteBuf buffer) {
            return new PlayerStatePacket(
                buffer.m_130259_(),
                buffer.readBoolean(),
                buffer.m_130242_(),
                buffer.m_130258_(),
                buffer.readBoolean()
            );
        }

        /**
         * The cache update is wrapped in DistExecutor.unsafeRunWhenOn for the client dist, so a
         * dedicated server never loads ClientPlayerStateCache. The packet is marked handled at
         * once, while the update itself runs later as queued work.
         */
        public static void handle(PlayerStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () ->
                () -> ClientPlayerStateCache.update(
                    packet.playerId(),
                    packet.zombie(),
                    packet.infection(),
                    packet.zombieAgeTicks(),
                    packet.zombieInventoryRestricted()
                )
            ));
            context.setPacketHandled(true);
        }
    }

    public record ServerConfigUpdatePacket(String key, int value) {

        public static void encode(ServerConfigUpdatePacket packet, FriendlyByteBuf buffer) {
            buffer.m_130070_(packet.key());
            buffer.m_130130_(packet.value());
        }

        public static ServerConfigUpdatePacket decode(FriendlyByteBuf buffer) {
            return new ServerConfigUpdatePacket(buffer.m_130277_(), buffer.m_130242_());
        }

        /**
         * The handler only checks that a sender exists and logs the player's name and key at debug
         * level; value is never read, so no server option can change through this message, whoever
         * sends it.
         */
        public static void handle(ServerConfigUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer sender = context.getSender();
                if (sender == null) {
                    return;
                }

                ExampleMod.LOGGER.debug("Ignored server config update packet from {} for {}; server settings are main-menu only", sender.m_36316_().getName(), packet.key());
            });
            context.setPacketHandled(true);
        }
    }

    public record ServerConfigSyncPacket(String[] keys, int[] values) {

        /**
         * Writes the count taken from keys, then alternates key and value. For example, keys
         * {"a","b"} with values {3,7} become count 2, "a", 3, "b", 7. A values array shorter than
         * keys throws ArrayIndexOutOfBoundsException partway through encoding.
         */
        public static void encode(ServerConfigSyncPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130130_(packet.keys.length);
            for (int i = 0; i < packet.keys.length; i++) {
                buffer.m_130070_(packet.keys[i]);
                buffer.m_130130_(packet.values[i]);
            }
        }

        /**
         * The count read first sizes both arrays, and the reads then alternate key and value in
         * the same order encode wrote them; a count of 0 yields two empty arrays.
         */
        public static ServerConfigSyncPacket decode(FriendlyByteBuf buffer) {
            int count = buffer.m_130242_();
            String[] keys = new String[count];
            int[] values = new int[count];
            for (int i = 0; i < count; i++) {
                keys[i] = buffer.m_130277_();
                values[i] = buffer.m_130242_();
            }
            return new ServerConfigSyncPacket(keys, values);
        }

        /**
         * Config.applySyncedServerOptions receives the parallel arrays on the client thread; the
         * DistExecutor wrapper keeps that call off a dedicated server.
         */
        public static void handle(ServerConfigSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () ->
                () -> Config.applySyncedServerOptions(packet.keys(), packet.values())
            ));
            context.setPacketHandled(true);
        }
    }

    public record InfectedWaterloggedChunkPacket(ChunkPos chunkPos, long[] positions) {
        /**
         * Writes the two ChunkPos fields as plain ints, in the same order decode passes them to
         * the ChunkPos constructor, followed by the positions array.
         */
        public static void encode(InfectedWaterloggedChunkPacket packet, FriendlyByteBuf buffer) {
            buffer.writeInt(packet.chunkPos().f_45578_);
            buffer.writeInt(packet.chunkPos().f_45579_);
            buffer.m_130091_(packet.positions());
        }

        /**
         * Java evaluates constructor arguments left to right, so the two readInt calls and the
         * array read consume the buffer in the order encode wrote them.
         */
        public static InfectedWaterloggedChunkPacket decode(FriendlyByteBuf buffer) {
            return new InfectedWaterloggedChunkPacket(
                new ChunkPos(buffer.readInt(), buffer.readInt()),
                buffer.m_178381_()
            );
        }

        /**
         * Client-only; InfectedWaterloggedClientHandler.applyChunk receives the chunk position and
         * the raw long array unchanged.
         */
        public static void handle(InfectedWaterloggedChunkPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () ->
                () -> InfectedWaterloggedClientHandler.applyChunk(packet.chunkPos(), packet.positions())
            ));
            context.setPacketHandled(true);
        }
    }

    public record InfectedWaterloggedUpdatePacket(BlockPos pos, boolean infected) {
        public static void encode(InfectedWaterloggedUpdatePacket packet, FriendlyByteBuf buffer) {
            buffer.m_130064_(packet.pos());
            buffer.writeBoolean(packet.infected());
        }

        public static InfectedWaterloggedUpdatePacket decode(FriendlyByteBuf buffer) {
            return new InfectedWaterloggedUpdatePacket(buffer.m_130135_(), buffer.readBoolean());
        }

        /**
         * Client-only; InfectedWaterloggedClientHandler.applyUpdate gets one position and whether
         * it is now infected.
         */
        public static void handle(InfectedWaterloggedUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () ->
                () -> InfectedWaterloggedClientHandler.applyUpdate(packet.pos(), packet.infected())
            ));
            context.setPacketHandled(true);
        }
    }

    public record OffhandSwapPacket(int button) {

        public static void encode(OffhandSwapPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130130_(packet.button());
        }

        public static OffhandSwapPacket decode(FriendlyByteBuf buffer) {
            return new OffhandSwapPacket(buffer.m_130242_());
        }

        /**
         * Acts only for a zombie sender while Config.zombieCanUseOnlyHands is set; any other
         * packet is dropped with no reply. Past those checks it moves items between the menu's
         * carried cursor stack and the offhand, the way a slot click would, and every path ends by
         * resending both stacks.
         */
        public static void handle(OffhandSwapPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null || !AfterdeathPlayerData.isZombie(player)) return;
                if (!Config.zombieCanUseOnlyHands) return;

                AbstractContainerMenu menu = player.f_36096_;
                ItemStack carried = menu.m_142621_();
                ItemStack offhand = player.m_21206_();

                // Button 1 is the fine-grained mode: take half from the offhand, place one item,
                // or add one item to a matching stack.
                if (packet.button() == 1) {
                    if (carried.m_41619_()) {
                        if (!offhand.m_41619_()) {
                            // Half is rounded up: an offhand of 5 gives half 3, so 3 go to the
                            // cursor and 2 stay; an offhand of 1 gives 1 and leaves the offhand
                            // empty.
                            int half = (offhand.m_41613_() + 1) / 2;
                            ItemStack pickedUp = offhand.m_255036_(half);
                            offhand.m_41774_(half);
                            // An emptied offhand is replaced in the f_35976_ list by the shared
                            // empty stack, so no zero-count stack stays in the slot.
                            if (offhand.m_41619_()) player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                            menu.m_142503_(pickedUp);
                        }
                    } else if (offhand.m_41619_()) {
                        // A one-item copy is stored first and the cursor shrinks afterwards; with
                        // a cursor of 10 the offhand gets 1 and the cursor keeps 9.
                        player.m_150109_().f_35976_.set(0, carried.m_255036_(1));
                        carried.m_41774_(1);
                        if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                    } else if (ItemStack.m_150942_(carried, offhand) && offhand.m_41613_() < offhand.m_41741_()) {
                        offhand.m_41769_(1);
                        carried.m_41774_(1);
                        if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                    }
                } else {
                    // Any other button works on whole stacks: pick up, put down, merge or swap.
                    if (carried.m_41619_()) {
                        if (!offhand.m_41619_()) {
                            // The offhand is copied to the cursor before its entry is cleared,
                            // because the set on the next line replaces the stack that offhand
                            // refers to.
                            menu.m_142503_(offhand.m_41777_());
                            player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                        }
                    } else if (offhand.m_41619_()) {
                        player.m_150109_().f_35976_.set(0, carried.m_41777_());
                        menu.m_142503_(ItemStack.f_41583_);
                    } else if (ItemStack.m_150942_(carried, offhand)) {
                        // A merge moves only what fits: with max 64, offhand 60 and cursor 10,
                        // space is 4, so 4 move and the cursor keeps 6; a full offhand gives space
                        // 0 and nothing changes.
                        int space = offhand.m_41741_() - offhand.m_41613_();
                        if (space > 0) {
                            int transfer = Math.min(carried.m_41613_(), space);
                            offhand.m_41769_(transfer);
                            carried.m_41774_(transfer);
                            if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                        }
                    } else {
                        // The old offhand is copied before the set overwrites its entry, and the
                        // cursor is copied into the offhand, so the swap does not share stack
                        // objects between the two places.
                        ItemStack oldOffhand = offhand.m_41777_();
                        player.m_150109_().f_35976_.set(0, carried.m_41777_());
                        menu.m_142503_(oldOffhand);
                    }
                }

                // Both stacks are resent whatever branch ran, even when nothing changed, so the
                // client shows the server's result instead of its own.
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-2, 0, 40, player.m_150109_().f_35976_.get(0)));
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, 0, 0, menu.m_142621_()));
            });
            context.setPacketHandled(true);
        }
    }

    public record OffhandActionPacket(int action) {
        public static void encode(OffhandActionPacket packet, FriendlyByteBuf buffer) { buffer.m_130130_(packet.action()); }
        public static OffhandActionPacket decode(FriendlyByteBuf buffer) { return new OffhandActionPacket(buffer.m_130242_()); }
        /**
         * Uses the same zombie and config checks as the swap handler, then applies one of four
         * offhand actions chosen by the action number.
         */
        public static void handle(OffhandActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null || !AfterdeathPlayerData.isZombie(player)) return;
                if (!Config.zombieCanUseOnlyHands) return;

                ItemStack offhand = player.m_21206_();
                // Guard: don't process if offhand is empty (except for action 4 which works differently)
                if (offhand.m_41619_() && packet.action() != 4) return;

                switch (packet.action()) {
                    case 1:
                        // Pushes the offhand into the open menu. Slots whose container is the
                        // player's own inventory are skipped, so only the other container's slots
                        // receive items, and the loop stops as soon as the offhand runs out.
                        AbstractContainerMenu menu = player.f_36096_;
                        for (Slot slot : menu.f_38839_) {
                            if (slot.f_40218_ == player.m_150109_()) continue;
                            if (slot.m_5857_(offhand)) {
                                ItemStack existing = slot.m_7993_();
                                if (existing.m_41619_()) {
                                    // An empty slot takes a split of up to the slot's limit for
                                    // this item, which also shrinks the offhand by that amount.
                                    slot.m_269060_(offhand.m_41620_(slot.m_5866_(offhand)));
                                    if (offhand.m_41619_()) {
                                        player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                                        break;
                                    }
                                } else if (ItemStack.m_150942_(existing, offhand) && existing.m_41613_() < slot.m_5866_(existing)) {
                                    int space = slot.m_5866_(existing) - existing.m_41613_();
                                    int transfer = Math.min(space, offhand.m_41613_());
                                    existing.m_41769_(transfer);
                                    offhand.m_41774_(transfer);
                                    if (offhand.m_41619_()) {
                                        player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                                        break;
                                    }
                                }
                            }
                        }
                        // Runs after the loop, even when no slot took anything, so every container
                        // slot change reaches the client.
                        menu.m_38946_();
                        break;
                    case 2:
                        // Splits a single item off for dropping; if that was the last item, the
                        // offhand entry is reset to the shared empty stack.
                        ItemStack toDrop = offhand.m_41620_(1);
                        player.m_36176_(toDrop, false);
                        if (offhand.m_41619_()) player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                        break;
                    case 3:
                        // A copy is dropped because the offhand entry is replaced with empty right
                        // afterwards; dropping the original object would leave it shared between
                        // the world and the cleared slot.
                        player.m_36176_(offhand.m_41777_(), false);
                        player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                        break;
                    case 4:
                        // For action 4 (item throughout) we process even if the offhand is empty
                        AbstractContainerMenu containerMenu = player.f_36096_;
                        ItemStack carried = containerMenu.m_142621_();

                        if (carried.m_41619_()) {
                            // Nothing to move if we are not holding anything in hand
                            return;
                        }
                        // Returns without changes when containerMenu.m_6875_ rejects the player;
                        // like the empty-cursor return above, this also skips the offhand resend
                        // at the end of the handler.
                        if (!containerMenu.m_6875_(player)) return;

                        // The cursor's max stack size caps the whole gather; each source gives at
                        // most what is still missing up to this number.
                        int maxStack = carried.m_41741_();

                        // Move items from the container slots into the hand
                        for (Slot slot : containerMenu.f_38839_) {
                            if (carried.m_41613_() >= maxStack) break; // Stack is full

                            ItemStack slotStack = slot.m_7993_();
                            // A slot gives items only if it holds a matching stack and both the
                            // slot's own check for this player and the menu's check on the carried
                            // stack and that slot pass.
                            if (!slotStack.m_41619_() && ItemStack.m_150942_(carried, slotStack)
                                && slot.m_8010_(player) && containerMenu.m_5882_(carried, slot)) {
                                // With max 64, cursor 40 and a slot of 30, take is 24; the slot
                                // keeps 6 and the next pass of the loop stops on the full check.
                                int take = Math.min(slotStack.m_41613_(), maxStack - carried.m_41613_());
                                carried.m_41769_(take);
                                slotStack.m_41774_(take);
                                if (slotStack.m_41619_()) {
                                    slot.m_5852_(ItemStack.f_41583_);
                                }
                            }
                        }

                        // Now check the offhand and add to the stack
                        ItemStack offhandNow = player.m_21206_();
                        // The offhand is used only after every container slot, so it gives items
                        // only when the slots did not fill the cursor.
                        if (!offhandNow.m_41619_() && ItemStack.m_150942_(carried, offhandNow) && carried.m_41613_() < maxStack) {
                            int take = Math.min(offhandNow.m_41613_(), maxStack - carried.m_41613_());
                            carried.m_41769_(take);
                            offhandNow.m_41774_(take);
                            if (offhandNow.m_41619_()) {
                                player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
                            }
                        }

                        // Update carried in the menu
                        containerMenu.m_142503_(carried);
                        containerMenu.m_38946_();
                        // The cursor is resent here because case 4 changes the carried stack; the
                        // offhand resend after the switch covers the offhand side.
                        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, 0, 0, containerMenu.m_142621_()));
                        break;
                }
                // Runs after cases 1 to 3, after case 4 when it reaches its end, and for any
                // unknown action number while the offhand is not empty.
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-2, 0, 40, player.m_150109_().f_35976_.get(0)));
            });
            context.setPacketHandled(true);
        }
    }

    public record SkinModelPacket(boolean slim) {
        public static void encode(SkinModelPacket packet, FriendlyByteBuf buffer) {
            buffer.writeBoolean(packet.slim());
        }

        public static SkinModelPacket decode(FriendlyByteBuf buffer) {
            return new SkinModelPacket(buffer.readBoolean());
        }

        /**
         * The flag is stored by the sender's UUID through AfterdeathEvents.setSlimModel, and
         * nothing is sent back to any client; a packet with no sender is ignored.
         */
        public static void handle(SkinModelPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer sender = context.getSender();
                if (sender != null) {
                    AfterdeathEvents.setSlimModel(sender.m_20148_(), packet.slim());
                }
            });
            context.setPacketHandled(true);
        }
    }

    public record SackSlotSwapPacket(int slotIndex, int button) {
        public static void encode(SackSlotSwapPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130130_(packet.slotIndex());
            buffer.m_130130_(packet.button());
        }

        public static SackSlotSwapPacket decode(FriendlyByteBuf buffer) {
            return new SackSlotSwapPacket(buffer.m_130242_(), buffer.m_130242_());
        }

        /**
         * Mirrors the offhand swap rules for the three sack slots, but only for a sender who is
         * not a zombie and has a sack equipped. Stacks are read and written through
         * AfterdeathSackHelper, and every path past the checks ends with syncSackSlots.
         */
        public static void handle(SackSlotSwapPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null || AfterdeathPlayerData.isZombie(player) || !AfterdeathSackHelper.hasSackEquipped(player)) return;
                int idx = packet.slotIndex();
                // Only indices 0, 1 and 2 pass; any other value is dropped before a sack stack is
                // read.
                if (idx < 0 || idx >= 3) return;

                AbstractContainerMenu menu = player.f_36096_;
                ItemStack carried = menu.m_142621_();
                ItemStack slotStack = AfterdeathSackHelper.getNormalSackItem(player, idx);

                if (packet.button() == 1) {
                    if (carried.m_41619_()) {
                        if (!slotStack.m_41619_()) {
                            // Rounds up like the offhand version: a slot of 7 gives 4 to the
                            // cursor and keeps 3.
                            int half = (slotStack.m_41613_() + 1) / 2;
                            ItemStack pickedUp = slotStack.m_255036_(half);
                            slotStack.m_41774_(half);
                            // Each change is written back with setNormalSackItem, and an emptied
                            // stack is stored as the shared empty stack rather than a zero-count
                            // one.
                            AfterdeathSackHelper.setNormalSackItem(player, idx, slotStack.m_41619_() ? ItemStack.f_41583_ : slotStack);
                            menu.m_142503_(pickedUp);
                        }
                    } else if (slotStack.m_41619_()) {
                        AfterdeathSackHelper.setNormalSackItem(player, idx, carried.m_255036_(1));
                        carried.m_41774_(1);
                        if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                    } else if (ItemStack.m_150942_(carried, slotStack) && slotStack.m_41613_() < slotStack.m_41741_()) {
                        slotStack.m_41769_(1);
                        AfterdeathSackHelper.setNormalSackItem(player, idx, slotStack);
                        carried.m_41774_(1);
                        if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                    }
                } else {
                    if (carried.m_41619_()) {
                        if (!slotStack.m_41619_()) {
                            menu.m_142503_(slotStack.m_41777_());
                            AfterdeathSackHelper.setNormalSackItem(player, idx, ItemStack.f_41583_);
                        }
                    } else if (slotStack.m_41619_()) {
                        AfterdeathSackHelper.setNormalSackItem(player, idx, carried.m_41777_());
                        menu.m_142503_(ItemStack.f_41583_);
                    } else if (ItemStack.m_150942_(carried, slotStack)) {
                        // Same merge rule as the offhand: with max 16, slot 12 and cursor 9, space
                        // is 4, so 4 move and the cursor keeps 5.
                        int space = slotStack.m_41741_() - slotStack.m_41613_();
                        if (space > 0) {
                            int transfer = Math.min(carried.m_41613_(), space);
                            slotStack.m_41769_(transfer);
                            AfterdeathSackHelper.setNormalSackItem(player, idx, slotStack);
                            carried.m_41774_(transfer);
                            if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                        }
                    } else {
                        // The old slot stack is copied before the setter overwrites it; then the
                        // carried copy goes into the sack and the old stack becomes the cursor.
                        ItemStack oldSlot = slotStack.m_41777_();
                        AfterdeathSackHelper.setNormalSackItem(player, idx, carried.m_41777_());
                        menu.m_142503_(oldSlot);
                    }
                }

                syncSackSlots(player);
            });
            context.setPacketHandled(true);
        }
    }

    public record SackSlotActionPacket(int slotIndex, int action) {
        public static void encode(SackSlotActionPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130130_(packet.slotIndex());
            buffer.m_130130_(packet.action());
        }

        public static SackSlotActionPacket decode(FriendlyByteBuf buffer) {
            return new SackSlotActionPacket(buffer.m_130242_(), buffer.m_130242_());
        }

        /**
         * Same sender and index checks as the sack swap handler. Cases 1 to 3 return early when
         * the chosen slot is empty, which also skips syncSackSlots.
         */
        public static void handle(SackSlotActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null || AfterdeathPlayerData.isZombie(player) || !AfterdeathSackHelper.hasSackEquipped(player)) return;
                int idx = packet.slotIndex();
                if (idx < 0 || idx >= 3) return;

                ItemStack slotStack = AfterdeathSackHelper.getNormalSackItem(player, idx);

                switch (packet.action()) {
                    case 1:
                        if (slotStack.m_41619_()) return;
                        AbstractContainerMenu menu = player.f_36096_;
                        // Pushes the sack stack into the open menu, skipping slots whose container
                        // is the player's own inventory, and writes the remainder back after each
                        // slot so the sack keeps the right count if the loop ends early.
                        for (Slot slot : menu.f_38839_) {
                            if (slot.f_40218_ == player.m_150109_()) continue;
                            if (slot.m_5857_(slotStack)) {
                                ItemStack existing = slot.m_7993_();
                                if (existing.m_41619_()) {
                                    slot.m_269060_(slotStack.m_41620_(slot.m_5866_(slotStack)));
                                    if (slotStack.m_41619_()) {
                                        AfterdeathSackHelper.setNormalSackItem(player, idx, ItemStack.f_41583_);
                                        break;
                                    }
                                    AfterdeathSackHelper.setNormalSackItem(player, idx, slotStack);
                                } else if (ItemStack.m_150942_(existing, slotStack) && existing.m_41613_() < slot.m_5866_(existing)) {
                                    // With a slot limit of 64, an existing stack of 60 and a sack
                                    // stack of 10, 4 move and 6 are stored back in the sack.
                                    int space = slot.m_5866_(existing) - existing.m_41613_();
                                    int transfer = Math.min(space, slotStack.m_41613_());
                                    existing.m_41769_(transfer);
                                    slotStack.m_41774_(transfer);
                                    if (slotStack.m_41619_()) {
                                        AfterdeathSackHelper.setNormalSackItem(player, idx, ItemStack.f_41583_);
                                        break;
                                    } else {
                                        AfterdeathSackHelper.setNormalSackItem(player, idx, slotStack);
                                    }
                                }
                            }
                        }
                        menu.m_38946_();
                        break;
                    case 2:
                        if (slotStack.m_41619_()) return;
                        // Splits one item off to drop, then stores the remainder, or empty if that
                        // was the last item.
                        ItemStack toDrop = slotStack.m_41620_(1);
                        player.m_36176_(toDrop, false);
                        AfterdeathSackHelper.setNormalSackItem(player, idx, slotStack.m_41619_() ? ItemStack.f_41583_ : slotStack);
                        break;
                    case 3:
                        if (slotStack.m_41619_()) return;
                        // A copy is dropped because the sack slot is cleared right afterwards.
                        player.m_36176_(slotStack.m_41777_(), false);
                        AfterdeathSackHelper.setNormalSackItem(player, idx, ItemStack.f_41583_);
                        break;
                    case 4:
                        // Move all identical items from all container and sack slots
                        AbstractContainerMenu containerMenu = player.f_36096_;
                        ItemStack carried = containerMenu.m_142621_();
                        if (carried.m_41619_()) return;
                        if (!containerMenu.m_6875_(player)) return;
                        int maxStack = carried.m_41741_();

                        // Move items from the container slots
                        for (Slot slot : containerMenu.f_38839_) {
                            if (carried.m_41613_() >= maxStack) break;
                            ItemStack sourceStack = slot.m_7993_();
                            if (!sourceStack.m_41619_() && ItemStack.m_150942_(carried, sourceStack)
                                && slot.m_8010_(player) && containerMenu.m_5882_(carried, slot)) {
                                int take = Math.min(sourceStack.m_41613_(), maxStack - carried.m_41613_());
                                carried.m_41769_(take);
                                sourceStack.m_41774_(take);
                                if (sourceStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
                            }
                        }

                        // Move items from all sack slots
                        for (int si = 0; si < 3 && carried.m_41613_() < maxStack; si++) {
                            ItemStack sourceStack = AfterdeathSackHelper.getNormalSackItem(player, si);
                            if (!sourceStack.m_41619_() && ItemStack.m_150942_(carried, sourceStack)) {
                                int take = Math.min(sourceStack.m_41613_(), maxStack - carried.m_41613_());
                                carried.m_41769_(take);
                                sourceStack.m_41774_(take);
                                AfterdeathSackHelper.setNormalSackItem(player, si, sourceStack.m_41619_() ? ItemStack.f_41583_ : sourceStack);
                            }
                        }

                        // Sets the carried stack back on the menu and resends it, and
                        // syncSackSlots after the switch sends the sack side.
                        containerMenu.m_142503_(carried);
                        containerMenu.m_38946_();
                        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, 0, 0, containerMenu.m_142621_()));
                        break;
                }
                syncSackSlots(player);
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Called at the end of both sack handlers. It resends the stack at index 2 of the player's
     * f_35975_ list plus the cursor stack, then updates both menus, so it must run after every
     * sack edit in the handler.
     */
    private static void syncSackSlots(ServerPlayer player) {
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-2, 0, 38, player.m_150109_().f_35975_.get(2)));
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, 0, 0, player.f_36096_.m_142621_()));
        player.f_36095_.m_38946_();  // Force an update of the survival inventory
        player.f_36096_.m_38946_();  // Force an update of the current container
    }

    public record SpawnParticlesPacket(UUID playerId, int particleType) {
        public static void encode(SpawnParticlesPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130077_(packet.playerId());
            buffer.m_130130_(packet.particleType());
        }

        public static SpawnParticlesPacket decode(FriendlyByteBuf buffer) {
            return new SpawnParticlesPacket(buffer.m_130259_(), buffer.m_130242_());
        }

        /**
         * Client-only and gated by ClientConfig.enableTransformationParticles. The player is
         * looked up by UUID in the client level, so a packet for a player this client does not
         * have loaded spawns nothing.
         */
        public static void handle(SpawnParticlesPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () -> () -> {
                if (!ClientConfig.enableTransformationParticles) return;

                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
                if (mc.f_91073_ == null) return;

                net.minecraft.world.entity.player.Player player = mc.f_91073_.m_46003_(packet.playerId());
                if (player == null) return;

                java.util.Random random = new java.util.Random();
                double x = player.m_20185_();
                // Particles are centred at half the player's height; with a height of 1.8, y is
                // the feet position plus 0.9.
                double y = player.m_20186_() + player.m_20206_() / 2.0;
                double z = player.m_20189_();

                // Types 0, 2, 3, 4 and 5 have bursts; 1 and every other value match no case, so
                // nothing spawns.
                switch (packet.particleType()) {
                    case 0:
                        // Spawns 30 particles within half a block horizontally and half the height
                        // vertically of the centre, each with sideways speed within plus or minus
                        // 0.25 and upward speed from 0 to 0.5.
                        for (int i = 0; i < 30; i++) {
                            mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123808_,
                                x + (random.nextDouble() - 0.5), y + (random.nextDouble() - 0.5) * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                (random.nextDouble() - 0.5) * 0.5, random.nextDouble() * 0.5, (random.nextDouble() - 0.5) * 0.5);
                        }
                        break;

                    case 2:
                        // Spawns 50 fast particles like type 0, plus a second, motionless particle
                        // on each even i, 25 extra in all.
                        for (int i = 0; i < 50; i++) {
                            mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123767_,
                                x + (random.nextDouble() - 0.5), y + (random.nextDouble() - 0.5) * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                (random.nextDouble() - 0.5) * 0.5, random.nextDouble() * 0.5, (random.nextDouble() - 0.5) * 0.5);
                            if (i % 2 == 0) {
                                mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123748_,
                                    x + (random.nextDouble() - 0.5), y + (random.nextDouble() - 0.5) * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                    0, 0, 0);
                            }
                        }
                        break;

                    case 3:
                        // Spawns 40 slow particles with speeds a fifth of type 0's, plus 20 on
                        // even i rising gently, placed from the centre up to one full height above
                        // it.
                        for (int i = 0; i < 40; i++) {
                            mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                                x + (random.nextDouble() - 0.5), y + (random.nextDouble() - 0.5) * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                (random.nextDouble() - 0.5) * 0.1, random.nextDouble() * 0.1, (random.nextDouble() - 0.5) * 0.1);
                            if (i % 2 == 0) {
                                mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123746_,
                                    x + (random.nextDouble() - 0.5), y + random.nextDouble() * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                    0, random.nextDouble() * 0.1, 0);
                            }
                        }
                        break;

                    case 4:
                        // Spawns 30 particles from the centre up to one full height above it,
                        // drifting upward at under 0.05.
                        for (int i = 0; i < 30; i++) {
                            mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123755_,
                                x + (random.nextDouble() - 0.5), y + random.nextDouble() * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                0, random.nextDouble() * 0.05, 0);
                        }
                        break;

                    case 5:
                        // Spawns 40 of the type 4 particles, plus 20 on even i using the same
                        // extra particle as type 3.
                        for (int i = 0; i < 40; i++) {
                            mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123755_,
                                x + (random.nextDouble() - 0.5), y + random.nextDouble() * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                0, random.nextDouble() * 0.05, 0);
                            if (i % 2 == 0) {
                                mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123746_,
                                    x + (random.nextDouble() - 0.5), y + random.nextDouble() * player.m_20206_(), z + (random.nextDouble() - 0.5),
                                    0, random.nextDouble() * 0.1, 0);
                            }
                        }
                        break;
                }
            }));
            context.setPacketHandled(true);
        }
    }
}
