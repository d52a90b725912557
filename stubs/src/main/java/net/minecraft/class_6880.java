// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a handle on a registered value.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
}
