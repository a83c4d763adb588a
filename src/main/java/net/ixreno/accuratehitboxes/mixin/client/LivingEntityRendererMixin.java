/*
 * Brackets the vanilla model render call of every living entity that is not blacklisted under the
 * server's or local rules. The first hook fills HitboxTracker with this entity, the camera and the
 * model's base pose, empties the entity's box list and turns Citadel part capture on. The second
 * hook turns capture off and builds the type's blueprint in a fixed reference pose the first time
 * it is ready. It then extracts this frame's live boxes and hands a copy to SharedMemoryBridge and
 * the server. The hooks share state only through HitboxTracker, so they must run in this order for
 * one entity at a time.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.ixreno.accuratehitboxes.client.HitboxExtractor;
import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.ClientBlueprintManager;
import net.ixreno.accuratehitboxes.util.BlueprintPose;
import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures the hitboxes of entities drawn by a vanilla LivingEntityRenderer, around the model's
 * renderToBuffer call, so the PoseStack holds the model's pose for this frame.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * The model call both hooks sit on, one just before it and one just after (shift AFTER).
     */
    private static final String MODEL_RENDER = "Lnet/minecraft/client/render/entity/model/EntityModel;render(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumer;IIFFFF)V";

    @Shadow protected M f_115290_;

    /**
     * Sets the tracker's entity and camera and arms Citadel capture, whose parts report
     * themselves while the model renders.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = MODEL_RENDER))
    private void accuratehitboxes$beforeModelRender(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, CallbackInfo ci) {
        // Blacklisted entities leave the tracker and capture untouched, so their Citadel parts add
        // no boxes.
        if (ConfigManager.isEffectivelyBlacklisted(entity)) return;

        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        HitboxTracker.currentlyRenderingEntity = entity;
        HitboxTracker.currentCameraPos = camera.m_90583_();
        HitboxTracker.currentCameraPitch = camera.m_90589_();
        HitboxTracker.currentCameraYaw = camera.m_90590_();

        ((IAccurateEntity) entity).accuratehitboxes$clearHitboxes();

        HitboxTracker.captureCitadelParts = true;
        HitboxTracker.citadelCapturedThisRender = false;
        // A copy, since the stack's matrix keeps changing; Citadel capture inverts it to get each
        // part's pose relative to the model.
        HitboxTracker.currentModelBaseTransform = new Matrix4f(poseStack.m_85850_().m_252922_());
        HitboxTracker.renderedCitadelBlueprintBoxes.clear();
    }

    /**
     * Sends the type's blueprint once, then captures this frame's boxes, publishes a copy and
     * syncs it to the server.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = MODEL_RENDER, shift = At.Shift.AFTER))
    private void accuratehitboxes$afterModelRender(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, CallbackInfo ci) {
        // Turned off before the blacklist check, so no later drawing of another model is captured.
        HitboxTracker.captureCitadelParts = false;
        if (ConfigManager.isEffectivelyBlacklisted(entity)) return;

        String cacheKey = BlueprintPose.getCacheKey(entity);
        // The key is added to sentBlueprints before extracting, so each cache key is sent at most
        // once while the set keeps it, even if extraction finds nothing.
        if (!HitboxTracker.sentBlueprints.contains(cacheKey) && BlueprintPose.isReadyToCapture(entity, partialTick)) {
            HitboxTracker.sentBlueprints.add(cacheKey);
            HitboxTracker.isGeneratingBlueprint = true;
            HitboxTracker.currentBlueprintBoxes.clear();

            // The frame BlueprintPose.createWorldTransform expects: what the renderer applies after
            // its yaw turn of (180 - bodyYaw), i.e. a 180-degree turn, the flip and the shift down.
            PoseStack pureMatrices = new PoseStack();
            pureMatrices.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            pureMatrices.m_85841_(-1.0F, -1.0F, 1.0F);
            pureMatrices.m_252880_(0.0F, -1.501F, 0.0F);
            // For Citadel models this reuses the boxes kept during the render that just finished,
            // so it must follow that render.
            HitboxExtractor.extractFromModel(f_115290_, pureMatrices, true, entity.m_6162_());

            ClientBlueprintManager.sendBlueprintPacket(cacheKey, HitboxTracker.currentBlueprintBoxes);
            HitboxTracker.currentBlueprintBoxes.clear();
            HitboxTracker.isGeneratingBlueprint = false;
        }

        // Uses the renderer's own stack, placing the live boxes where the model was just drawn.
        HitboxExtractor.extractFromModel(f_115290_, poseStack, false, entity.m_6162_());

        // A separate list, so later changes to the entity's own list do not reach what is
        // published and sent.
        List<OrientedBoundingBox> boxes = new ArrayList<>(((IAccurateEntity) entity).accuratehitboxes$getHitboxes());
        SharedMemoryBridge.put(entity.m_20148_(), boxes);
        HitboxTracker.renderedThisFrame.add(entity.m_20148_());
        ClientBlueprintManager.sendDynamicHitboxPacket(entity, boxes);

        HitboxTracker.currentlyRenderingEntity = null;
        HitboxTracker.currentCameraPos = null;
    }
}
