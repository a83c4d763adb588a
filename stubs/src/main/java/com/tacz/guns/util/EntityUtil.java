// Stand-in for TACZ's EntityUtil (only the members the project uses).
package com.tacz.guns.util;

import com.tacz.guns.entity.EntityKineticBullet;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/** Finds the entities a bullet hits between two points. */
public class EntityUtil {
    /** The nearest hit on the path, or null. */
    public static EntityKineticBullet.EntityResult findEntityOnPath(Projectile bullet, Vec3 startVec, Vec3 endVec) {
        EntityKineticBullet.EntityResult closest = null;
        for (Entity entity : bullet.m_9236_().m_6249_(bullet, bullet.m_20191_().m_82369_(bullet.m_20184_()).m_82400_(1.0D), targets(bullet))) {
            EntityKineticBullet.EntityResult result = getHitResult(bullet, entity, startVec, endVec);
            if (result != null && (closest == null || startVec.m_82557_(result.getHitPos()) < startVec.m_82557_(closest.getHitPos()))) closest = result;
        }
        return closest;
    }

    /** Every hit on the path. */
    public static List<EntityKineticBullet.EntityResult> findEntitiesOnPath(Projectile bullet, Vec3 startVec, Vec3 endVec) {
        List<EntityKineticBullet.EntityResult> hits = new ArrayList<>();
        for (Entity entity : bullet.m_9236_().m_6249_(bullet, bullet.m_20191_().m_82369_(bullet.m_20184_()).m_82400_(1.0D), targets(bullet))) {
            EntityKineticBullet.EntityResult result = getHitResult(bullet, entity, startVec, endVec);
            if (result != null) hits.add(result);
        }
        return hits;
    }

    private static Predicate<Entity> targets(Projectile bullet) {
        return entity -> entity != bullet.m_19749_() && entity.m_6084_() && entity.m_6087_();
    }

    /** The plain bounding box's hit, a headshot within 0.25 of eye height; null for no hit. */
    protected static EntityKineticBullet.EntityResult getHitResult(Projectile bulletEntity, Entity entity, Vec3 startVec, Vec3 endVec) {
        Optional<Vec3> hit = entity.m_20191_().m_82371_(startVec, endVec);
        if (hit.isEmpty()) return null;
        double y = hit.get().f_82480_ - entity.m_20182_().f_82480_;
        return new EntityKineticBullet.EntityResult(entity, hit.get(), Math.abs(y - entity.m_20192_()) < 0.25D);
    }
}
