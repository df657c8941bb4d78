// Stand-in for Minecraft's CommandSourceStack: a player running a command on a server.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Returns the stored player, even null; the game throws for a source that is not a player.
     */
    public ServerPlayer getPlayerOrException() {
        return player;
    }

    public void sendFailure(Component message) {
        System.out.println("failure: " + message.getString());
    }
}
