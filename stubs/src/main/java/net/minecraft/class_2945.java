// Stand-in for Minecraft's DataTracker (intermediary class_2945): tracked values kept and read back.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private final Map<class_2940<?>, Object> values = new HashMap<>();

    public <T> void method_12778(class_2940<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) { return (T) values.get(key); }
}
