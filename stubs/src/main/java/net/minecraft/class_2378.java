// Stand-in for Minecraft's Registry (intermediary class_2378): the values it holds, each under an id.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_2960, class_6880<T>> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final List<class_6880<T>> entries = new ArrayList<>();

    public <V extends T> V register(String path, V value) {
        class_2960 id = class_2960.method_60656(path);
        class_6880<T> entry = () -> value;
        // A second value under an id already taken replaces the first here, while Minecraft's
        // registry throws on a duplicate key.
        byId.put(id, entry);
        ids.put(value, id);
        entries.add(entry);
        return value;
    }

    public class_2960 method_10221(T value) { return ids.get(value); }

    public T method_63535(class_2960 id) {
        class_6880<T> entry = byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    public Optional<class_6880<T>> method_10223(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    public Optional<class_6880<T>> method_10240(class_5819 random) {
        return entries.isEmpty() ? Optional.empty() : Optional.of(entries.get(random.method_43048(entries.size())));
    }
}
