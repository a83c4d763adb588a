// Stand-in for Citadel's BasicModelPart (only the members the project uses).
package com.github.alexthe666.citadel.client.model.basic;

import com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils.ModelBox;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

/** A model part: rotation point (pixels), angles (radians, Z then Y then X), its boxes and its children. */
public class BasicModelPart {
    public float rotationPointX, rotationPointY, rotationPointZ;
    public float rotateAngleX, rotateAngleY, rotateAngleZ;
    public boolean showModel = true;
    public List<BasicModelPart> childModels = new ArrayList<>();
    private final List<ModelBox> cubeList = new ArrayList<>();

    /** The box from (x, y, z) with the given size, in model pixels. */
    public BasicModelPart addBox(float x, float y, float z, float width, float height, float depth) {
        cubeList.add(new ModelBox(x, y, z, width, height, depth));
        return this;
    }

    public void addChild(BasicModelPart child) {
        childModels.add(child);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (!showModel) return;
        poseStack.m_85836_();
        poseStack.m_252880_(rotationPointX / 16.0F, rotationPointY / 16.0F, rotationPointZ / 16.0F);
        poseStack.m_252781_(new Quaternionf().rotationZYX(rotateAngleZ, rotateAngleY, rotateAngleX));
        renderBoxes(poseStack.m_85850_(), buffer, packedLight, packedOverlay, red, green, blue, alpha);
        for (BasicModelPart child : childModels) child.render(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    protected void renderBoxes(PoseStack.Pose entry, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        doRender(entry, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private void doRender(PoseStack.Pose entry, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Light and overlay are not passed on to the boxes here, unlike Citadel, whose parts hand
        // them to every vertex each box emits.
        for (ModelBox box : cubeList) box.render(entry, buffer, red, green, blue, alpha);
    }
}
