// Stand-in for Minecraft's Heightmap (intermediary class_2902) and its Type.
package net.minecraft;

public final class class_2902 {
    public enum class_2903 { field_13194, field_13202, field_13195, field_13200, field_13197, field_13203 }
}
