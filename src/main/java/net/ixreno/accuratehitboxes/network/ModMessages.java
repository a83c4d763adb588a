/*
 * Entry points for network setup: one method registers every channel message, the other subscribes
 * a login listener that sends the server's current rules to the joining player.
 */
package net.ixreno.accuratehitboxes.network;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

public class ModMessages {

    public static void registerC2SPackets() {
        // Registers all four messages, the server-to-client ServerRulesPacket included.
        ForgeNetwork.register();
    }

    public static void registerServerEvents() {
        MinecraftForge.EVENT_BUS.addListener(ModMessages::onPlayerLoggedIn);
    }

    // Sends the server's hitbox rules to each player as they join.
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sent only to that player, with the mode and entity list as they stand at login.
            ForgeNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new ServerRulesPacket(ConfigManager.getMode(), ConfigManager.getEntities()));
        }
    }
}
