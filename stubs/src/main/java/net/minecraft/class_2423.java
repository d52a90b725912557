// Stand-in for Minecraft's NetherPortalBlock (intermediary class_2423): the block state property the mod sets.
package net.minecraft;

public final class class_2423 {
    public static final class_2769<class_2350.class_2351> field_11310 = new class_2769<>("axis");
}
