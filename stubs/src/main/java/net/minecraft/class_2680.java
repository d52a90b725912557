// Stand-in for Minecraft's BlockState (intermediary class_2680): a block and its property values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }

    public boolean method_27852(class_2248 b) { return block == b; }

    public boolean method_26215() { return block.kind == class_2248.Kind.AIR; }

    public boolean method_26212(class_1937 world, class_2338 pos) { return block.kind == class_2248.Kind.SOLID; }

    public boolean method_26216() { return block.kind == class_2248.Kind.SOLID; }

    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }

    public class_3610 method_26227() { return block.fluid; }

    /** Plants need solid ground under them, hanging blocks a solid block above. */
    public boolean method_26184(class_1937 world, class_2338 pos) {
        return switch (block.kind) {
            case PLANT -> world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074());
            case HANGING -> world.method_8320(pos.method_10084()).method_26212(world, pos.method_10084());
            default -> true;
        };
    }

    public <T> class_2680 method_11657(class_2769<T> property, T value) {
        Map<class_2769<?>, Object> copy = new HashMap<>(values);
        // Accepts any property and builds a new state each time; Minecraft throws for one the
        // block lacks.
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    /**
     * A property never set gives null here, where Minecraft throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) { return (T) values.get(property); }
}
