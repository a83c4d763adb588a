// Stand-in for GeckoLib 4's GeoQuad (only the members the project uses).
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/** One face of a cube: its four vertices and its normal. */
public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}
