/*
 * Records oriented boxes for each entry of field_3663 at the start of renderCuboids, using static
 * state on HitboxTracker to pick a mode. In blueprint mode each box keeps this call's pose matrix
 * and goes into currentBlueprintBoxes. Otherwise each box is moved into world space and added to
 * the current entity's hitbox list, so the tracker must be set before rendering.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import java.util.List;

import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_238;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_630;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_630.class)
public class ModelPartMixin {

    @Shadow @Final private List<class_630.class_628> field_3663;

    /**
     * Injected at HEAD, so boxes are captured before drawing and the render itself still runs.
     */
    @Inject(method = "renderCuboids", at = @At("HEAD"))
    private void captureHitboxes(class_4587.class_4665 entry, class_4588 vertexConsumer, int light, int overlay, float red, float green, float blue, float alpha, CallbackInfo ci) {
        // A null or empty list records nothing in either mode.
        if (this.field_3663 == null || this.field_3663.isEmpty()) return;

        // Divides model units by 16, so a coordinate of 8 becomes 0.5.
        float s = 1.0F / 16.0F;

        // Blueprint mode: boxes stay in model space
        if (HitboxTracker.isGeneratingBlueprint) {
            for (class_630.class_628 cube : this.field_3663) {
                class_238 axisBox = new class_238(
                        cube.field_3645 * s, cube.field_3644 * s, cube.field_3643 * s,
                        cube.field_3648 * s, cube.field_3647 * s, cube.field_3646 * s
                );

                // The matrix is copied so the stored box keeps the pose as it stands during this
                // call.
                OrientedBoundingBox obb = new OrientedBoundingBox(
                        axisBox,
                        new Matrix4f(entry.method_23761())
                );
                HitboxTracker.currentBlueprintBoxes.add(obb);
            }
            // Returning here keeps blueprint boxes out of any entity's hitbox list.
            return;
        }

        // Gameplay: boxes are transformed into world space
        if (HitboxTracker.currentlyRenderingEntity != null && HitboxTracker.currentCameraPos != null) {
            
            // Inverse of the camera rotation
            Matrix4f viewToWorld = new Matrix4f()
                    .rotateY((float) Math.toRadians(-HitboxTracker.currentCameraYaw - 180.0F))
                    .rotateX((float) Math.toRadians(-HitboxTracker.currentCameraPitch));

            // JOML multiplies on the right, so a point takes the entry's pose first, then pitch,
            // then yaw, then the camera offset; with yaw 0 the Y rotation is -180 degrees.
            Matrix4f finalMatrix = new Matrix4f()
                    .translate((float) HitboxTracker.currentCameraPos.field_1352, (float) HitboxTracker.currentCameraPos.field_1351, (float) HitboxTracker.currentCameraPos.field_1350)
                    .mul(viewToWorld)
                    .mul(entry.method_23761());

            for (class_630.class_628 cube : this.field_3663) {
                class_238 axisBox = new class_238(
                        cube.field_3645 * s, cube.field_3644 * s, cube.field_3643 * s,
                        cube.field_3648 * s, cube.field_3647 * s, cube.field_3646 * s
                );

                // Every box of this call shares one matrix, and the cast fails if the entity does
                // not implement IAccurateEntity.
                OrientedBoundingBox obb = new OrientedBoundingBox(axisBox, finalMatrix);
                ((IAccurateEntity) HitboxTracker.currentlyRenderingEntity).accuratehitboxes$getHitboxes().add(obb);
            }
        }
    }
}
