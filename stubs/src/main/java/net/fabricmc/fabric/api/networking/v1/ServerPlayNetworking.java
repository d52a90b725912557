// Stand-in for Fabric API's ServerPlayNetworking: encodes the payload with its registered codec and, for the local
// client's player, decodes it and hands it to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    /** The player the local client plays as, and that client; set by the host. */
    public static class_3222 localPlayer;
    public static class_310 localClient;

    public static void send(class_3222 player, class_8710 payload) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload type: " + payload.method_56479());
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        if (player != localPlayer || localClient == null) return;
        class_8710 received = codec.decode(new class_9129(out.toByteArray()));
        ClientPlayNetworking.receive(received, localClient);
    }
}
