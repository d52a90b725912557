// Stand-in for Minecraft's Text (intermediary class_2561): literal text with siblings and a style.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String literal) { return new class_5250(literal); }

    static class_5250 method_43473() { return new class_5250(""); }

    String getString();

    class_2583 style();

    class_5250 method_27661();

    /** The font of this text or, failing that, of the first sibling that sets one. */
    class_11719 findFont();
}
