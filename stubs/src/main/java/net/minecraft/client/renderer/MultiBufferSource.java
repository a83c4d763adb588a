// Stand-in for Minecraft's MultiBufferSource: one vertex builder per render type; endBatch hands its vertices over as drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Builder> pending = new HashMap<>();
        /** Vertices (x, y, z, r, g, b, a) drawn by endBatch, per render type. */
        public final Map<RenderType, List<float[]>> drawn = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, t -> new Builder());
        }

        /** endBatch */
        public void m_109912_(RenderType type) {
            Builder builder = pending.remove(type);
            // Nothing reaches the GPU: the vertices are kept in drawn, and a type that is never
            // ended keeps its vertices pending.
            if (builder != null) drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(builder.vertices);
        }
    }

    class Builder implements VertexConsumer {
        final List<float[]> vertices = new ArrayList<>();
        private final float[] current = new float[7];

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            current[0] = (float) x;
            current[1] = (float) y;
            current[2] = (float) z;
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
            current[3] = red;
            current[4] = green;
            current[5] = blue;
            current[6] = alpha;
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(current.clone());
        }
    }
}
