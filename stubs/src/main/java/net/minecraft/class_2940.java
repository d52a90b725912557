// Stand-in for Minecraft's TrackedData (intermediary class_2940): a key into an entity's data tracker.
package net.minecraft;

public record class_2940<T>(String name) {
}
