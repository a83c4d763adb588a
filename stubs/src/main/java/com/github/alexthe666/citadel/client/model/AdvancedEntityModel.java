// Stand-in for Citadel's AdvancedEntityModel (only the members the project uses).
package com.github.alexthe666.citadel.client.model;

import com.github.alexthe666.citadel.client.model.basic.BasicModelPart;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

/** A Citadel entity model: renderToBuffer renders each of its top-level parts. */
public abstract class AdvancedEntityModel<T extends Entity> extends EntityModel<T> {

    /** The top-level parts, each rendered with its children. */
    public abstract Iterable<BasicModelPart> parts();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (BasicModelPart part : parts()) {
            part.render(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
