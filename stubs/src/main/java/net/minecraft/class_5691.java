// Stand-in for Minecraft's dripstone Thickness (intermediary class_5691).
package net.minecraft;

public enum class_5691 { field_28064, field_28065, field_28066, field_28067, field_28068 }
