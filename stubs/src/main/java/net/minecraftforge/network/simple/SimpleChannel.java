// Stand-in for Forge's SimpleChannel: each message is encoded into a FriendlyByteBuf, decoded on the other side and handled there with its sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public final ResourceLocation name;
    public final Supplier<String> version;
    public final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(index, encoder, decoder, handler, direction);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /** Whether the other end of the connection has this channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.remoteChannels.contains(name);
    }

    public <M> void sendToServer(M message) {
        Connection connection = Minecraft.m_91087_().m_91403_().m_104910_();
        deliver(connection, message, NetworkDirection.PLAY_TO_SERVER, connection.player);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        deliver(target.player().connection, message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /**
     * Sender and receiver both run in this one call on the caller's thread, so the handler has
     * already run when send returns; Forge instead writes the packet to the connection and handles
     * it later on the receiving side's network thread.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(Connection connection, M message, NetworkDirection direction, ServerPlayer sender) {
        if (!isRemotePresent(connection)) return;
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(sent.index());
        sent.encoder().accept(message, buf);

        // The receiving side: read the index, decode, and handle with the sender.
        Message<Object> received = (Message<Object>) byIndex.get((int) buf.readByte());
        if (received.direction().isPresent() && received.direction().get() != direction) return;
        Object decoded = received.decoder().apply(buf);
        connection.carried.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
