/*
 * Sends client-measured hitbox geometry to the server over ForgeNetwork. Static blueprints are
 * sent without conditions, while dynamic boxes go out only for a nearby entity, within the
 * packet's box cap and at most once per two game ticks per entity, tracked in LAST_SYNC_TICKS.
 */
package net.ixreno.accuratehitboxes.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class ClientBlueprintManager {
    private static final long SYNC_INTERVAL_TICKS = 2L;
    /**
     * Compared with the value m_20280_ returns, so the cutoff needs no square root; it matches the
     * 128 limit DynamicHitboxPacket enforces on the server.
     */
    private static final double MAX_SYNC_DISTANCE_SQUARED = 128.0D * 128.0D;
    private static final Map<UUID, Long> LAST_SYNC_TICKS = new HashMap<>();

    public static void sendBlueprintPacket(String entityTypeId, List<OrientedBoundingBox> boxes) {
        ForgeNetwork.INSTANCE.sendToServer(new StaticBlueprintPacket(entityTypeId, boxes));
    }

    public static void sendDynamicHitboxPacket(Entity entity, List<OrientedBoundingBox> boxes) {
        Minecraft client = Minecraft.m_91087_();
        // Empty lists and lists over DynamicHitboxPacket.MAX_BOXES are dropped here, since the
        // server would reject them anyway.
        if (client.f_91073_ == null || client.f_91074_ == null || boxes.isEmpty() || boxes.size() > DynamicHitboxPacket.MAX_BOXES) {
            return;
        }
        if (client.f_91074_.m_20280_(entity) > MAX_SYNC_DISTANCE_SQUARED) {
            return;
        }
        long gameTime = client.f_91073_.m_46467_();
        Long lastSync = LAST_SYNC_TICKS.get(entity.m_20148_());
        // With a last sync at tick 100, ticks 100 and 101 are skipped and 102 sends; if game time
        // went backwards, gameTime >= lastSync fails and the packet is sent, restarting the
        // throttle.
        if (lastSync != null && gameTime >= lastSync && gameTime - lastSync < SYNC_INTERVAL_TICKS) {
            return;
        }
        LAST_SYNC_TICKS.put(entity.m_20148_(), gameTime);
        ForgeNetwork.INSTANCE.sendToServer(new DynamicHitboxPacket(entity.m_20148_(), boxes));
    }
}
