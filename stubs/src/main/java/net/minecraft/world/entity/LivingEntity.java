// Stand-in for Minecraft's LivingEntity: body and head yaw, health; damage is taken on the server side only.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    private float health = 20.0F;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public boolean m_6162_() { return false; }
    public Direction m_21259_() { return null; }
    public float m_20998_(float partialTick) { return 0.0F; }
    public float m_21223_() { return health; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    @Override
    public boolean m_6469_(Entity attacker, float amount) {
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        // Subtracts the full amount with no armor, invulnerability ticks or death handling, unlike
        // Minecraft.
        health -= amount;
        return true;
    }
}
