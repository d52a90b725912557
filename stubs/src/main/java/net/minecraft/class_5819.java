// Stand-in for Minecraft's Random (intermediary class_5819), backed by java.util.Random.
package net.minecraft;

import java.util.Random;

/**
 * Only four of the game's Random methods are declared here.
 */
public interface class_5819 {
    int method_43048(int bound);
    double method_43058();
    float method_43057();
    long method_43055();

    static class_5819 method_43047() {
        Random random = new Random();
        return new class_5819() {
            public int method_43048(int bound) { return random.nextInt(bound); }
            public double method_43058() { return random.nextDouble(); }
            public float method_43057() { return random.nextFloat(); }
            public long method_43055() { return random.nextLong(); }
        };
    }
}
