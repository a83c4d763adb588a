// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection f_104885_;

    public ClientPacketListener(Connection connection) {
        this.f_104885_ = connection;
    }

    public Connection m_104910_() {
        return f_104885_;
    }
}
