// Stand-in for GeckoLib 4's GeoVertex (only the members the project uses).
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/**
 * One corner of a quad. The position is already in blocks, in the space of the bone that holds the cube.
 */
public record GeoVertex(Vector3f position, float texU, float texV) {
    public GeoVertex(float x, float y, float z) {
        this(new Vector3f(x, y, z), 0.0F, 0.0F);
    }
}
