// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

public class class_8109 {
    public class_1282 method_48831() { return new class_1282("generic", null); }

    public class_1282 method_48818(class_1297 attacker) { return new class_1282("mob_attack", attacker); }
}
