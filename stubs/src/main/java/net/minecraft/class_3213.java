// Stand-in for Minecraft's ServerBossBar (intermediary class_3213): the players who see it and whether it shows.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 extends class_1259 {
    public final Set<class_3222> players = new LinkedHashSet<>();
    public boolean visible = true;

    public class_3213(class_2561 name, class_1260 color, class_1261 style) { super(name, color, style); }

    public void method_14091(boolean visible) { this.visible = visible; }

    public void method_14088(class_3222 player) { players.add(player); }

    public void method_14089(class_3222 player) { players.remove(player); }
}
