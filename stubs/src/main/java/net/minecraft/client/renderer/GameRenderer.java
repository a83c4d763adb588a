// Stand-in for Minecraft's GameRenderer: the crosshair pick and the level render from the camera.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Minecraft f_109059_;
    private final Camera f_109054_ = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    public Camera m_109153_() { return f_109054_; }

    /** pick: the block ray, then the nearest entity within reach. */
    public void m_109087_(float partialTick) {
        Entity entity = f_109059_.m_91288_();
        if (entity == null || f_109059_.f_91073_ == null) return;
        f_109059_.f_91076_ = null;
        double reach = f_109059_.f_91072_.m_105286_();
        f_109059_.f_91077_ = entity.m_19907_(reach, partialTick, false);
        Vec3 eye = entity.m_20299_(partialTick);
        double maxSq = f_109059_.f_91077_.m_82450_().m_82557_(eye);
        Vec3 view = entity.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(view.m_82490_(reach));
        AABB box = entity.m_20191_().m_82369_(view.m_82490_(reach)).m_82377_(1.0D, 1.0D, 1.0D);
        EntityHitResult hit = ProjectileUtil.m_37287_(entity, eye, end, box, e -> !e.m_5833_() && e.m_6087_(), maxSq);
        if (hit != null) {
            f_109059_.f_91077_ = hit;
            // Item frames are never kept as the crosshair entity here, unlike Minecraft.
            if (hit.m_82443_() instanceof LivingEntity) f_109059_.f_91076_ = hit.m_82443_();
        }
    }

    /** renderLevel: pick, place the camera, turn the pose stack to the camera's view, draw the level. */
    public void m_109089_(float partialTick, long nanoTime, PoseStack poseStack) {
        // Unlike Minecraft's renderLevel, no projection, view bobbing or hand is set up; only the
        // two view rotations come before the level is drawn.
        m_109087_(partialTick);
        f_109054_.m_90575_(f_109059_.m_91288_(), !f_109059_.f_91066_.m_92176_().m_90612_(), partialTick);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(f_109054_.m_90589_()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(f_109054_.m_90590_() + 180.0F));
        f_109059_.f_91060_.m_109599_(poseStack, partialTick, f_109054_);
    }
}
