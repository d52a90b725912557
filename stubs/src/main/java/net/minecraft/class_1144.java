// Stand-in for Minecraft's SoundManager (intermediary class_1144): each sound the client plays is printed with the
// pitch it plays at.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1102 sound) {
        System.out.println("[client] sound " + sound.sound.id().method_12832() + " volume " + sound.method_4781()
                + " pitch " + sound.method_4782());
    }
}
