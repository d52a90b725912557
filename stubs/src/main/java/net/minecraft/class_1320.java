// Stand-in for Minecraft's EntityAttribute (intermediary class_1320): an id and a default base value.
package net.minecraft;

public record class_1320(String id, double defaultValue) {
}
