// Stand-in for Minecraft's Mth: the float maths the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** Wraps an angle into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float cos(float radians) { return (float) Math.cos(radians); }

    public static float sin(float radians) { return (float) Math.sin(radians); }
}
