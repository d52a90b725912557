package dev.calu.chaos.client;

import dev.calu.chaos.ChaosPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Client entry point. Receives effect payloads from the server and hooks
 * the client tick, disconnect cleanup and HUD rendering.
 */
@Environment(EnvType.CLIENT)
public class ChaosClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Both receivers queue their work with execute(), the same client thread that tick and
        // clearAll run on, so the unsynchronized static state in ClientEffectManager is only
        // touched from there.
        ClientPlayNetworking.registerGlobalReceiver(ChaosPayloads.FxPayload.ID,
                (payload, context) -> context.client().execute(() -> ClientEffectManager.handle(context.client(), payload)));

        ClientPlayNetworking.registerGlobalReceiver(ChaosPayloads.ClearFxPayload.ID,
                (payload, context) -> context.client().execute(() -> ClientEffectManager.clearAll(context.client())));

        // Runs every client tick, so effect durations from the server count in client ticks.
        ClientTickEvents.END_CLIENT_TICK.register(ClientEffectManager::tick);

        // Wipe all client-side state on disconnect so effects can't leak
        // between sessions/servers.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> ClientEffectManager.clearAll(client)));

        // Draws the hurt flash and cinema bars every HUD frame.
        HudRenderCallback.EVENT.register(ClientEffectManager::renderHud);
    }
}
