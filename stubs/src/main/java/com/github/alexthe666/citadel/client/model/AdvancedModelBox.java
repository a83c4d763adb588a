// Stand-in for Citadel's AdvancedModelBox (only the members the project uses).
package com.github.alexthe666.citadel.client.model;

import com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils.ModelBox;
import com.github.alexthe666.citadel.client.model.basic.BasicModelPart;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

/** A part with its own public box list and its own doRender; the inherited private list stays empty. */
public class AdvancedModelBox extends BasicModelPart {
    public List<ModelBox> cubeList = new ArrayList<>();

    @Override
    public AdvancedModelBox addBox(float x, float y, float z, float width, float height, float depth) {
        cubeList.add(new ModelBox(x, y, z, width, height, depth));
        return this;
    }

    @Override
    protected void renderBoxes(PoseStack.Pose entry, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        doRender(entry, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private void doRender(PoseStack.Pose entry, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (ModelBox box : cubeList) box.render(entry, buffer, red, green, blue, alpha);
    }
}
