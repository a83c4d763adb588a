/*
 * Takes over the lookup of which entity a ray from start to end hits, cancelling at the head and
 * always setting the result itself. Each candidate from the world query gets exactly one hitbox
 * source: its plain box if blacklisted, else the first non-empty list among shared-memory bridge
 * boxes, dynamically synced boxes and a server blueprint, else its plain box again. Blueprint
 * boxes are stored in model space and are posed into the world here. Every tested box, across all
 * candidates, competes for one shared nearest hit.
 */
package net.ixreno.accuratehitboxes.mixin;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.network.DynamicHitboxManager;
import net.ixreno.accuratehitboxes.util.BlueprintPose;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ProjectileUtil.class)
public class ProjectileUtilMixin {

    /**
     * Replaces the vanilla entity collision check. Each candidate is tested
     * against its most precise available hitboxes (live bridge, dynamic,
     * blueprint, or the plain bounding box) and the closest hit is returned,
     * or null if nothing was hit.
     */
    @Inject(method = "getEntityCollision", at = @At("HEAD"), cancellable = true)
    private static void getAccurateCollision(
            Level world,
            Entity entity, // the entity doing the raycasting (e.g. Projectile)
            Vec3 start,    // raycast start
            Vec3 end,      // raycast end
            AABB box,      // area searched for candidate targets
            Predicate<Entity> predicate,
            CallbackInfoReturnable<EntityHitResult> cir) {

        // Added around blacklisted, bridge, blueprint and fallback boxes so near misses still
        // count; dynamic boxes use 0.0625 instead, which is the same 1/16 scale HitboxExtractor
        // applies to model units.
        final float margin = 0.30f;

        // Starts at the largest double so the first hit always wins; because it is never reset per
        // target, the result is the nearest hit over all candidates.
        double closestDistance = Double.MAX_VALUE;
        Entity closestEntity = null;
        Vec3 closestHit = null;

        // Resolve the owner of the projectile (for dynamic sync)
        Entity viewer = entity;
        // With an owner, the owner becomes the viewer; without one, the raycasting entity stays
        // the viewer. The viewer is used only as part of the dynamic hitbox key.
        if (entity instanceof Projectile proj && proj.m_19749_() != null) {
            viewer = proj.m_19749_();
        }

        // Candidates are whatever the world returns for the searched box and predicate, excluding
        // the raycasting entity passed as the first argument.
        for (Entity target : world.m_6249_(entity, box, predicate)) {

            // Blacklisted entities use their plain bounding box
            if (ConfigManager.isEffectivelyBlacklisted(target)) {
                AABB entityBox = target.m_20191_().m_82400_(margin);
                Optional<Vec3> hitOpt = entityBox.m_82371_(start, end);
                if (hitOpt.isPresent()) {
                    double dist = start.m_82557_(hitOpt.get());
                    if (dist < closestDistance) {
                        closestDistance = dist;
                        closestEntity   = target;
                        closestHit      = hitOpt.get();
                    }
                }
                // Skips every custom source below, so a blacklisted target is judged only by its
                // plain box.
                continue;
            }

            // --- Hitbox lookup (priority order) ---
            // Priority 1 — live shared-memory bridge (SharedMemoryBridge)
            // Priority 2 — dynamically-synced hitboxes (DynamicHitboxManager)
            // Priority 3 — server blueprint (BlueprintManager)

            String cacheKey = BlueprintPose.getCacheKey(target);
            // Keyed only by the target, so every viewer sees the same bridge boxes.
            List<OrientedBoundingBox> bridgeBoxes =
                    SharedMemoryBridge.get(target.m_20148_());

            // All three sources are looked up for every non-blacklisted target, even though at
            // most one of them is used.
            List<OrientedBoundingBox> dynamicHitboxes = DynamicHitboxManager.get(
                    viewer.m_20148_(), target.m_20148_(),
                    target.m_9236_().m_46467_());

            List<OrientedBoundingBox> blueprint =
                    BlueprintManager.serverBlueprints.get(cacheKey);
            // Falls back to the base key only when the specific key yields nothing; when both keys
            // are equal the second lookup would just repeat the first, so it is skipped.
            if ((blueprint == null || blueprint.isEmpty()) &&
                    !cacheKey.equals(BlueprintPose.getBaseCacheKey(target))) {
                blueprint = BlueprintManager.serverBlueprints.get(
                        BlueprintPose.getBaseCacheKey(target));
            }

            // Bridge and dynamic boxes are already in world space — raycast directly.
            if (bridgeBoxes != null && !bridgeBoxes.isEmpty()) {
                // Every bridge box is tested, not just the first hit, so the nearest box of this
                // target can win.
                for (OrientedBoundingBox obb : bridgeBoxes) {
                    AABB expanded = obb.localBox.m_82400_(margin);
                    OrientedBoundingBox marginObb = new OrientedBoundingBox(expanded, obb.transform, obb.offset);
                    Optional<Vec3> hitOpt = marginObb.raycast(start, end);
                    if (hitOpt.isPresent()) {
                        double dist = start.m_82557_(hitOpt.get());
                        if (dist < closestDistance) {
                            closestDistance = dist;
                            closestEntity   = target;
                            closestHit      = hitOpt.get();
                        }
                    }
                }
                // Having bridge boxes ends this target's checks even when none of them was hit;
                // the plain box is not tried as a fallback.
                continue;
            }

            if (dynamicHitboxes != null && !dynamicHitboxes.isEmpty()) {
                for (OrientedBoundingBox obb : dynamicHitboxes) {
                    // Dynamic boxes use a smaller margin
                    AABB expanded = obb.localBox.m_82400_(0.0625);
                    OrientedBoundingBox marginObb = new OrientedBoundingBox(expanded, obb.transform, obb.offset);
                    Optional<Vec3> hitOpt = marginObb.raycast(start, end);
                    if (hitOpt.isPresent()) {
                        double dist = start.m_82557_(hitOpt.get());
                        if (dist < closestDistance) {
                            closestDistance = dist;
                            closestEntity   = target;
                            closestHit      = hitOpt.get();
                        }
                    }
                }
                // As with bridge boxes, a non-empty dynamic list alone decides this target, hit or
                // miss.
                continue;
            }
            // Build a world-space transform for the entity to apply to
            // each local blueprint box before intersecting the ray.
            if (blueprint != null && !blueprint.isEmpty()) {
                float targetYaw = target.m_146908_();
                if (target instanceof LivingEntity livingTarget) {
                    // For living targets the yaw passed to createWorldTransform comes from this
                    // field rather than from the value read for every entity above.
                    targetYaw = livingTarget.f_20883_;
                }

                for (OrientedBoundingBox obb : blueprint) {
                    // A fresh world transform is built per box because mul changes the matrix it
                    // is called on; reusing one would stack every earlier box transform. With the
                    // box transform on the right, it is applied first, then the entity's world
                    // pose.
                    Matrix4f finalM = BlueprintPose.createWorldTransform(target, targetYaw)
                            .mul(obb.transform);

                    OrientedBoundingBox globalObb = new OrientedBoundingBox(obb.localBox, finalM, target.m_20182_());

                    // The margin is added to the untransformed local box, before the world
                    // transform is applied.
                    AABB expanded   = globalObb.localBox.m_82400_(margin);
                    OrientedBoundingBox obbToTest = new OrientedBoundingBox(expanded, globalObb.transform, globalObb.offset);

                    Optional<Vec3> hitOpt = obbToTest.raycast(start, end);
                    if (hitOpt.isPresent()) {
                        double dist = start.m_82557_(hitOpt.get());
                        if (dist < closestDistance) {
                            closestDistance = dist;
                            closestEntity   = target;
                            closestHit      = hitOpt.get();
                        }
                    }
                }
            } else {
                // Used when no bridge, dynamic or blueprint boxes exist for the target.
                AABB entityBox = target.m_20191_().m_82400_(margin);
                Optional<Vec3> hitOpt = entityBox.m_82371_(start, end);
                if (hitOpt.isPresent()) {
                    double dist = start.m_82557_(hitOpt.get());
                    if (dist < closestDistance) {
                        closestDistance = dist;
                        closestEntity   = target;
                        closestHit      = hitOpt.get();
                    }
                }
            }
        }

        if (closestEntity != null) {
            cir.setReturnValue(new EntityHitResult(closestEntity, closestHit));
        } else {
            // Setting null still cancels the vanilla check, so a miss is reported as no hit
            // instead of falling back to vanilla behaviour.
            cir.setReturnValue(null);
        }
    }
}
