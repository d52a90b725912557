// Stand-in for Minecraft's ItemStack (intermediary class_1799): item, count, damage, enchantments and components as stored.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    public final class_1792 item;
    public int count;
    private int damage;
    public final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Ignores an unbreakable component, which the game checks.
     */
    public boolean method_7963() { return !method_7960() && item.maxDamage > 0; }

    public int method_7936() { return method_7960() ? 0 : item.maxDamage; }

    public int method_7919() { return damage; }

    public void method_7974(int damage) { this.damage = Math.max(0, Math.min(method_7936(), damage)); }

    public void method_7978(class_6880<class_1887> enchantment, int level) { enchantments.put(enchantment, level); }

    public <T> void method_57379(class_9331<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }
}
