package net.ixreno.accuratehitboxes.util;

import java.util.List;

/**
 * Lets an entity keep a list of oriented hitboxes that callers read, append to and clear.
 */
public interface IAccurateEntity {
    List<OrientedBoundingBox> accuratehitboxes$getHitboxes();
    void accuratehitboxes$addHitbox(OrientedBoundingBox box);
    void accuratehitboxes$clearHitboxes();
}
