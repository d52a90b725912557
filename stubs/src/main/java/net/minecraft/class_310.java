// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the local client. Work handed to execute runs
// on its next tick; a change of the HUD-hidden option is printed.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    public final class_315 field_1690 = new class_315();
    public class_757 field_1773 = new class_757();
    public class_746 field_1724 = new class_746();
    public final class_743 input = new class_743();
    public final class_312 mouse = new class_312();
    private final class_1144 soundManager = new class_1144();
    private final class_374 toastManager = new class_374();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean hudHiddenShown;
    public boolean paused;
    public class_332 lastHud;

    public boolean method_1493() { return paused; }

    public class_1144 method_1483() { return soundManager; }

    public class_374 method_1566() { return toastManager; }

    public void execute(Runnable task) { tasks.add(task); }

    /** One client tick: queued work, the input tick, END_CLIENT_TICK, then the HUD render. */
    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        input.method_3129();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1690.field_1842 != hudHiddenShown) {
            hudHiddenShown = field_1690.field_1842;
            System.out.println("[client] option hudHidden = " + hudHiddenShown);
        }
        lastHud = new class_332(320, 240);
        HudRenderCallback.EVENT.invoker().onHudRender(lastHud, new class_9779() { });
    }
}
