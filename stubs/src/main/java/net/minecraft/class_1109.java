// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109).
package net.minecraft;

public class class_1109 extends class_1102 {
    private class_1109(class_3414 sound, float volume, float pitch) { super(sound, volume, pitch); }

    /** A sound at a block; the stand-in plays it without attenuation, so category, random and position go unused. */
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, class_2338 pos) {
        this(sound, volume, pitch);
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, volume, pitch); }
}
