// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** wrapDegrees: the same angle in [-180, 180). */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
