// Stand-in for Forge SimpleChannel: indexed messages encoded into a FriendlyByteBuf and handled on the other side in-process.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        Player local = mc.f_91074_;
        MinecraftServer server = mc.m_91092_();
        // Without an integrated server nothing is delivered, where Forge would write the packet to
        // the server connection.
        if (local == null || server == null) {
            return;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_20148_().equals(local.m_20148_())) {
                deliver(message, NetworkDirection.PLAY_TO_SERVER, player);
            }
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Player local = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.players().get()) {
            // Only the local player receives anything: every other targeted player is skipped, and
            // the handler gets a null sender, where Forge writes the packet to each target's
            // connection.
            if (local != null && player.m_20148_().equals(local.m_20148_())) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null || out.direction != direction) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name + " for " + direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(out.index);
        out.encoder.accept(message, buffer);
        // The message is encoded and decoded through one in-memory buffer and handled at once on
        // the calling thread, with no network hop as in Forge.
        Message<M> in = (Message<M>) byIndex.get((int) buffer.readUnsignedByte());
        M decoded = in.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.consumer.accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (channel.byIndex.containsKey(index)) {
                throw new IllegalArgumentException("Duplicate message index " + index + " on " + channel.name);
            }
            Message<M> message = new Message<>(index, type, direction, encoder, decoder, consumer);
            channel.byIndex.put(index, message);
            channel.byType.put(type, message);
        }
    }
}
