// Stand-in for Citadel's TabulaModelRenderUtils (only the members the project uses: its ModelBox).
package com.github.alexthe666.citadel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

        /** Emits the box's eight corners (pixels /16 to blocks) under the pose. */
        public void render(PoseStack.Pose entry, VertexConsumer buffer, float red, float green, float blue, float alpha) {
            for (int corner = 0; corner < 8; corner++) {
                buffer.m_252986_(entry.m_252922_(), ((corner & 1) == 0 ? posX1 : posX2) / 16.0F, ((corner & 2) == 0 ? posY1 : posY2) / 16.0F,
                        ((corner & 4) == 0 ? posZ1 : posZ2) / 16.0F).m_85950_(red, green, blue, alpha).m_5752_();
            }
        }
    }
}
