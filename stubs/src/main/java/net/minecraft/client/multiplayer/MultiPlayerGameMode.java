// Stand-in for Minecraft's MultiPlayerGameMode: reach, and the attack that is sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final ClientPacketListener f_105190_;
    private GameType f_105197_ = GameType.SURVIVAL;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.f_105190_ = connection;
    }

    public float m_105286_() {
        return f_105197_ == GameType.CREATIVE ? 5.0F : 4.5F;
    }

    /** ensureHasSentCarriedItem: the host has no inventory to sync. */
    private void m_105297_() {
    }

    public void m_105223_(Player player, Entity target) {
        m_105297_();
        f_105190_.m_104910_().m_129512_(new ServerboundInteractPacket(target.m_19879_()));
        if (f_105197_ != GameType.SPECTATOR) {
            player.m_5706_(target);
            player.m_36334_();
        }
    }
}
