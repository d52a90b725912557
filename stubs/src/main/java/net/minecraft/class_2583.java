// Stand-in for Minecraft's Style (intermediary class_2583): formatting and font of a text.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    public final Set<class_124> formatting;
    public final class_11719 font;

    public class_2583(Set<class_124> formatting, class_11719 font) {
        this.formatting = formatting;
        this.font = font;
    }

    public static class_2583 empty() { return new class_2583(EnumSet.noneOf(class_124.class), null); }

    public class_2583 method_27704(class_11719 font) { return new class_2583(formatting, font); }
}
