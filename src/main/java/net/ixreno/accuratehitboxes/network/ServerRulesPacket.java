/*
 * Carries the server's hitbox mode and entity list to a client, which hands them to
 * ConfigManager.setServerRules on its main thread. encode writes mode, count and each entry in
 * order, and the buffer constructor reads them back in that order with length caps.
 */
package net.ixreno.accuratehitboxes.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class ServerRulesPacket {
    private static final int MAX_ENTITIES = 4096;
    private final String mode;
    private final List<String> entities;

    public ServerRulesPacket(String mode, List<String> entities) {
        this.mode = mode;
        // List.copyOf fixes the list at construction and throws on a null element.
        this.entities = List.copyOf(entities);
    }

    public ServerRulesPacket(FriendlyByteBuf buf) {
        // The mode is read with a cap of 16 and each entity with 256; the caps apply on reading
        // only.
        this.mode = buf.m_130136_(16);
        int size = buf.m_130242_();
        // A count above 4096 or below zero gives an empty list, and the entries after it are not
        // read.
        if (size < 0 || size > MAX_ENTITIES) {
            this.entities = List.of();
            return;
        }
        List<String> decoded = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            decoded.add(buf.m_130136_(256));
        }
        this.entities = decoded;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(mode);
        buf.m_130130_(entities.size());
        for (String entity : entities) {
            buf.m_130070_(entity);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Rules are applied in the queued task, not on the network thread.
        context.enqueueWork(() -> ConfigManager.setServerRules(mode, entities));
        context.setPacketHandled(true);
    }
}
