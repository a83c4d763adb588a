// Stand-in for Minecraft's Entity: id, UUID, position, rotation, box from its type's size.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger f_19843_ = new AtomicInteger();
    private final EntityType<?> f_19847_;
    private Level f_19853_;
    private int f_19848_ = f_19843_.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    private Vec3 f_19825_ = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float f_19857_, f_19858_;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.f_19847_ = type;
        this.f_19853_ = level;
    }

    public EntityType<?> m_6095_() { return f_19847_; }
    public Level m_9236_() { return f_19853_; }
    public int m_19879_() { return f_19848_; }
    public void m_20234_(int id) { this.f_19848_ = id; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }

    public Vec3 m_20182_() { return f_19825_; }
    public void m_6034_(double x, double y, double z) { this.f_19825_ = new Vec3(x, y, z); }
    public Vec3 m_20184_() { return deltaMovement; }

    public float m_146908_() { return f_19857_; }
    public float m_146909_() { return f_19858_; }

    public AABB m_20191_() {
        double half = f_19847_.width / 2.0D;
        return new AABB(f_19825_.f_82479_ - half, f_19825_.f_82480_, f_19825_.f_82481_ - half,
                f_19825_.f_82479_ + half, f_19825_.f_82480_ + f_19847_.height, f_19825_.f_82481_ + half);
    }

    public float m_20192_() { return f_19847_.eyeHeight; }
    /**
     * Ignores the pose, unlike Minecraft, where eye height follows the pose's dimensions.
     */
    public float m_20236_(Pose pose) { return f_19847_.eyeHeight; }
    /**
     * Ignores partialTick and uses the current position; Minecraft interpolates from the previous
     * tick's position.
     */
    public Vec3 m_20299_(float partialTick) { return f_19825_.m_82520_(0.0D, m_20192_(), 0.0D); }

    /** getViewVector: the unit vector the entity looks along. */
    public Vec3 m_20252_(float partialTick) {
        // Ignores partialTick too, where Minecraft interpolates the rotation.
        float pitch = f_19858_ * ((float) Math.PI / 180.0F), yaw = -f_19857_ * ((float) Math.PI / 180.0F);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** pick: the host has no blocks, so the block ray misses at its far end. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        return new BlockHitResult(m_20299_(partialTick).m_82549_(m_20252_(partialTick).m_82490_(distance)));
    }

    public double m_20238_(Vec3 point) { return f_19825_.m_82557_(point); }
    public double m_20280_(Entity other) { return f_19825_.m_82557_(other.f_19825_); }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { this.removed = true; }
    public boolean m_5833_() { return false; }
    /**
     * Every entity not removed is pickable here; Minecraft's base Entity is never pickable, only
     * subclasses such as LivingEntity.
     */
    public boolean m_6087_() { return !removed; }
    // The host has no invisibility, swimming, water, poses or vehicles.
    public boolean m_20145_() { return false; }
    public boolean m_6067_() { return false; }
    public boolean m_20069_() { return false; }
    public Pose m_20089_() { return Pose.STANDING; }
    public boolean m_20159_() { return false; }
    public Entity m_20202_() { return null; }

    /** hurt: only living entities take damage. */
    public boolean m_6469_(Entity attacker, float amount) { return false; }
}
