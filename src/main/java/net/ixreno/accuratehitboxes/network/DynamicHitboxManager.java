/*
 * Holds the latest dynamic hitboxes each viewer reported for each entity, keyed by viewer UUID
 * then entity UUID, for the hit check to read. put stores a copy stamped with game time; get
 * returns it only while fresh, evicting stale entries and emptied viewer maps.
 */
package net.ixreno.accuratehitboxes.network;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;

public final class DynamicHitboxManager {
    private static final long MAX_AGE_TICKS = 10L;
    /**
     * Both levels are ConcurrentHashMaps, so packet handling and hit checks can use them without
     * external locking.
     */
    private static final Map<UUID, Map<UUID, Entry>> HITBOXES = new ConcurrentHashMap<>();

    private DynamicHitboxManager() {
    }

    public static void put(UUID viewerId, UUID entityId, List<OrientedBoundingBox> boxes, long gameTime) {
        // List.copyOf snapshots the boxes, so later changes to the caller's list do not reach the
        // store.
        HITBOXES.computeIfAbsent(viewerId, ignored -> new ConcurrentHashMap<>())
                .put(entityId, new Entry(List.copyOf(boxes), gameTime));
    }

    public static List<OrientedBoundingBox> get(UUID viewerId, UUID entityId, long gameTime) {
        Map<UUID, Entry> viewerHitboxes = HITBOXES.get(viewerId);
        if (viewerHitboxes == null) {
            return null;
        }

        Entry entry = viewerHitboxes.get(entityId);
        if (entry == null) {
            return null;
        }
        // An entry from tick 100 is served through tick 110 and evicted at 111; one stamped later
        // than the query time is evicted too.
        if (gameTime < entry.gameTime || gameTime - entry.gameTime > MAX_AGE_TICKS) {
            // The two-argument remove deletes only this exact entry or map, so a fresher put made
            // meanwhile survives.
            viewerHitboxes.remove(entityId, entry);
            if (viewerHitboxes.isEmpty()) {
                HITBOXES.remove(viewerId, viewerHitboxes);
            }
            return null;
        }
        return entry.boxes;
    }

    private record Entry(List<OrientedBoundingBox> boxes, long gameTime) {
    }
}
