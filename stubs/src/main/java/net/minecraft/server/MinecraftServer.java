// Stand-in for Minecraft's MinecraftServer, integrated or dedicated: one level, its commands, its ticks,
// and the tasks handed to it from other threads, run on its own thread at the start of a tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final boolean dedicated;
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldFolder, boolean dedicated) {
        this.worldFolder = worldFolder;
        this.dedicated = dedicated;
        this.commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED);
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
