// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type, and the hitbox debug switch (F3+B).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    /** The renderer of each entity type (in the game, filled from EntityRenderers when resources load). */
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean f_114365_;

    public boolean m_114377_() { return f_114365_; }
    public void m_114473_(boolean render) { this.f_114365_ = render; }

    /** render: the entity's renderer, moved to the entity's position relative to the camera. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.get(entity.m_6095_());
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.m_85849_();
    }
}
