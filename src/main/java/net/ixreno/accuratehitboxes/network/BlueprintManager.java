package net.ixreno.accuratehitboxes.network;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;

/**
 * Server-side store of model-space blueprints, keyed by BlueprintPose cache key. Filled by
 * StaticBlueprintPacket on the network thread, read by the projectile mixins.
 */
public class BlueprintManager {
    public static final Map<String, List<OrientedBoundingBox>> serverBlueprints = new ConcurrentHashMap<>();
}
