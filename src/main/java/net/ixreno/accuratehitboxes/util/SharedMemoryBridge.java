/*
 * Stores per-UUID lists of oriented hitboxes in a static concurrent map shared by all callers; put
 * replaces any earlier list, get returns null for an unknown UUID, and remove or clear drop
 * entries.
 */
package net.ixreno.accuratehitboxes.util;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SharedMemoryBridge {
    private static final Map<UUID, List<OrientedBoundingBox>> liveAnimatedHitboxes = new ConcurrentHashMap<>();

    public static void put(UUID uuid, List<OrientedBoundingBox> hitboxes) {
        liveAnimatedHitboxes.put(uuid, hitboxes);
    }

    public static List<OrientedBoundingBox> get(UUID uuid) {
        return liveAnimatedHitboxes.get(uuid);
    }

    public static void remove(UUID uuid) {
        liveAnimatedHitboxes.remove(uuid);
    }

    public static void clear() {
        liveAnimatedHitboxes.clear();
    }
}
