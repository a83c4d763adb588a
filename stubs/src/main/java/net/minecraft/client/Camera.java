// Stand-in for Minecraft's Camera: at the camera entity's eyes, looking where it looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 f_90552_ = Vec3.f_82478_;
    private float f_90557_, f_90558_;
    private Entity f_90551_;
    private boolean f_90560_;

    /** setup */
    public void m_90575_(Entity entity, boolean detached, float partialTick) {
        this.f_90551_ = entity;
        this.f_90560_ = detached;
        // Stays at the eyes even when detached, where Minecraft moves a third-person camera back.
        this.f_90552_ = entity.m_20299_(partialTick);
        this.f_90557_ = entity.m_146909_();
        this.f_90558_ = entity.m_146908_();
    }

    public Vec3 m_90583_() { return f_90552_; }
    public float m_90589_() { return f_90557_; }
    public float m_90590_() { return f_90558_; }
    public Entity m_90592_() { return f_90551_; }
    public boolean m_90594_() { return f_90560_; }
}
