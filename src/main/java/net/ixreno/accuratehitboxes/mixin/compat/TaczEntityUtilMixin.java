/*
 * Hooks TACZ's bullet hit detection so that oriented boxes decide whether and where a projectile
 * strikes an entity. The ModifyArg hook changes the box handed to getOtherEntities in both
 * path-search methods, and the Inject hook runs first in getHitResult. That hook reads three
 * shared stores filled elsewhere: SharedMemoryBridge by entity UUID, DynamicHitboxManager by
 * bullet owner and target (filled from DynamicHitboxPacket), and BlueprintManager.serverBlueprints
 * by pose key (filled from StaticBlueprintPacket). It raycasts only the first non-empty source and
 * then either supplies TACZ's result or leaves the call untouched.
 */
package net.ixreno.accuratehitboxes.mixin.compat;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.EntityUtil;

import java.util.List;
import java.util.Optional;

import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.network.DynamicHitboxManager;
import net.ixreno.accuratehitboxes.util.BlueprintPose;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityUtil.class, remap = false)
public class TaczEntityUtilMixin {

    /**
     * Margin passed to m_82400_ for animated boxes, used only when the target is a crawling
     * player; 1/32 is 0.03125.
     */
    private static final float ANIMATED_CRAWL_MARGIN = 1.0f / 32.0f;
    /**
     * Margin applied to every client-synced dynamic box regardless of pose, 0.0625.
     */
    private static final float DYNAMIC_MARGIN = 1.0f / 16.0f;
    /**
     * Largest margin, 0.125, for blueprint boxes on crawling players; other targets get 0.
     */
    private static final float BLUEPRINT_CRAWL_MARGIN = 1.0f / 8.0f;

    /**
     * Widens TACZ's broad-phase entity search so that oriented hitboxes reaching
     * outside the vanilla bounding box are still considered as candidates.
     */
    @ModifyArg(
        method = {"findEntityOnPath", "findEntitiesOnPath"},
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/World;getOtherEntities(Lnet/minecraft/entity/Entity;Lnet/minecraft/util/math/Box;Ljava/util/function/Predicate;)Ljava/util/List;", remap = true),
        index = 1,
        remap = false
    )
    private static AABB accuratehitboxes$expandTaczCandidateSearch(AABB searchBox) {
        // The same 2.0 applies to both findEntityOnPath and findEntitiesOnPath; index 1 picks the
        // box argument of getOtherEntities, so this changes only which entities are tested, not
        // whether they are hit.
        return searchBox.m_82400_(2.0D);
    }

    /**
     * Once TACZ identifies an entity candidate, the oriented-box logic takes over.
     * Sources are tried in order: shared animated boxes -> client-synced dynamic
     * boxes -> stored static blueprint. If none exist, TACZ's own check runs.
     */
    @Inject(method = "getHitResult", at = @At("HEAD"), cancellable = true, remap = false)
    private static void accuratehitboxes$getHitResult(Projectile bulletEntity, Entity entity, Vec3 startVec, Vec3 endVec, CallbackInfoReturnable<EntityKineticBullet.EntityResult> cir) {
        // Only selects the crawl margins below; the dynamic margin ignores it.
        boolean crawlingPlayer = entity instanceof Player && entity.m_6067_();
        
        // Starting at Double.MAX_VALUE lets the first hit always replace it; later hits replace it
        // only when strictly closer, so on a tie the earlier box in the list wins.
        double closestDistance = Double.MAX_VALUE;
        Vec3 closestHit = null;

        String cacheKey = BlueprintPose.getCacheKey(entity);
        List<OrientedBoundingBox> animatedBridge = SharedMemoryBridge.get(entity.m_20148_());
        Entity owner = bulletEntity.m_19749_();
        // Dynamic boxes are stored per viewer, so the bullet's owner is the lookup key; with no
        // owner this source is null and skipped.
        List<OrientedBoundingBox> dynamicHitboxes = owner == null ? null
                : DynamicHitboxManager.get(owner.m_20148_(), entity.m_20148_(), entity.m_9236_().m_46467_());
        List<OrientedBoundingBox> blueprint = BlueprintManager.serverBlueprints.get(cacheKey);
        // Falls back to the base key when the pose-specific blueprint is absent or empty; when
        // both keys are equal the second lookup would be identical and is skipped.
        if ((blueprint == null || blueprint.isEmpty()) && !cacheKey.equals(BlueprintPose.getBaseCacheKey(entity))) {
            blueprint = BlueprintManager.serverBlueprints.get(BlueprintPose.getBaseCacheKey(entity));
        }
        // Stays false only when all three sources are null or empty; then cir is never set and the
        // cancellable inject lets TACZ carry on.
        boolean intercepted = false;

        // The chain is exclusive: once a source has boxes, lower-priority sources are ignored even
        // if every ray against that source misses.
        if (animatedBridge != null && !animatedBridge.isEmpty()) {
            intercepted = true;
            for (OrientedBoundingBox obb : animatedBridge) {
                // Animated boxes keep their own transform and offset unchanged, unlike blueprint
                // boxes, which get the entity's world transform composed in.
                AABB expanded = obb.localBox.m_82400_(crawlingPlayer ? ANIMATED_CRAWL_MARGIN : 0.0D);
                OrientedBoundingBox marginObb = new OrientedBoundingBox(expanded, obb.transform, obb.offset);
                Optional<Vec3> hitOpt = marginObb.raycast(startVec, endVec);
                if (hitOpt.isPresent()) {
                    double dist = startVec.m_82557_(hitOpt.get());
                    if (dist < closestDistance) { closestDistance = dist; closestHit = hitOpt.get(); }
                }
            }
        } 
        else if (dynamicHitboxes != null && !dynamicHitboxes.isEmpty()) {
            intercepted = true;
            for (OrientedBoundingBox obb : dynamicHitboxes) {
                AABB expanded = obb.localBox.m_82400_(DYNAMIC_MARGIN);
                OrientedBoundingBox marginObb = new OrientedBoundingBox(expanded, obb.transform, obb.offset);
                Optional<Vec3> hitOpt = marginObb.raycast(startVec, endVec);
                if (hitOpt.isPresent()) {
                    double dist = startVec.m_82557_(hitOpt.get());
                    if (dist < closestDistance) { closestDistance = dist; closestHit = hitOpt.get(); }
                }
            }
        } 
        else if (blueprint != null && !blueprint.isEmpty()) {
            intercepted = true;
            // Living entities use f_20883_ instead of m_146908_ as the yaw passed to
            // createWorldTransform.
            float targetYaw = entity.m_146908_();
            if (entity instanceof LivingEntity living) targetYaw = living.f_20883_;

            for (OrientedBoundingBox obb : blueprint) {
                // JOML's mul post-multiplies, so the part's transform is applied first and the
                // entity transform from createWorldTransform after it; the offset comes from
                // entity.m_20182_().
                Matrix4f finalM = BlueprintPose.createWorldTransform(entity, targetYaw).mul(obb.transform);
                OrientedBoundingBox globalObb = new OrientedBoundingBox(obb.localBox, finalM, entity.m_20182_());
                
                AABB expanded = globalObb.localBox.m_82400_(crawlingPlayer ? BLUEPRINT_CRAWL_MARGIN : 0.0D);
                OrientedBoundingBox marginObb = new OrientedBoundingBox(expanded, globalObb.transform, globalObb.offset);
                
                Optional<Vec3> hitOpt = marginObb.raycast(startVec, endVec);
                if (hitOpt.isPresent()) {
                    double dist = startVec.m_82557_(hitOpt.get());
                    if (dist < closestDistance) { closestDistance = dist; closestHit = hitOpt.get(); }
                }
            }
        }

        if (intercepted) {
            if (closestHit != null) {
                boolean isHeadshot = false;
                // The hit is made relative to m_20182_ so its y can be compared with eyeHeight;
                // with eyeHeight 1.62 a headshot needs y strictly between 1.37 and 1.87.
                Vec3 hitBoxPos = closestHit.m_82546_(entity.m_20182_());
                float eyeHeight = entity.m_20192_();
                if (eyeHeight - 0.25f < hitBoxPos.f_82480_ && hitBoxPos.f_82480_ < eyeHeight + 0.25f) isHeadshot = true;
                cir.setReturnValue(new EntityKineticBullet.EntityResult(entity, closestHit, isHeadshot));
            } else {
                // Boxes existed but none was hit, so the result is a definite miss and TACZ's own
                // test does not run.
                cir.setReturnValue(null);
            }
        }
    }
}
