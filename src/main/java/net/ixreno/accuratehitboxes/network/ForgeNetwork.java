/*
 * Creates the mod's single Forge channel and registers its four message types with encoder,
 * decoder and handler. register must run before any packet is sent, and message ids are handed out
 * in call order.
 */
package net.ixreno.accuratehitboxes.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ForgeNetwork {
    /**
     * Client and server each accept only an exactly equal string, so a peer with any other value
     * is refused on this channel.
     */
    private static final String PROTOCOL_VERSION = "3";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("accuratehitboxes", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented per registration, giving ids 0 to 3 in the order below; both sides must register
     * in the same order for ids to line up.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++, AccurateAttackPacket.class, AccurateAttackPacket::encode, AccurateAttackPacket::new, AccurateAttackPacket::handle);
        INSTANCE.registerMessage(packetId++, StaticBlueprintPacket.class, StaticBlueprintPacket::encode, StaticBlueprintPacket::new, StaticBlueprintPacket::handle);
        INSTANCE.registerMessage(packetId++, DynamicHitboxPacket.class, DynamicHitboxPacket::encode, DynamicHitboxPacket::new, DynamicHitboxPacket::handle);
        // Only this message is limited to server-to-client; the other three are registered without
        // a direction.
        INSTANCE.registerMessage(packetId++, ServerRulesPacket.class, ServerRulesPacket::encode, ServerRulesPacket::new, ServerRulesPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
