/*
 * Gives every Entity one list of oriented bounding boxes, created with the entity and kept for its
 * whole life, which the add and clear methods change in place.
 */
package net.ixreno.accuratehitboxes.mixin;

import java.util.ArrayList;
import java.util.List;

import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Attaches an {@link IAccurateEntity} implementation directly to every
 * Entity instance, giving the mod a per-entity OBB list.
 */
@Mixin(Entity.class)
public class EntityMixin implements IAccurateEntity {

    @Unique
    private final List<OrientedBoundingBox> accurateHitboxes = new ArrayList<>();

    @Override
    public List<OrientedBoundingBox> accuratehitboxes$getHitboxes() {
        // Returns the live list itself, so HitboxExtractor.addHitbox appends to it directly
        // without going through the add method.
        return this.accurateHitboxes;
    }

    @Override
    public void accuratehitboxes$addHitbox(OrientedBoundingBox obb) {
        this.accurateHitboxes.add(obb);
    }

    @Override
    public void accuratehitboxes$clearHitboxes() {
        this.accurateHitboxes.clear();
    }
}
