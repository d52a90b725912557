// Stand-in for Minecraft's BedBlock (intermediary class_2244).
package net.minecraft;

public class class_2244 extends class_2248 {
    public class_2244() { super(Kind.SOLID); }
}
