// Stand-in for Citadel's TabulaModelRenderUtils (only the members the project uses: its ModelBox).
package com.github.alexthe666.citadel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

public class TabulaModelRenderUtils {

    /** A box of a Citadel part: corners posX1..posZ2 in model pixels. */
    public static class ModelBox {
        public final float posX1, posY1, posZ1, posX2, posY2, posZ2;

        /** The box from (x, y, z) with size (dx, dy, dz), all in model pixels. */
        public ModelBox(float x, float y, float z, float dx, float dy, float dz) {
            this.posX1 = x;
            this.posY1 = y;
            this.posZ1 = z;
            this.posX2 = x + dx;
            this.posY2 = y + dy;
            this.posZ2 = z + dz;
        }

        /** Emits the box's six faces (corners /16 to blocks) under the pose. */
        public void render(PoseStack.Pose entry, VertexConsumer buffer, float red, float green, float blue, float alpha) {
            if (buffer == null) return;
            Matrix4f pose = entry.m_252922_();
            float x1 = posX1 / 16.0F, y1 = posY1 / 16.0F, z1 = posZ1 / 16.0F;
            float x2 = posX2 / 16.0F, y2 = posY2 / 16.0F, z2 = posZ2 / 16.0F;
            float[][] faces = {
                    {x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2},
                    {x1, y2, z2, x2, y2, z2, x2, y2, z1, x1, y2, z1},
                    {x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1},
                    {x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2},
                    {x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1},
                    {x2, y1, z2, x2, y1, z1, x2, y2, z1, x2, y2, z2}
            };
            for (float[] face : faces) {
                for (int i = 0; i < 12; i += 3) {
                    buffer.m_252986_(pose, face[i], face[i + 1], face[i + 2]).m_85950_(red, green, blue, alpha).m_5752_();
                }
            }
        }
    }
}
