// Stand-in for GeckoLib 4's GeoCube (only the members the project uses).
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A baked cube: its faces (vertex positions in blocks; a face may be null), its own pivot (model pixels,
 * as baked: no axis is negated), its own rotation (radians, applied Z then Y then X about the pivot),
 * its size in pixels, inflate and mirror.
 */
public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {

    /**
     * Stand-in only, for tests: the six faces of the box from {@code min} to {@code max} (in blocks, bone space),
     * with the given pivot (pixels) and rotation (radians).
     */
    public static GeoCube box(Vector3f min, Vector3f max, Vec3 pivot, Vec3 rotation) {
        float x1 = min.x, y1 = min.y, z1 = min.z, x2 = max.x, y2 = max.y, z2 = max.z;
        GeoQuad[] quads = {
                quad(0, -1, 0, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2),  // down
                quad(0, 1, 0, x1, y2, z2, x2, y2, z2, x2, y2, z1, x1, y2, z1),   // up
                quad(0, 0, -1, x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1),  // north
                quad(0, 0, 1, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2),   // south
                quad(-1, 0, 0, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1),  // west
                quad(1, 0, 0, x2, y1, z2, x2, y1, z1, x2, y2, z1, x2, y2, z2)    // east
        };
        Vec3 size = new Vec3((x2 - x1) * 16.0, (y2 - y1) * 16.0, (z2 - z1) * 16.0);
        return new GeoCube(quads, pivot, rotation, size, 0.0, false);
    }

    private static GeoQuad quad(float nx, float ny, float nz, float... corners) {
        GeoVertex[] vertices = new GeoVertex[4];
        for (int i = 0; i < 4; i++) {
            vertices[i] = new GeoVertex(corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2]);
        }
        return new GeoQuad(vertices, new Vector3f(nx, ny, nz));
    }
}
