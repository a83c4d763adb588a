// Stand-in for Minecraft's Player: attacks hurt the target (on the server side, as LivingEntity decides).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public int attackStrengthTicker;

    public Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public void m_5706_(Entity target) {
        target.m_6469_(this, 1.0F);
    }

    /** Forge's getEntityReach: 3 blocks in survival. */
    public double getEntityReach() {
        return 3.0D;
    }

    public void m_36334_() {
        this.attackStrengthTicker = 0;
    }
}
