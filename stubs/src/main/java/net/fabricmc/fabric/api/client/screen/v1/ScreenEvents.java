// Stand-in for Fabric API's ScreenEvents, fired by Minecraft.setScreen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, scaledWidth, scaledHeight) ->
            listeners.forEach(listener -> listener.afterInit(client, screen, scaledWidth, scaledHeight)));
    /**
     * Events are made lazily, one per screen. A null screen is accepted here, while Fabric API
     * throws for it.
     */
    private static final Map<Screen, Event<Remove>> REMOVE = new WeakHashMap<>();

    private ScreenEvents() {
    }

    /** The event fired when this one screen is removed. */
    public static Event<Remove> remove(Screen screen) {
        return REMOVE.computeIfAbsent(screen, ignored -> new Event<>(listeners -> removed ->
                listeners.forEach(listener -> listener.onRemove(removed))));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(Screen screen);
    }
}
