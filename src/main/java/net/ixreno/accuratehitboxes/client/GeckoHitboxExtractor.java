package net.ixreno.accuratehitboxes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * Extracts OrientedBoundingBoxes from GeckoLib bone trees.
 * Must be called with a PoseStack that holds the model's base pose for this frame (the entity's
 * yaw turn, lift and render scale already applied), as GeoEntityRendererMixin prepares it.
 */
public class GeckoHitboxExtractor {

    /** Bone pivots and positions are in model pixels, 16 per block. */
    private static final float PIXEL = 1.0F / 16.0F;

    /**
     * Recursively walks a GeckoLib bone tree applying each bone's transform as GeckoLib draws it,
     * then registers an OBB for every cube it finds.
     */
    public static void walkGeoBoneTree(GeoBone bone, PoseStack matrices, boolean isBlueprint) {
        // A hidden bone is not drawn, and neither are its children, so the whole subtree is
        // skipped before anything touches the matrix stack.
        if (bone.isHidden()) return;

        matrices.m_85836_();

        // To the bone by its position, then about its pivot: rotate Z, Y, X (radians), scale and
        // back. Both are in model pixels with X negated, as GeckoLib draws them.
        matrices.m_252880_(-bone.getPosX() * PIXEL, bone.getPosY() * PIXEL, bone.getPosZ() * PIXEL);
        rotateAbout(matrices, -bone.getPivotX(), bone.getPivotY(), bone.getPivotZ(), bone.getRotX(), bone.getRotY(), bone.getRotZ());
        matrices.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        matrices.m_252880_(bone.getPivotX() * PIXEL, -bone.getPivotY() * PIXEL, -bone.getPivotZ() * PIXEL);

        // Bones with no cubes still pass their transform on to their children below.
        for (GeoCube cube : bone.getCubes()) {
            matrices.m_85836_();

            // The cube's own rotation about its own pivot.
            Vec3 pivot = cube.pivot(), rotation = cube.rotation();
            rotateAbout(matrices, (float) pivot.f_82479_, (float) pivot.f_82480_, (float) pivot.f_82481_,
                    (float) rotation.f_82479_, (float) rotation.f_82480_, (float) rotation.f_82481_);
            matrices.m_252880_((float) -pivot.f_82479_ * PIXEL, (float) -pivot.f_82480_ * PIXEL, (float) -pivot.f_82481_ * PIXEL);

            AABB box = cubeBounds(cube);
            if (box != null) {
                HitboxExtractor.addHitbox(box, matrices.m_85850_(), isBlueprint);
            }

            matrices.m_85849_();
        }

        // Children are walked with this bone's transform still applied, so each child stacks its
        // own transform on top of its parent's.
        for (GeoBone child : bone.getChildBones()) {
            walkGeoBoneTree(child, matrices, isBlueprint);
        }

        matrices.m_85849_();
    }

    /** To the pivot (pixels), then rotations about Z, Y and X in radians. */
    private static void rotateAbout(PoseStack matrices, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ) {
        matrices.m_252880_(pivotX * PIXEL, pivotY * PIXEL, pivotZ * PIXEL);
        matrices.m_252781_(Axis.f_252403_.m_252961_(rotZ));
        matrices.m_252781_(Axis.f_252436_.m_252961_(rotY));
        matrices.m_252781_(Axis.f_252529_.m_252961_(rotX));
    }

    /** The box spanned by a cube's vertices, already in blocks; a quad may be null. */
    private static AABB cubeBounds(GeoCube cube) {
        Vector3f min = new Vector3f(Float.POSITIVE_INFINITY), max = new Vector3f(Float.NEGATIVE_INFINITY);
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            for (GeoVertex vertex : quad.vertices()) {
                min.min(vertex.position());
                max.max(vertex.position());
            }
        }
        return min.x > max.x ? null : new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }
}
