/*
 * After GeckoLib renders a living entity, rebuilds that render's transforms on a separate stack
 * and walks the model's bones to collect oriented hitboxes. The first time an entity type, or its
 * baby form, is seen, it also walks the bones on a bare stack and sends that model-space blueprint
 * through ClientBlueprintManager. HitboxTracker's static fields are set before each walk and reset
 * after it, so the walks run with them in place. The resulting boxes are stored on the entity,
 * copied into SharedMemoryBridge under its UUID, and the UUID is added to renderedThisFrame.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.ixreno.accuratehitboxes.client.GeckoHitboxExtractor;
import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.ClientBlueprintManager;
import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mixin(value = GeoEntityRenderer.class, remap = false)
public abstract class GeoEntityRendererMixin<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {

    /**
     * This and scaleHeight are the renderer's scale fields, passed to scaleModelForRender below.
     */
    @Shadow protected float scaleWidth;
    @Shadow protected float scaleHeight;

    /**
     * This constructor exists only so the class compiles against EntityRenderer; Mixin does not
     * run it.
     */
    protected GeoEntityRendererMixin() {
        super(null);
    }

    @Inject(method = "actuallyRender", at = @At("RETURN"), remap = false)
    private void captureGeckoHitboxes(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                      float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, CallbackInfo ci) {

        // Re-renders are skipped so the boxes are built once per render.
        if (isReRender) return;

        if (animatable instanceof LivingEntity entity) {

            if (ConfigManager.isEffectivelyBlacklisted(entity)) return;


            // If either check fails, the entity's bridge entry is removed and nothing is captured.
            if (!entity.m_6084_() || entity.m_213877_()) {
                SharedMemoryBridge.remove(entity.m_20148_());
                return;
            }

            // Both matrices of the last pose are copied, so the transforms below leave the
            // renderer's poseStack untouched.
            PoseStack extractionStack = new PoseStack();
            extractionStack.m_85850_().m_252922_().set(poseStack.m_85850_().m_252922_());
            extractionStack.m_85850_().m_252943_().set(poseStack.m_85850_().m_252943_());

            float lerpBodyRot = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
            boolean shouldSit = animatable.m_20159_() && animatable.m_20202_() != null;

            // When riding a living vehicle, the body yaw comes from the vehicle, and the head yaw
            // relative to it is wrapped and clamped to [-85, 85]. Example: head 100, vehicle body
            // 0 gives net 100, clamped to 85, so the body becomes 15; since 85 squared is 7225,
            // which is over 2500, the body gains 17 and ends at 32.
            if (shouldSit && animatable.m_20202_() instanceof LivingEntity vehicle) {
                float lerpHeadRot = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
                lerpBodyRot = Mth.m_14189_(partialTick, vehicle.f_20884_, vehicle.f_20883_);
                float netHeadYaw = lerpHeadRot - lerpBodyRot;
                float clampedHeadYaw = Mth.m_14036_(Mth.m_14177_(netHeadYaw), -85.0F, 85.0F);
                lerpBodyRot = lerpHeadRot - clampedHeadYaw;

                if (clampedHeadYaw * clampedHeadYaw > 2500.0F) {
                    lerpBodyRot += clampedHeadYaw * 0.2F;
                }
            }

            // A sleeper is shifted against the bed direction's x and z by the m_20236_ value for
            // STANDING minus 0.1.
            if (animatable.m_20089_() == Pose.SLEEPING) {
                Direction bedDirection = entity.m_21259_();
                if (bedDirection != null) {
                    float eyePosOffset = entity.m_20236_(Pose.STANDING) - 0.1F;
                    extractionStack.m_252880_(
                            -bedDirection.m_122429_() * eyePosOffset,
                            0.0F,
                            -bedDirection.m_122431_() * eyePosOffset
                    );
                }
            }

            // Sleepers get no body-yaw rotation.
            if (animatable.m_20089_() != Pose.SLEEPING) {
                extractionStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - lerpBodyRot));
            }

            // This 0.01 lift matches the one on the blueprint stack.
            extractionStack.m_252880_(0.0F, 0.01F, 0.0F);

            GeoEntityRenderer<T> self = (GeoEntityRenderer<T>) (Object) this;
            // The renderer's own scaling is applied, so the boxes match the drawn size.
            self.scaleModelForRender(scaleWidth, scaleHeight, extractionStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);

            ResourceLocation entityTypeId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
            // The key is the registry id, with "_baby" appended when m_6162_ is true, so adult and
            // baby models get separate blueprints.
            String cacheKey = entityTypeId + (entity.m_6162_() ? "_baby" : "");

            // Send each entity type's model-space blueprint once
            if (!HitboxTracker.sentBlueprints.contains(cacheKey)) {
                // The key is recorded before the walk, so each key is sent at most once.
                HitboxTracker.sentBlueprints.add(cacheKey);

                HitboxTracker.isGeneratingBlueprint = true;
                // Clearing first makes the packet carry only this model's boxes.
                HitboxTracker.currentBlueprintBoxes.clear();

                // The blueprint uses a fresh stack that ignores this entity's pose: turned 180
                // degrees about Y and lifted 0.01, as GeckoLib draws bones (no vanilla flip).
                PoseStack pureMatrices = new PoseStack();
                pureMatrices.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                pureMatrices.m_252880_(0.0F, 0.01F, 0.0F);

                for (GeoBone bone : model.topLevelBones()) {
                    GeckoHitboxExtractor.walkGeoBoneTree(bone, pureMatrices, true);
                }

                ClientBlueprintManager.sendBlueprintPacket(cacheKey, HitboxTracker.currentBlueprintBoxes);

                // The list is cleared and the flag reset, so the posed walk below does not add to
                // blueprint state.
                HitboxTracker.currentBlueprintBoxes.clear();
                HitboxTracker.isGeneratingBlueprint = false;
            }
            HitboxTracker.currentlyRenderingEntity = entity;

            // Camera position, pitch and yaw are captured before the posed walk.
            HitboxTracker.currentCameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            HitboxTracker.currentCameraPitch = Minecraft.m_91087_().f_91063_.m_109153_().m_90589_();
            HitboxTracker.currentCameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();

            ((IAccurateEntity) entity).accuratehitboxes$clearHitboxes();

            for (GeoBone bone : model.topLevelBones()) {
                GeckoHitboxExtractor.walkGeoBoneTree(bone, extractionStack, false);
            }

            List<OrientedBoundingBox> boxes = ((IAccurateEntity) entity).accuratehitboxes$getHitboxes();

            // The bridge gets a copy, so a later clear of the entity's list leaves this entry
            // intact.
            SharedMemoryBridge.put(entity.m_20148_(), new ArrayList<>(boxes));
            HitboxTracker.renderedThisFrame.add(entity.m_20148_());

            HitboxTracker.currentlyRenderingEntity = null;
            HitboxTracker.currentCameraPos = null;
        }
    }
}
