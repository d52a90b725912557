// Stand-in for Fabric Loader's ModInitializer: the server-side ("main") entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
