/*
 * Runs after vanilla picks the crosshair target and, when the server runs the mod, re-picks it
 * against the oriented hitboxes of nearby entities. The nearest box hit closer than the current
 * limit becomes the new entity target. If no box is hit but vanilla had chosen an entity that has
 * boxes, that choice is replaced with a plain raycast from the camera entity. Entities without
 * boxes keep their vanilla result.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import java.util.List;
import java.util.Optional;

import net.ixreno.accuratehitboxes.network.ForgeNetwork;
import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class GameRendererMixin {

    @Shadow @Final private Minecraft f_109059_;

    @Inject(method = "updateTargetedEntity", at = @At("RETURN"))
    private void onUpdateTargetedEntity(float tickDelta, CallbackInfo ci) {
        // Both the camera entity and the level are needed below.
        if (this.f_109059_.m_91288_() == null || this.f_109059_.f_91073_ == null) return;

        if (!ForgeNetwork.INSTANCE.isRemotePresent(Minecraft.m_91087_().m_91403_().m_104910_())) {
            return;
        }

        Entity cameraEntity = this.f_109059_.m_91288_();
        // maxDistance sets both the end of the ray and the size of the search area.
        double maxDistance = this.f_109059_.f_91072_.m_105286_();

        Vec3 cameraPos = cameraEntity.m_20299_(tickDelta);
        Vec3 cameraLook = cameraEntity.m_20252_(tickDelta);
        // With look (0, 0, 1) and maxDistance 4.5, reachEnd lies 4.5 blocks straight ahead of
        // cameraPos.
        Vec3 reachEnd = cameraPos.m_82520_(
                cameraLook.f_82479_ * maxDistance,
                cameraLook.f_82480_ * maxDistance,
                cameraLook.f_82481_ * maxDistance
        );

        HitResult crosshairTarget = this.f_109059_.f_91077_;

        // An entity hit stops at the entity reach, a targeted block or a targeted box-less entity
        double currentDistanceSq = Math.pow(Math.min(maxDistance, this.f_109059_.f_91074_.getEntityReach()), 2);
        if (crosshairTarget != null && (crosshairTarget.m_6662_() == HitResult.Type.BLOCK
                || crosshairTarget instanceof EntityHitResult vanillaHit && ((IAccurateEntity) vanillaHit.m_82443_()).accuratehitboxes$getHitboxes().isEmpty())) {
            // This is the squared distance to the vanilla hit; a block 3 away lowers the limit to
            // 9.
            currentDistanceSq = Math.min(currentDistanceSq, crosshairTarget.m_82450_().m_82557_(cameraPos));
        }

        // The search area is built from the camera entity's box, the look vector scaled by
        // maxDistance, and a 4.0 margin on each axis.
        AABB searchBox = cameraEntity.m_20191_()
                .m_82369_(cameraLook.m_82490_(maxDistance))
                .m_82377_(4.0D, 4.0D, 4.0D);

        Entity closestEntity = null;
        Vec3 closestHit = null;

        List<Entity> entities = this.f_109059_.f_91073_.m_6249_(
                cameraEntity,
                searchBox,
                e -> !e.m_5833_() && e.m_6087_()
        );

        for (Entity entity : entities) {
            List<OrientedBoundingBox> hitboxes = ((IAccurateEntity) entity).accuratehitboxes$getHitboxes();
            // An entity with no boxes adds no candidate here.
            if (hitboxes.isEmpty()) continue;

            for (OrientedBoundingBox obb : hitboxes) {
                // The ray is tested against every box of every candidate, not only the first box
                // hit.
                Optional<Vec3> hitOpt = obb.raycast(cameraPos, reachEnd);
                if (hitOpt.isPresent()) {
                    Vec3 hit = hitOpt.get();
                    // Squared distances are compared so no square root is needed; the limit is
                    // kept squared to match.
                    double distSq = cameraPos.m_82557_(hit);

                    // Because the search starts from that limit, a nearer block or entity still
                    // wins. The strict comparison keeps the first box found when two hits are
                    // equally far.
                    if (distSq < currentDistanceSq) {
                        currentDistanceSq = distSq;
                        closestEntity = entity;
                        closestHit = hit;
                    }
                }
            }
        }

        // Both values are set only together, and only when a hit beat the limit.
        if (closestEntity != null && closestHit != null) {
            this.f_109059_.f_91076_ = closestEntity;
            this.f_109059_.f_91077_ = new EntityHitResult(closestEntity, closestHit);
        } else {
            // Vanilla hit an entity whose accurate hitboxes were missed: fall back to a block raycast
            if (crosshairTarget instanceof EntityHitResult ehr) {
                // If vanilla's entity has no boxes, vanilla's target is left as it is.
                if (!((IAccurateEntity) ehr.m_82443_()).accuratehitboxes$getHitboxes().isEmpty()) {
                    this.f_109059_.f_91076_ = null;
                    // The entity target is dropped and the hit result comes from the camera
                    // entity's own raycast over maxDistance.
                    this.f_109059_.f_91077_ = cameraEntity.m_19907_(maxDistance, tickDelta, false);
                }
            }
        }
    }
}
