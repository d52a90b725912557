// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): the enchantment registry.
package net.minecraft;

import java.util.Map;

public class class_5455 {
    private final class_2378<class_1887> enchantments = new class_2378<>();

    public class_5455() {
        Map<class_5321<class_1887>, Integer> maxLevels = Map.of(class_1893.field_9119, 3, class_1893.field_9101, 1,
                class_1893.field_9131, 5, class_1893.field_9118, 5, class_1893.field_9111, 4, class_1893.field_9130, 3,
                class_1893.field_9110, 3, class_1893.field_9103, 5, class_1893.field_9129, 4, class_1893.field_9113, 1);
        maxLevels.forEach((key, max) -> enchantments.register(key.method_29177().method_12832(), new class_1887(max)));
    }

    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_5321<class_2378<T>> key) {
        // Only the enchantment registry exists here. Any other key throws
        // IllegalArgumentException, where the game throws IllegalStateException.
        if (!key.equals(class_7924.field_41265)) throw new IllegalArgumentException("Missing registry: " + key);
        return (class_2378<T>) enchantments;
    }
}
