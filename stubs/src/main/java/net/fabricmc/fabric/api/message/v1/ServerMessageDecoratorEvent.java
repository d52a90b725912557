// Stand-in for Fabric API's ServerMessageDecoratorEvent: each decorator rewrites the chat message in turn.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public interface ServerMessageDecoratorEvent {
    class_2960 CONTENT_PHASE = class_2960.method_60655("fabric", "content");

    Event<ServerMessageDecoratorEvent> EVENT = new Event<>(ls -> (sender, message) -> {
        class_2561 out = message;
        for (ServerMessageDecoratorEvent l : ls) out = l.decorate(sender, out);
        return out;
    });

    class_2561 decorate(class_3222 sender, class_2561 message);
}
