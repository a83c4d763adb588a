/*
 * Holds a box in local space that a matrix and an offset place in the world, and intersects line
 * segments with it.
 */
package net.ixreno.accuratehitboxes.util;

import java.util.Optional;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class OrientedBoundingBox {
    public final AABB localBox;
    public final Matrix4f transform;
    public final Matrix4f inverseTransform;
    public final Vec3 offset;

    public OrientedBoundingBox(AABB localBox, Matrix4f transform, Vec3 offset) {
        this.localBox = localBox;
        // Both matrices are copies, so later changes to the caller's matrix don't move the box,
        // and the inverse is computed once for raycast.
        this.transform = new Matrix4f(transform);
        this.inverseTransform = new Matrix4f(transform).invert();
        this.offset = offset;
    }

    public Optional<Vec3> raycast(Vec3 start, Vec3 end) {
        // The offset is subtracted here and added back at the end, so both matrices act only on
        // positions relative to it.
        Vec3 relStart = start.m_82546_(this.offset);
        Vec3 relEnd = end.m_82546_(this.offset);

        Vector3f localStart = new Vector3f((float) relStart.f_82479_, (float) relStart.f_82480_, (float) relStart.f_82481_);
        Vector3f localEnd = new Vector3f((float) relEnd.f_82479_, (float) relEnd.f_82480_, (float) relEnd.f_82481_);

        // Bring the ray into the box's local space
        this.inverseTransform.transformPosition(localStart);
        this.inverseTransform.transformPosition(localEnd);

        Vec3 from = new Vec3(localStart.x, localStart.y, localStart.z);
        // A start already inside the local box counts as a hit at the start itself, returned in
        // world space unchanged.
        if (this.localBox.m_82390_(from)) return Optional.of(start);

        Vec3 to = new Vec3(localEnd.x, localEnd.y, localEnd.z);
        Optional<Vec3> hit = this.localBox.m_82371_(from, to);

        if (hit.isPresent()) {
            Vector3f hitPos = new Vector3f((float) hit.get().f_82479_, (float) hit.get().f_82480_, (float) hit.get().f_82481_);
            this.transform.transformPosition(hitPos);
            return Optional.of(new Vec3(hitPos.x, hitPos.y, hitPos.z).m_82549_(this.offset));
        }
        return Optional.empty();
    }
}
