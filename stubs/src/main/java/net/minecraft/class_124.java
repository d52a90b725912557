// Stand-in for Minecraft's Formatting (intermediary class_124): chat colours and styles.
package net.minecraft;

/**
 * Fourteen formats only, and none carries the code character the game's entries have.
 */
public enum class_124 {
    field_1063("dark_gray"), field_1064("dark_purple"), field_1062("dark_aqua"), field_1079("dark_red"),
    field_1060("green"), field_1054("yellow"), field_1065("gold"), field_1061("red"), field_1068("white"),
    field_1075("aqua"), field_1076("light_purple"), field_1080("gray"), field_1067("bold"), field_1056("italic");

    public final String displayName;

    class_124(String displayName) { this.displayName = displayName; }
}
