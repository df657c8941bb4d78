// Stand-in for Minecraft's client: the open screen, the mouse, and tasks from the server run on its tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;
    public final MouseHandler mouseHandler = new MouseHandler();
    public Screen screen;
    private final MinecraftServer server;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasSingleplayerServer() {
        return !server.isDedicatedServer();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            ScreenEvents.remove(this.screen).invoker().onRemove(this.screen);
        }
        this.screen = screen;
        // A null screen only grabs the mouse; the game instead opens the title or death screen
        // when there is no player or the player is dead.
        if (screen == null) {
            mouseHandler.grabMouse();
        } else {
            mouseHandler.releaseMouse();
            // The size is fixed at 427 by 240, where the game passes the window's scaled size.
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, 427, 240);
        }
    }

    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
