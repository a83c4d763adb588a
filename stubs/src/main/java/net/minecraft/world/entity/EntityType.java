// Stand-in for Minecraft's EntityType: a registered id with the entity's width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = m_20634_("player", 0.6F, 1.8F, 1.62F);

    final float width, height, eyeHeight;

    private EntityType(float width, float height, float eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** register: a type with the given id ("minecraft:" when no namespace is given), size and eye height. */
    public static <T extends Entity> EntityType<T> m_20634_(String id, float width, float height, float eyeHeight) {
        return Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation(id), new EntityType<T>(width, height, eyeHeight));
    }
}
