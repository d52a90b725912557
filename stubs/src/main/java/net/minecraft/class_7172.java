// Stand-in for Minecraft's SimpleOption (intermediary class_7172): an option value; each change is printed.
package net.minecraft;

public class class_7172<T> {
    private final String name;
    private T value;

    public class_7172(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T method_41753() { return value; }

    public void method_41748(T value) {
        if (!value.equals(this.value)) System.out.println("[client] option " + name + " = " + value);
        this.value = value;
    }
}
