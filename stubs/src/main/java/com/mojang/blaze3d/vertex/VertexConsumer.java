// Stand-in for Minecraft's VertexConsumer: positions (through a pose matrix) and colours.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        org.joml.Vector4f v = pose.transform(new org.joml.Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x, v.y, v.z);
    }
}
