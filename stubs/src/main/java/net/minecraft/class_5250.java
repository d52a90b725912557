// Stand-in for Minecraft's MutableText (intermediary class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.empty();

    class_5250(String literal) { this.literal = literal; }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) { return method_27695(formatting); }

    /**
     * Formattings only pile up in one set here. In the game a color replaces the earlier color,
     * and RESET clears the whole style.
     */
    public class_5250 method_27695(class_124... formatting) {
        EnumSet<class_124> set = EnumSet.noneOf(class_124.class);
        set.addAll(style.formatting);
        Collections.addAll(set, formatting);
        style = new class_2583(set, style.font);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public class_2583 style() { return style; }

    @Override
    public class_11719 findFont() {
        if (style.font != null) return style.font;
        for (class_2561 s : siblings) if (s.findFont() != null) return s.findFont();
        return null;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
