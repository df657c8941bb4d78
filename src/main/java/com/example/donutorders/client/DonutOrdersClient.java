/*
 * Wires CursorAnchor into client events. Every end of tick runs its countdown, and each orders
 * screen, once initialized, arms a short window and hooks its own removal to start a longer one.
 */
package com.example.donutorders.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public final class DonutOrdersClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(CursorAnchor::tick);
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (CursorAnchor.isOrdersScreen(screen)) {
                // Gives at least two ticks of suppression while the new orders screen settles.
                CursorAnchor.armRestoreOnNewScreen();
                // Leaving an orders screen keeps the cursor free until the next screen opens.
                ScreenEvents.remove(screen).register(removed -> CursorAnchor.captureFromCurrent());
            }
        });
    }
}
