// Stand-in for Minecraft's LevelRenderer: Forge's stages around the entity pass, and line boxes.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class LevelRenderer {
    private final Minecraft f_109461_;

    public LevelRenderer(Minecraft minecraft) {
        this.f_109461_ = minecraft;
    }

    /** renderLevel: each entity but the camera's own in first person, drawn relative to the camera. */
    public void m_109599_(PoseStack poseStack, float partialTick, Camera camera) {
        // Posts only these two of Forge's level stages, with no block, sky or weather drawing
        // between them.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS, poseStack, camera));
        Vec3 cam = camera.m_90583_();
        MultiBufferSource.BufferSource buffers = f_109461_.m_91269_().m_110104_();
        for (Entity entity : f_109461_.f_91073_.m_104735_()) {
            if (entity == camera.m_90592_() && !camera.m_90594_()) continue;
            Vec3 pos = entity.m_20182_();
            // Uses the current position and yaw with a fixed light value, where Minecraft
            // interpolates both by partial tick and reads the level's light.
            f_109461_.m_91290_().m_114384_(entity, pos.f_82479_ - cam.f_82479_, pos.f_82480_ - cam.f_82480_, pos.f_82481_ - cam.f_82481_,
                    entity.m_146908_(), partialTick, poseStack, buffers, 0xF000F0);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, camera));
    }

    /** renderLineBox: the box's twelve edges as line vertices. */
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        double[] x = {box.f_82288_, box.f_82291_}, y = {box.f_82289_, box.f_82292_}, z = {box.f_82290_, box.f_82293_};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(pose, consumer, x[0], y[a], z[b], x[1], y[a], z[b], red, green, blue, alpha);
                line(pose, consumer, x[a], y[0], z[b], x[a], y[1], z[b], red, green, blue, alpha);
                line(pose, consumer, x[a], y[b], z[0], x[a], y[b], z[1], red, green, blue, alpha);
            }
        }
    }

    private static void line(Matrix4f pose, VertexConsumer consumer, double x1, double y1, double z1, double x2, double y2, double z2, float r, float g, float b, float a) {
        consumer.m_252986_(pose, (float) x1, (float) y1, (float) z1).m_85950_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose, (float) x2, (float) y2, (float) z2).m_85950_(r, g, b, a).m_5752_();
    }
}
