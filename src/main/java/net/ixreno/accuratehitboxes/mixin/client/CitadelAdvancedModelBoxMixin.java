/*
 * Hooks Citadel's AdvancedModelBox so that each time a box draws, the box and the pose it is drawn
 * with go to CitadelHitboxExtractor.captureRenderedPart.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.ixreno.accuratehitboxes.client.CitadelHitboxExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.github.alexthe666.citadel.client.model.AdvancedModelBox", remap = false)
public abstract class CitadelAdvancedModelBoxMixin {
    /**
     * HEAD runs before any drawing, so the pose seen is the one about to be used.
     */
    @Inject(method = "doRender", at = @At("HEAD"), remap = false)
    private void accuratehitboxes$captureRenderedPart(PoseStack.Pose entry, VertexConsumer vertices, int light, int overlay, float red, float green, float blue, float alpha, CallbackInfo ci) {
        CitadelHitboxExtractor.captureRenderedPart(this, entry);
    }
}
