// Stand-in for Minecraft's Connection: joins the client and the integrated server in one JVM and keeps what crossed it.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    /** Mod channels the other side has, as agreed at login. */
    public final Set<ResourceLocation> remoteChannels = new HashSet<>();
    /** Every packet and mod message carried, in order, as the receiving side decoded it. */
    public final List<Object> carried = new ArrayList<>();
    /** The server side's player of this connection. */
    public ServerPlayer player;

    /** send: a vanilla packet from the client, handled on the server at once. */
    public void m_129512_(ServerboundInteractPacket packet) {
        carried.add(packet);
        packet.handle(player);
    }
}
