/*
 * End-to-end tests that start the game in a child JVM, write one action per line to its standard
 * input, and check what it printed after each action. play builds the command from the test JVM's
 * own java binary and classpath, requires exit code 0, and splits the output on the prompt. Index
 * 0 is what joining printed, and each later index is the output of one action. seed writes an
 * orders file into the temporary world before a run, and orders gives that file's path for checks
 * after it.
 */
package com.example.donutorders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the mod, played as a player would: the game started through the stand-in launcher in
 * a child JVM, the actions on its standard input.
 */
class JobsTest {
    /**
     * Name-based UUID of the text OfflinePlayer:Player. Seeded orders use it as the owner and then
     * show up in the player's menu, so the game's player must carry this id.
     */
    static final UUID PLAYER = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    /**
     * Screen-title lines as the game prints them. The tests recognise each menu by these.
     */
    static final String YOUR_ORDERS = "screen: ᴏʀᴅᴇʀꜱ → ʏᴏᴜʀ ᴏʀᴅᴇʀꜱ";
    static final String NEW_ORDER = "screen: ᴏʀᴅᴇʀꜱ → ɴᴇᴡ ᴏʀᴅᴇʀ";
    static final String SELECT_ITEM = "screen: ᴏʀᴅᴇʀꜱ → ꜱᴇʟᴇᴄᴛ ɪᴛᴇᴍ";
    static final String EDIT_ORDER = "screen: ᴏʀᴅᴇʀꜱ → ᴇᴅɪᴛ ᴏʀᴅᴇʀ";

    @TempDir
    Path world;

    /** What the game printed after each action: index 0 on joining, then one entry an action. */
    static List<String> play(Path world, boolean dedicated, String... actions) throws Exception {
        // Using the same java and classpath as the test JVM lets the child find the mod and the
        // game classes under test.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher", "--world", world.toString()));
        if (dedicated) {
            command.add("--dedicated");
        }
        // Standard error is merged into the output, so failures appear in the assertion message.
        // They also count toward the prompt split.
        Process game = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", actions) + "\n");
        }
        // The whole output is read before waitFor, so the child cannot stall on a full output pipe
        // while the test waits.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), out);
        // Each action's output follows a newline-and-prompt marker, so three actions give four
        // entries.
        List<String> seen = List.of(out.split("\n> "));
        assertEquals(actions.length + 1, seen.size(), out);
        return seen;
    }

    List<String> play(String... actions) throws Exception {
        return play(world, false, actions);
    }

    void seed(String... items) throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // Each line holds owner, order id, a number and the item entries. The third field is
            // 1000, 1001 and so on, and orders are listed by it highest first (see RulesTest).
            lines.add(PLAYER + "|" + UUID.randomUUID() + "|" + (1000 + i) + "|" + items[i]);
        }
        Files.createDirectories(world.resolve("data"));
        Files.write(orders(), lines);
    }

    Path orders() {
        return world.resolve("data").resolve("donut_orders.txt");
    }

    @Test
    void loadRunsBothEntrypointsAndAppliesBothMixins() throws Exception {
        // Index 1 is /orders, 2 the drop, 3 the wait and 4 the click. An open menu must swallow
        // the drop, and after 10 ticks a click must not grab the mouse; these are the effects that
        // show both entrypoints and both mixins are active.
        List<String> seen = play("/orders", "drop", "wait 10", "click 0");
        assertTrue(seen.get(1).contains(YOUR_ORDERS), seen.get(1));
        assertFalse(seen.get(2).contains("dropped:"), seen.get(2));
        assertFalse(seen.get(4).contains("mouse: grabbed"), seen.get(4));
    }

    @Test
    void openOrdersInSingleplayerOnly() throws Exception {
        seed("minecraft:diamond:5:100");
        String seen = play("/order").get(1);
        assertTrue(seen.contains(YOUR_ORDERS + "\n  0: 5 Diamond | 5 requested |") && seen.contains("  1: 1 ɴᴇᴡ ᴏʀᴅᴇʀ"), seen);

        // The same world run as a dedicated server gets a failure message and no screen.
        seen = play(world, true, "/orders").get(1);
        assertTrue(seen.contains("failure: Donut Orders is singleplayer only.\nscreen: none"), seen);
    }

    @Test
    void newOrderIsConfirmedAndSaved() throws Exception {
        // In the A-Z catalog, Apple is slot 0 and Arrow slot 1. Amount 64 and price 7 give a total
        // of 64 × 7 = 448, shown once the price is set (index 8), and slot 16 confirms (index 9).
        List<String> seen = play("/orders", "click 0", "click 12", "click 1", "click 13", "sign ++++++++++++|Amount|64|",
                "click 14", "sign ++++++++++++|Price|7|", "click 16");
        assertTrue(seen.get(8).contains("(Total: $448)"), seen.get(8));
        assertTrue(seen.get(9).contains("chat: You ordered 64 Arrow\n" + YOUR_ORDERS
                + "\n  0: 64 Arrow | 64 requested |  | $7 each | 64/64 delivered |  | Order Completed"), seen.get(9));
        String line = Files.readString(orders());
        assertTrue(line.startsWith(PLAYER + "|") && line.contains("|minecraft:arrow:64:7:64:"), line);
    }

    @Test
    void closingOrCancellingNewOrderDropsTheDraft() throws Exception {
        // Closing the new-order screen (index 3) and clicking its slot 10 (index 5) both return to
        // Your Orders with no order added. The orders file is left empty.
        List<String> seen = play("/orders", "click 0", "close", "click 0", "click 10");
        assertTrue(seen.get(3).contains(YOUR_ORDERS + "\n  0: 1 ɴᴇᴡ ᴏʀᴅᴇʀ"), seen.get(3));
        assertTrue(seen.get(5).contains(YOUR_ORDERS + "\n  0: 1 ɴᴇᴡ ᴏʀᴅᴇʀ"), seen.get(5));
        assertEquals("", Files.readString(orders()));
    }

    @Test
    void catalogPagesSortsFiltersSearchesAndPicks() throws Exception {
        // Slot 53 pages forward and 45 back, and the catalog fits two pages. Each click on 48
        // reorders: first Z-A with Writable Book on top, then highest price first. Slot 49 steps
        // the filter and 50 opens the search sign. Closing the catalog returns to the new order,
        // reopening it shows no search, and slot 0 after another filter step is Diamond Pickaxe.
        List<String> seen = play("/orders", "click 0", "click 12", "click 53", "click 45", "click 48", "click 48", "click 49",
                "click 50", "sign ++++++++++++|Search|PANE|", "close", "click 12", "click 49", "click 0");
        assertTrue(seen.get(3).contains(SELECT_ITEM + "\n  0: 1 Apple | Click to select") && seen.get(3).contains("  53: 1 ɴᴇxᴛ")
                && !seen.get(3).contains("  45: "), seen.get(3));
        assertTrue(seen.get(4).contains("  45: 1 ʙᴀᴄᴋ") && !seen.get(4).contains("  53: "), seen.get(4));
        assertTrue(seen.get(5).contains("  0: 1 Apple"), seen.get(5));
        assertTrue(seen.get(6).contains("  0: 1 Writable Book"), seen.get(6));
        assertTrue(seen.get(7).contains("  0: 1 Netherite Ingot |") && seen.get(7).contains("  1: 1 Diamond |") && seen.get(7).contains("  3: 1 Gold Ingot"), seen.get(7));
        assertTrue(seen.get(8).contains("  0: 1 Birch Log"), seen.get(8));
        assertTrue(seen.get(10).contains("  0: 1 Gray Stained Glass Pane") && seen.get(10).contains("  2: 1 Red Stained Glass Pane")
                && !seen.get(10).contains("  3: ") && seen.get(10).contains("| PANE"), seen.get(10));
        assertTrue(seen.get(11).contains(NEW_ORDER), seen.get(11));
        assertTrue(seen.get(12).contains("No active search"), seen.get(12));
        assertTrue(seen.get(14).contains(NEW_ORDER) && seen.get(14).contains("(Diamond Pickaxe)"), seen.get(14));
    }

    @Test
    void signPromptPutsTheSpotBackAndKeepsDigits() throws Exception {
        // The sign appears at 0 66 0, two blocks above the player, pre-filled with the current
        // value. Only digits are kept: 1,250 pcs gives 1250, lots gives 0 (shown as ∞), and $-30
        // gives 30.
        List<String> seen = play("/orders", "click 0", "click 13", "sign ++++++++++++|Amount|1,250 pcs|", "click 13",
                "sign ++++++++++++|Amount|lots|", "click 14", "sign ++++++++++++|Price|$-30|");
        assertTrue(seen.get(2).contains("(∞)"), seen.get(2));
        assertTrue(seen.get(3).contains("sign at 0 66 0: ++++++++++++ | Amount | 0 | "), seen.get(3));
        assertTrue(seen.get(4).contains(NEW_ORDER) && seen.get(4).contains("(1250)"), seen.get(4));
        assertTrue(seen.get(5).contains("sign at 0 66 0: ++++++++++++ | Amount | 1250 | "), seen.get(5));
        assertTrue(seen.get(6).contains("(∞)"), seen.get(6));
        assertTrue(seen.get(8).contains("($30)"), seen.get(8));
    }

    @Test
    void editOrderShowsTheOrderAndClosesToYourOrders() throws Exception {
        seed("minecraft:bread:3:2");
        // Slot 0 opens Edit Order for the seeded bread, with Collect at 13 and Cancel at 16, and
        // closing it returns to Your Orders.
        List<String> seen = play("/orders", "click 0", "close");
        assertTrue(seen.get(2).contains(EDIT_ORDER) && seen.get(2).contains("  10: 3 Bread | 3 requested")
                && seen.get(2).contains("  13: 1 ᴄᴏʟʟᴇᴄᴛ") && seen.get(2).contains("  16: 1 ᴄᴀɴᴄᴇʟ"), seen.get(2));
        assertTrue(seen.get(3).contains(YOUR_ORDERS), seen.get(3));
    }

    @Test
    void collectThrowsItemsUntilTheOrderGoes() throws Exception {
        // The seeded entry has no delivered field, so delivered is the amount, 66, shown as stacks
        // of 64 and 2. Throwing 1 and then 64 leaves 1, which Edit Order shows as 1/66. Throwing
        // that last one removes the order and empties the file.
        seed("minecraft:stone:66:1");
        List<String> seen = play("/orders", "click 0", "click 13", "throw 1", "throw 0 all", "close", "click 13", "throw 0");
        assertTrue(seen.get(3).contains("  0: 64 Stone\n  1: 2 Stone\n"), seen.get(3));
        assertTrue(seen.get(4).contains("dropped: 1 Stone at 0 64 0") && seen.get(4).contains("  1: 1 Stone\n"), seen.get(4));
        assertTrue(seen.get(5).contains("dropped: 64 Stone") && !seen.get(5).contains("  0: "), seen.get(5));
        assertTrue(seen.get(6).contains(EDIT_ORDER) && seen.get(6).contains("| 1/66 delivered"), seen.get(6));
        assertTrue(seen.get(8).contains("dropped: 1 Stone") && seen.get(8).contains(YOUR_ORDERS + "\n  0: 1 ɴᴇᴡ ᴏʀᴅᴇʀ"), seen.get(8));
        assertEquals("", Files.readString(orders()));
    }

    @Test
    void cancelOrderRemovesItAfterConfirmation() throws Exception {
        seed("minecraft:apple:4:3");
        // Slot 16 asks for confirmation first. Go Back at 15 and closing the confirmation both
        // return to Edit Order, and only Cancel Order at 11 removes the order.
        List<String> seen = play("/orders", "click 0", "click 16", "click 15", "click 16", "close", "click 16", "click 11");
        assertTrue(seen.get(3).contains("  11: 1 ᴄᴀɴᴄᴇʟ ᴏʀᴅᴇʀ") && seen.get(3).contains("  15: 1 ɢᴏ ʙᴀᴄᴋ"), seen.get(3));
        assertTrue(seen.get(4).contains(EDIT_ORDER), seen.get(4));
        assertTrue(seen.get(6).contains(EDIT_ORDER), seen.get(6));
        assertTrue(seen.get(8).contains("chat: You cancelled the order successfully.\n" + YOUR_ORDERS + "\n  0: 1 ɴᴇᴡ ᴏʀᴅᴇʀ"), seen.get(8));
        assertEquals("", Files.readString(orders()));
    }

    @Test
    void ordersAreKeptAcrossRestarts() throws Exception {
        // Three game runs on one world. An order of 9 with no item picked saves as Stone. A second
        // order with Apple and no amount saves as infinite, and by then New Order has moved to
        // slot 1. The third run reads both from the file, newest first.
        play("/orders", "click 0", "click 13", "sign ++++++++++++|Amount|9|", "click 16");
        play("/orders", "click 1", "click 12", "click 0", "click 16");
        String seen = play("/orders").get(1);
        assertTrue(seen.contains("  0: 1 Apple | ∞ requested") && seen.contains("  1: 9 Stone | 9 requested"), seen);
    }

    @Test
    void dropWithNoSlotIsRefusedOnlyWhileAnOrdersMenuIsOpen() throws Exception {
        // The player holds 16 bread. One drop outside a menu works, a whole-stack drop is refused
        // while Your Orders is open, and after closing it the remaining 15 drop.
        List<String> seen = play("drop", "/orders", "drop all", "close", "drop all");
        assertTrue(seen.get(1).contains("dropped: 1 Bread"), seen.get(1));
        assertFalse(seen.get(3).contains("dropped:"), seen.get(3));
        assertTrue(seen.get(5).contains("dropped: 15 Bread"), seen.get(5));
    }

    @Test
    void cursorIsNotGrabbedBetweenOrdersMenus() throws Exception {
        seed("minecraft:stone:1:1");
        // Moves from Your Orders to Edit Order, to the cancel confirmation and back with Go Back,
        // waiting 20 ticks after each step. No output before the final close may report a grabbed
        // mouse, and that close lands on Your Orders.
        List<String> seen = play("/orders", "wait 20", "click 0", "wait 20", "click 16", "wait 20", "click 15", "close");
        assertFalse(String.join("", seen.subList(0, 8)).contains("mouse: grabbed"), String.join("\n> ", seen));
        assertTrue(seen.get(8).contains(YOUR_ORDERS), seen.get(8));
    }
}
