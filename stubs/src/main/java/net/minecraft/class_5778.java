// Stand-in for Minecraft's MultifaceBlock (intermediary class_5778): one boolean property per face.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public final class class_5778 {
    private static final Map<class_2350, class_2769<Boolean>> FACES = new EnumMap<>(class_2350.class);

    static {
        for (class_2350 d : class_2350.values()) FACES.put(d, new class_2769<>(d.name()));
    }

    public static class_2769<Boolean> method_33374(class_2350 direction) { return FACES.get(direction); }
}
