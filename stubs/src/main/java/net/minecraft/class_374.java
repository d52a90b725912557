// Stand-in for Minecraft's ToastManager (intermediary class_374): each toast shown is printed.
package net.minecraft;

public class class_374 {
    public void method_1999(class_370 toast) {
        System.out.println("[client] toast: " + toast.title().getString() + " - " + toast.description().getString());
    }
}
