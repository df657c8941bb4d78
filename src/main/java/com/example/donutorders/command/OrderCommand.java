/*
 * Registers the order and orders commands, and both run openRoot. openRoot records the server and
 * refuses when RuntimeGuards rejects the server type. Otherwise it opens the player's orders menu
 * through MenuOpeners, and any exception is reported back to the command source as a failure.
 */
package com.example.donutorders.command;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.menu.MenuOpeners;
import com.example.donutorders.util.RuntimeGuards;
import com.example.donutorders.util.Texts;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class OrderCommand {
    private OrderCommand() {}

    public static void register() {
        // Runs on each command registration pass, so both literals are added to every dispatcher
        // handed over.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(Commands.literal("order")
                    .executes(ctx -> openRoot(ctx.getSource())));
            dispatcher.register(Commands.literal("orders")
                    .executes(ctx -> openRoot(ctx.getSource())));
        });
    }

    private static int openRoot(CommandSourceStack source) {
        try {
        DonutOrdersMod.rememberServer(source.getServer());
        // The guard is told whether the server is dedicated, and a false result stops before any
        // player lookup.
        if (!RuntimeGuards.ordersEnabled(source.getServer().isDedicatedServer())) {
            source.sendFailure(Texts.plain("Donut Orders is singleplayer only."));
            return 0;
        }
        // This throws when the source is not a player. The catch below tells the source why.
        ServerPlayer player = source.getPlayerOrException();
        MenuOpeners.openYourOrders(player, 0);
        // Returns 1 for the successful execution and 0 on each failure path.
        return 1;
        } catch (Exception e) {
            // Falls back to toString when the exception has no message, so the failure text is
            // never null.
            source.sendFailure(Texts.plain(e.getMessage() != null ? e.getMessage() : e.toString()));
            return 0;
        }
    }
}
