// Stand-in for Minecraft's ServerPlayer: the server side of a player, with its connection.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The player's connection (in the game, reached through its packet listener). */
    public Connection connection;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
