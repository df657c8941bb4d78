/*
 * Registers the order command at start-up and runs a small tick scheduler: schedule queues an
 * action against a private tick counter, and each end of a server tick advances that counter and
 * runs whatever has come due. The last server given to rememberServer is held in a static field
 * for getCurrentServer.
 */
package com.example.donutorders;

import com.example.donutorders.command.OrderCommand;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public final class DonutOrdersMod implements ModInitializer {
    private static final List<ScheduledAction> SCHEDULED = new ArrayList<>();
    private static MinecraftServer currentServer;
    private static long serverTicks;

    @Override
    public void onInitialize() {
        OrderCommand.register();
        ServerTickEvents.END_SERVER_TICK.register(server -> runDueActions());
    }

    public static void rememberServer(MinecraftServer server) {
        currentServer = server;
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * Runs the action that many server ticks from now, at the end of the tick. An action may
     * schedule another, which then runs on a later tick.
     */
    public static void schedule(int ticks, Runnable action) {
        // The counter is advanced at the start of each end-of-tick pass, so at counter 10,
        // schedule(3, a) gives due tick 13, which is reached on the third end of tick after this
        // call.
        SCHEDULED.add(new ScheduledAction(serverTicks + ticks, action));
    }

    private static void runDueActions() {
        serverTicks++;
        // Due actions are copied out and removed before any of them runs. An action scheduled from
        // inside one is therefore added after the filter and waits for a later tick, and the list
        // is never changed while the stream reads it.
        List<ScheduledAction> due = SCHEDULED.stream().filter(action -> action.dueTick() <= serverTicks).toList();
        SCHEDULED.removeAll(due);
        due.forEach(action -> action.action().run());
    }

    private record ScheduledAction(long dueTick, Runnable action) {
    }
}
