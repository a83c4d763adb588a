/*
 * Builds string cache keys and pose transforms for entities. getBaseCacheKey takes a key from a
 * BuiltInRegistries lookup and appends "_baby" when m_6162_ is true. getCacheKey adds the swimming
 * suffix for players whose m_6067_ is true. isReadyToCapture holds back those players, and
 * createWorldTransform builds the matching rotation.
 */
package net.ixreno.accuratehitboxes.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;

public final class BlueprintPose {
    private static final String SWIMMING_SUFFIX = "_pose_swimming";

    private BlueprintPose() {
    }

    public static String getBaseCacheKey(Entity entity) {
        String base = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
        if (entity instanceof LivingEntity living && living.m_6162_()) {
            base += "_baby";
        }

        return base;
    }

    public static String getCacheKey(Entity entity) {
        String base = getBaseCacheKey(entity);
        // Only players get the suffix, so a non-player whose m_6067_ is true keeps its base key.
        if (entity instanceof Player && entity.m_6067_()) {
            base += SWIMMING_SUFFIX;
        }

        return base;
    }

    public static boolean isReadyToCapture(Entity entity, float tickDelta) {
        if (!(entity instanceof Player player)) {
            return true;
        }

        // A swimming player is only captured once the swim animation has almost fully blended in
        return !entity.m_6067_() || player.m_20998_(tickDelta) >= 0.99F;
    }

    public static Matrix4f createWorldTransform(Entity entity, float bodyYaw) {
        Matrix4f transform = new Matrix4f().rotateY((float) Math.toRadians(-bodyYaw));
        if (entity instanceof Player && entity.m_6067_()) {
            // Tilt the body forward into the swimming pose
            float xRotation = entity.m_20069_() ? -90.0F - entity.m_146909_() : -90.0F;
            transform.rotateX((float) Math.toRadians(xRotation));
            transform.translate(0.0F, -1.0F, 0.3F);
        }

        return transform;
    }
}
