// Stand-in for Minecraft's ProjectileUtil: the nearest entity whose grown box the segment crosses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** getEntityHitResult, as projectiles use it: boxes grown by 0.3. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB searchBox, Predicate<Entity> filter) {
        // Also counts a start inside the box and reports the hit point; Minecraft only clips and
        // reports the entity's position.
        return nearest(level, projectile, start, end, searchBox, filter, 0.3D, Double.MAX_VALUE);
    }

    /** getEntityHitResult, as the crosshair pick uses it: plain boxes, within maxDistanceSq. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB searchBox, Predicate<Entity> filter, double maxDistanceSq) {
        // Skips Minecraft's growth by pick radius.
        return nearest(shooter.m_9236_(), shooter, start, end, searchBox, filter, 0.0D, maxDistanceSq);
    }

    private static EntityHitResult nearest(Level level, Entity except, Vec3 start, Vec3 end, AABB searchBox, Predicate<Entity> filter, double grow, double bestSq) {
        EntityHitResult best = null;
        for (Entity target : level.m_6249_(except, searchBox, filter)) {
            AABB box = target.m_20191_().m_82400_(grow);
            Optional<Vec3> hit = box.m_82390_(start) ? Optional.of(start) : box.m_82371_(start, end);
            if (hit.isPresent() && start.m_82557_(hit.get()) < bestSq) {
                bestSq = start.m_82557_(hit.get());
                best = new EntityHitResult(target, hit.get());
            }
        }
        return best;
    }
}
