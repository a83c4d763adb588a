// Stand-in for TACZ's EntityKineticBullet (only the members the project uses).
package com.tacz.guns.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A TACZ bullet: a projectile whose hits are found by EntityUtil. */
public class EntityKineticBullet extends Projectile {

    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) {
        super(type, level);
    }

    /** One entity hit by a bullet: the entity, where it was hit, and whether it was a headshot. */
    public record EntityResult(Entity getEntity, Vec3 getHitPos, boolean isHeadshot) {
    }
}
