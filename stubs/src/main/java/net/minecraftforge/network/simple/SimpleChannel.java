// Stand-in for the host API net.minecraftforge.network.simple.SimpleChannel; not the host's code.
package net.minecraftforge.network.simple;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A channel of numbered message types. Every message sent is written to bytes (its id as a VarInt,
 * then its encoder's output) and read back through its decoder before its handler runs on the
 * receiving side. In the one-process run the receiving client is the local player's and the
 * receiving server is the running one.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, MessageType<?>> byId = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record MessageType<M>(Class<M> type, int id, NetworkDirection direction,
                                  BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /** The message classes registered on this channel, by id. */
    public List<Class<?>> messageTypes() {
        return byId.values().stream().sorted(Comparator.comparingInt(MessageType::id))
                .<Class<?>>map(MessageType::type).toList();
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Sends a server-to-client message to the target's players. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        // On a dedicated server this stub sends nothing, unlike Forge, which writes the message to
        // each target player's connection; on a client it reaches only the local player, through
        // an in-process byte round trip.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        var local = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.players()) {
            // Only the local player has a client in this process.
            if (local != null && local.m_20148_().equals(player.m_20148_())) {
                receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    /** Sends a client-to-server message; the server handles it as from the local player's server player. */
    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_SERVER);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        var local = Minecraft.m_91087_().f_91074_;
        // Only a server running in this same process can receive the message, and with none, or
        // with no local player, it is silently dropped, unlike Forge, which sends it over the
        // client's connection to whatever server it is joined to.
        if (server == null || local == null) {
            return;
        }
        ServerPlayer sender = server.m_6846_().m_11259_(local.m_20148_());
        if (sender != null) {
            receive(bytes, NetworkDirection.PLAY_TO_SERVER, sender);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message, NetworkDirection direction) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        }
        if (type.direction() != direction) {
            throw new IllegalStateException("Message " + type.type().getSimpleName() + " is " + type.direction()
                    + ", not " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(type.id());
        type.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    private void receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        MessageType<?> type = byId.get(buf.m_130242_());
        if (type == null || type.direction() != direction) {
            throw new IllegalStateException("Unknown " + direction + " message on channel " + name);
        }
        handle(type, buf, new NetworkEvent.Context(direction, sender));
    }

    private <M> void handle(MessageType<M> type, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = type.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Message " + type.type().getSimpleName() + " left "
                    + buf.readableBytes() + " bytes unread");
        }
        // The handler runs at once on the sender's thread and nothing marks the packet handled,
        // unlike Forge's consumerMainThread, which enqueues the handler on the receiving side's
        // main thread and sets the packet handled.
        type.handler().accept(message, () -> context);
    }

    private <M> void add(MessageType<M> type) {
        if (byId.containsKey(type.id()) || byClass.containsKey(type.type())) {
            throw new IllegalStateException("Message id " + type.id() + " or type " + type.type().getName()
                    + " already registered on channel " + name);
        }
        byId.put(type.id(), type);
        byClass.put(type.type(), type);
    }

    /** Collects a message type's parts; {@link #add()} registers it on the channel. */
    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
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

        /** The handler, run on the receiving side's main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || handler == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a handler");
            }
            channel.add(new MessageType<>(type, id, direction, encoder, decoder, handler));
        }
    }
}
