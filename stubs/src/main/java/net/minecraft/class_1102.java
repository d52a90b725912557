// Stand-in for Minecraft's AbstractSoundInstance (intermediary class_1102): a sound with its volume and pitch.
package net.minecraft;

public abstract class class_1102 {
    public final class_3414 sound;
    protected final float volume;
    protected final float pitch;

    protected class_1102(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public float method_4781() { return volume; }

    public float method_4782() { return pitch; }
}
