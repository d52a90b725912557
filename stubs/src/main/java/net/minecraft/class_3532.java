// Stand-in for Minecraft's MathHelper (intermediary class_3532): clamps.
package net.minecraft;

public final class class_3532 {
    public static double method_15350(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }

    public static float method_15363(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }
}
