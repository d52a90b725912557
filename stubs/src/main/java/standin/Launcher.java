// The stand-in host's start: loads the mod the way Fabric Loader would (mixins applied by the real Mixin library,
// then the "main" and "client" entrypoints from fabric.mod.json), then runs a server and the local client.
// This class names no game class, so none loads before the class file hook is in place.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.Arrays;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    private static boolean loaded;

    public static void main(String[] args) throws Exception {
        loadMod();
        Path gameDir = Path.of(System.getProperty("standin.gameDir", ".")).toAbsolutePath().normalize();
        Host.console(Host.start(gameDir, Arrays.asList(args)));
    }

    /** Applies the mod's mixin configs and calls its entrypoints; once per process, as Fabric does. */
    public static synchronized void loadMod() throws Exception {
        if (loaded) return;
        loaded = true;
        JsonObject mod;
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        // Server and local client run in one process, as single-player does, so the client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString()
                    : config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = (IMixinTransformer) MixinService.transformerFactory.createTransformer();
        Instrumentation instrumentation = ByteBuddyAgent.install();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (className == null || !(className.startsWith("net/minecraft/") || className.startsWith("dev/calu/"))) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    throw t;
                }
            }
        });
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement e : entrypoints.getAsJsonArray("main")) {
            ((net.fabricmc.api.ModInitializer) newInstance(e.getAsString())).onInitialize();
        }
        for (JsonElement e : entrypoints.getAsJsonArray("client")) {
            ((net.fabricmc.api.ClientModInitializer) newInstance(e.getAsString())).onInitializeClient();
        }
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private Launcher() {}
}
