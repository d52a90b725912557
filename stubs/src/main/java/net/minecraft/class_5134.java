// Stand-in for Minecraft's EntityAttributes (intermediary class_5134), with their default base values.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5134 {
    /**
     * This list has no counterpart in the game's EntityAttributes and holds only the attributes
     * declared here.
     */
    public static final List<class_6880<class_1320>> ALL = new ArrayList<>();

    public static final class_6880<class_1320> field_23716 = of("max_health", 20);
    public static final class_6880<class_1320> field_23721 = of("attack_damage", 1);
    public static final class_6880<class_1320> field_23722 = of("attack_knockback", 0);
    public static final class_6880<class_1320> field_49077 = of("fall_damage_multiplier", 1);
    public static final class_6880<class_1320> field_49078 = of("gravity", 0.08);
    public static final class_6880<class_1320> field_47758 = of("block_interaction_range", 4.5);
    public static final class_6880<class_1320> field_47759 = of("entity_interaction_range", 3);
    public static final class_6880<class_1320> field_47761 = of("step_height", 0.6);
    public static final class_6880<class_1320> field_47760 = of("scale", 1);
    public static final class_6880<class_1320> field_49076 = of("block_break_speed", 1);
    public static final class_6880<class_1320> field_51579 = of("burning_time", 1);

    private static class_6880<class_1320> of(String id, double base) {
        class_1320 attribute = new class_1320(id, base);
        class_6880<class_1320> entry = () -> attribute;
        ALL.add(entry);
        return entry;
    }
}
