// Stand-in for GeckoLib 4's BakedGeoModel (only the members the project uses).
package software.bernie.geckolib.cache.object;

import java.util.List;

/** A baked model: its top-level bones. */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
