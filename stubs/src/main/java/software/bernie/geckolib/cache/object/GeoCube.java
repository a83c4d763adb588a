// Stand-in for GeckoLib 4's GeoCube (only the members the project uses).
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Quads with vertex positions in blocks (a quad may be null); pivot in pixels; rotation in radians, Z then Y then X. */
public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {

    /** Stand-in only, for tests: a box from min to max (blocks) given by its bottom and top faces. */
    public static GeoCube box(Vector3f min, Vector3f max) {
        GeoQuad[] quads = new GeoQuad[2];
        for (int face = 0; face < 2; face++) {
            float y = face == 0 ? min.y : max.y;
            quads[face] = new GeoQuad(new GeoVertex[] {new GeoVertex(min.x, y, min.z), new GeoVertex(max.x, y, min.z),
                    new GeoVertex(max.x, y, max.z), new GeoVertex(min.x, y, max.z)}, new Vector3f(0, face == 0 ? -1 : 1, 0));
        }
        return new GeoCube(quads, Vec3.f_82478_, Vec3.f_82478_, new Vec3(max.x - min.x, max.y - min.y, max.z - min.z).m_82490_(16.0D), 0.0D, false);
    }
}
