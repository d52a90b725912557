// Stand-in for Minecraft's Block (intermediary class_2248): its kind (air, solid, fluid, plant), tags and default state.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public class class_2248 {
    public enum Kind { AIR, SOLID, FLUID, PLANT, HANGING, OTHER }

    final Kind kind;
    final Set<class_6862<class_2248>> tags;
    final class_3610 fluid;
    /** Whether placing this block creates a chest block entity. */
    final boolean chest;
    private final class_2680 defaultState;

    public class_2248(Kind kind, class_3610 fluid, boolean chest, Set<class_6862<class_2248>> tags) {
        this.kind = kind;
        this.fluid = fluid;
        this.chest = chest;
        this.tags = tags;
        this.defaultState = new class_2680(this, Map.of());
    }

    public class_2248(Kind kind) { this(kind, class_3610.EMPTY, false, Set.of()); }

    public class_2680 method_9564() { return defaultState; }
}
