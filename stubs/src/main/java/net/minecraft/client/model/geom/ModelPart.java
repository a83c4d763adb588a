// Stand-in for Minecraft's ModelPart: a pivot, a rotation, cubes in model pixels and named children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> f_104212_;
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.f_104212_ = cubes;
        this.f_104213_ = children;
    }

    /** translateAndRotate: to the pivot (pixels to blocks), then Z, Y, X rotations in radians. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!f_104207_ || (f_104212_.isEmpty() && f_104213_.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        m_104290_(poseStack.m_85850_(), buffer, light, overlay, red, green, blue, alpha);
        for (ModelPart child : f_104213_.values()) child.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /** compile: each cube's corners, placed by the pose. */
    private void m_104290_(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        Matrix4f matrix = pose.m_252922_();
        for (Cube cube : f_104212_) {
            // Emits the eight corners with colour only, ignoring light and overlay, where
            // Minecraft emits each cube's six faces as textured quads with normals.
            for (int corner = 0; corner < 8; corner++) {
                buffer.m_252986_(matrix, ((corner & 1) == 0 ? cube.f_104335_ : cube.f_104338_) / 16.0F,
                        ((corner & 2) == 0 ? cube.f_104336_ : cube.f_104339_) / 16.0F,
                        ((corner & 4) == 0 ? cube.f_104337_ : cube.f_104340_) / 16.0F).m_85950_(red, green, blue, alpha).m_5752_();
            }
        }
    }

    /**
     * Cubes carry no inflation or texture offsets, unlike Minecraft's, which are widened by a grow
     * amount when built.
     */
    public static class Cube {
        public final float f_104335_, f_104336_, f_104337_, f_104338_, f_104339_, f_104340_;

        /** A cube from its origin and size, in model pixels. */
        public Cube(float originX, float originY, float originZ, float sizeX, float sizeY, float sizeZ) {
            this.f_104335_ = originX;
            this.f_104336_ = originY;
            this.f_104337_ = originZ;
            this.f_104338_ = originX + sizeX;
            this.f_104339_ = originY + sizeY;
            this.f_104340_ = originZ + sizeZ;
        }
    }
}
