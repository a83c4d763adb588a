// Stand-in for TACZ's EntityUtil (only the members the project uses).
package com.tacz.guns.util;

import com.tacz.guns.entity.EntityKineticBullet;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Finds the entities a bullet hits between two points. */
public class EntityUtil {

    /** Candidates: alive, pickable, non-spectator entities other than the bullet's shooter. */
    private static Predicate<Entity> targets(Projectile bullet) {
        Entity owner = bullet.m_19749_();
        return entity -> entity != owner && !entity.m_5833_() && entity.m_6084_() && entity.m_6087_();
    }

    /** The nearest hit on the path, or null. */
    public static EntityKineticBullet.EntityResult findEntityOnPath(Projectile bullet, Vec3 startVec, Vec3 endVec) {
        EntityKineticBullet.EntityResult closest = null;
        double closestDistance = Double.MAX_VALUE;
        List<Entity> entities = bullet.m_9236_().m_6249_(bullet, bullet.m_20191_().m_82369_(bullet.m_20184_()).m_82400_(1.0D), targets(bullet));
        for (Entity entity : entities) {
            EntityKineticBullet.EntityResult result = getHitResult(bullet, entity, startVec, endVec);
            if (result == null) continue;
            double distance = startVec.m_82557_(result.getHitPos());
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = result;
            }
        }
        return closest;
    }

    /** Every hit on the path, in the order the level lists the entities. */
    public static List<EntityKineticBullet.EntityResult> findEntitiesOnPath(Projectile bullet, Vec3 startVec, Vec3 endVec) {
        List<EntityKineticBullet.EntityResult> hits = new ArrayList<>();
        List<Entity> entities = bullet.m_9236_().m_6249_(bullet, bullet.m_20191_().m_82369_(bullet.m_20184_()).m_82400_(1.0D), targets(bullet));
        for (Entity entity : entities) {
            EntityKineticBullet.EntityResult result = getHitResult(bullet, entity, startVec, endVec);
            if (result != null) hits.add(result);
        }
        return hits;
    }

    /** The plain bounding-box hit, a headshot within 0.25 of eye height; null for no hit. */
    protected static EntityKineticBullet.EntityResult getHitResult(Projectile bulletEntity, Entity entity, Vec3 startVec, Vec3 endVec) {
        AABB boundingBox = entity.m_20191_();
        Optional<Vec3> hit = boundingBox.m_82371_(startVec, endVec);
        if (hit.isEmpty()) return null;
        Vec3 hitPos = hit.get();
        Vec3 relative = hitPos.m_82546_(entity.m_20182_());
        float eyeHeight = entity.m_20192_();
        boolean headshot = eyeHeight - 0.25F < relative.f_82480_ && relative.f_82480_ < eyeHeight + 0.25F;
        return new EntityKineticBullet.EntityResult(entity, hitPos, headshot);
    }
}
