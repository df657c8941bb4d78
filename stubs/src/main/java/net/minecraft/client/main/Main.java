// Stand-in for the game itself: singleplayer (integrated server and client in one) or, with
// --dedicated, a client on a dedicated server; the world folder from --world. The player's actions
// come on standard input, one a line; after each, 5 ticks pass and the game prints what is seen.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.SignEditScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Main {
    private Main() {
    }

    /**
     * Unlike the game's main, which opens a window, this reads actions from standard input and
     * runs ticks with no real time passing.
     */
    public static void main(String[] args) throws IOException {
        List<String> options = List.of(args);
        boolean dedicated = options.contains("--dedicated");
        int world = options.indexOf("--world");
        Path worldFolder = Path.of(world >= 0 ? options.get(world + 1) : "world");
        MinecraftServer server = new MinecraftServer(worldFolder, dedicated);
        Minecraft client = new Minecraft(server);
        // A floor under the player, who stands in open air.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                server.overworld().setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, uuid, new BlockPos(0, 64, 0));
        player.getInventory().setItem(0, new ItemStack(Items.BREAD, 16));
        System.out.println("joined " + (dedicated ? "a dedicated server" : "a singleplayer world") + ", world " + worldFolder);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.strip());
            int ticks = 5 + act(client, server, player, line.strip());
            for (int i = 0; i < ticks; i++) {
                // Server and client tick by turns on one thread, with no timing, where the game
                // runs them on separate threads at 20 ticks a second.
                server.tickServer();
                client.tick();
            }
            show(client);
        }
        System.out.println("left the world");
    }

    /** Carries out one action; returns the extra ticks to wait. */
    private static int act(Minecraft client, MinecraftServer server, ServerPlayer player, String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (line.startsWith("/") ? "/" : words[0]) {
            case "/" -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            case "click" -> player.connection.handleContainerClick(Integer.parseInt(rest), 0, ContainerInput.PICKUP);
            case "throw" -> player.connection.handleContainerClick(Integer.parseInt(rest.split(" ")[0]), rest.endsWith(" all") ? 1 : 0, ContainerInput.THROW);
            case "drop" -> player.connection.handlePlayerAction(new ServerboundPlayerActionPacket(rest.equals("all")
                    ? ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS : ServerboundPlayerActionPacket.Action.DROP_ITEM));
            case "sign" -> {
                if (client.screen instanceof SignEditScreen editor) {
                    String[] lines = Arrays.copyOf(rest.split("\\|", -1), 4);
                    Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
                    player.connection.handleSignUpdate(new ServerboundSignUpdatePacket(editor.sign.getBlockPos(), editor.isFrontText, lines[0], lines[1], lines[2], lines[3]));
                    client.setScreen(null);
                }
            }
            case "close" -> {
                boolean menu = client.screen instanceof AbstractContainerScreen<?>;
                client.setScreen(null);
                if (menu) {
                    player.connection.handleContainerClose();
                }
            }
            case "wait" -> {
                return Integer.parseInt(rest);
            }
            default -> System.out.println("unknown action: " + line);
        }
        return 0;
    }

    private static void show(Minecraft client) {
        if (client.screen instanceof AbstractContainerScreen<?> screen) {
            System.out.println("screen: " + screen.getTitle().getString());
            for (int slot = 0; slot < screen.menu.getRowCount() * 9; slot++) {
                ItemStack stack = screen.menu.slots.get(slot).getItem();
                if (!stack.isEmpty()) {
                    StringBuilder b = new StringBuilder("  " + slot + ": " + stack.getCount() + " " + stack.getHoverName().getString());
                    ItemLore lore = stack.get(DataComponents.LORE);
                    if (lore != null) {
                        lore.lines().forEach(lineOfLore -> b.append(" | ").append(lineOfLore.getString()));
                    }
                    System.out.println(b);
                }
            }
        } else if (client.screen instanceof SignEditScreen editor) {
            StringBuilder b = new StringBuilder("sign at " + editor.sign.getBlockPos() + ":");
            for (int i = 0; i < 4; i++) {
                Component message = editor.sign.getText(editor.isFrontText).getMessage(i);
                b.append(i == 0 ? " " : " | ").append(message.getString());
            }
            System.out.println(b);
        } else {
            System.out.println("screen: none");
        }
    }
}
