// Stand-in for Minecraft's DrawContext (intermediary class_332): the rectangles filled this frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    private final int width;
    private final int height;
    public final List<Fill> fills = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    /**
     * The rectangle is recorded as given rather than drawn, unlike the game's DrawContext.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }
}
