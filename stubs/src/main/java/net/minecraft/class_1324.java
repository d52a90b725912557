// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324): base value plus modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) { this.base = base; }

    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }

    public void method_26837(class_1322 modifier) { modifiers.put(modifier.id(), modifier); }

    public void method_6200(class_2960 id) { modifiers.remove(id); }

    /** Adds first, then multiplies the base, then multiplies the total, as the game does. */
    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) value += m.value();
        double total = value;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6330) total += value * m.value();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) total *= 1 + m.value();
        return total;
    }
}
