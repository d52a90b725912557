// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129): bytes written, then read back in order.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class class_9129 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final DataOutputStream out = new DataOutputStream(bytes);
    public final DataInputStream in;

    public class_9129() { this.in = null; }

    public class_9129(byte[] data) { this.in = new DataInputStream(new ByteArrayInputStream(data)); }

    public byte[] toByteArray() { return bytes.toByteArray(); }
}
