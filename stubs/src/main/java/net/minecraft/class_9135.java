// Stand-in for Minecraft's PacketCodecs (intermediary class_9135): string, integer and boolean.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class class_9135 {
    /**
     * writeUTF puts a two-byte length before modified UTF-8. The game instead writes a VarInt
     * length and plain UTF-8, capped at 32767 characters.
     */
    public static final class_9139<class_9129, String> field_48554 = of(IoReader.STRING, (b, v) -> b.out.writeUTF(v));
    public static final class_9139<class_9129, Integer> field_48550 = of(IoReader.INT, (b, v) -> b.out.writeInt(v));
    public static final class_9139<class_9129, Boolean> field_48547 = of(IoReader.BOOLEAN, (b, v) -> b.out.writeBoolean(v));

    private interface IoReader<V> {
        IoReader<String> STRING = b -> b.in.readUTF();
        IoReader<Integer> INT = b -> b.in.readInt();
        IoReader<Boolean> BOOLEAN = b -> b.in.readBoolean();

        V read(class_9129 buf) throws IOException;
    }

    private interface IoWriter<V> {
        void write(class_9129 buf, V value) throws IOException;
    }

    private static <V> class_9139<class_9129, V> of(IoReader<V> reader, IoWriter<V> writer) {
        return new class_9139<>() {
            public V decode(class_9129 buf) {
                try {
                    return reader.read(buf);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            public void encode(class_9129 buf, V value) {
                try {
                    writer.write(buf, value);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
    }
}
