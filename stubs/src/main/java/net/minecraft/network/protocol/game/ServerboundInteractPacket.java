// Stand-in for Minecraft's ServerboundInteractPacket (the attack action only).
package net.minecraft.network.protocol.game;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record ServerboundInteractPacket(int entityId) {
    /** The server's handling of an attack: the sender attacks the entity with that id. */
    public void handle(ServerPlayer player) {
        Entity target = player.m_284548_().m_6815_(entityId);
        if (target != null) player.m_5706_(target);
    }
}
