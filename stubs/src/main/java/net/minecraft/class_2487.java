// Stand-in for Minecraft's NbtCompound (intermediary class_2487): the boolean entries the mod writes and reads.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10556(String key, boolean value) { values.put(key, value); }

    public boolean method_68566(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }

    class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }
}
