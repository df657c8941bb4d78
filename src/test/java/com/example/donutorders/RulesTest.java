/*
 * Tests the mod's order storage, sign prompts, catalog and collect menu in the test JVM, against a
 * fresh temporary world, server, client and player at 0 64 0 before each test. They cover how
 * order-file lines are parsed and ordered, and that the repository lets a discarded server be
 * collected. They also cover how sign text becomes draft amount, price and search, the catalog's
 * query, filters and sorts, and how collecting throws, picks up, saves and rolls back on a failed
 * save.
 */
package com.example.donutorders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderItem;
import com.example.donutorders.data.OrderRepository;
import com.example.donutorders.data.SessionState;
import com.example.donutorders.data.SessionState.FilterMode;
import com.example.donutorders.data.SessionState.PromptType;
import com.example.donutorders.data.SessionState.SortMode;
import com.example.donutorders.menu.CollectItemsMenu;
import com.example.donutorders.search.SearchSignManager;
import com.example.donutorders.util.ItemCatalog;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, run in this JVM against the stand-in game. */
class RulesTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer player;

    @BeforeEach
    void join() {
        server = new MinecraftServer(world, false);
        new Minecraft(server);
        player = new ServerPlayer(server, UUID.randomUUID(), new BlockPos(0, 64, 0));
        // Makes this server the one DonutOrdersMod.getCurrentServer returns.
        DonutOrdersMod.rememberServer(server);
    }

    @Test
    void orderFileLinesGetDefaultsDropUnknownItemsAndLoadNewestFirst() throws Exception {
        UUID oldest = UUID.randomUUID();
        UUID newest = UUID.randomUUID();
        UUID middle = UUID.randomUUID();
        Files.createDirectories(world.resolve("data"));
        // The lines are written out of order by their third field. The second line lists an
        // unknown item before the diamond, separated by a comma.
        Files.write(world.resolve("data").resolve("donut_orders.txt"), List.of(
                player.getUUID() + "|" + oldest + "|100|minecraft:stone:10",
                player.getUUID() + "|" + newest + "|300|minecraft:no_such_item:5:1,minecraft:diamond:0:2",
                player.getUUID() + "|" + middle + "|200|minecraft:emerald:8:3:0"));

        List<OrderData> orders = OrderRepository.get(server).getOrders(player.getUUID());

        // Loaded highest third field first: 300, then 200, then 100.
        assertEquals(List.of(newest, middle, oldest), orders.stream().map(OrderData::getId).toList());
        OrderItem stone = orders.get(2).getItems().getFirst();
        // minecraft:stone:10 gives only an amount. The price defaults to 50, delivered to the
        // amount (10), and the completion value to the line's own 100.
        assertEquals(List.of(50, 10, 100L), List.of(stone.getPriceEach(), stone.getDelivered(), stone.getCompletedAt()));
        // The unknown item is dropped without losing the order's other entry.
        assertEquals(1, orders.get(0).getItems().size());
        OrderItem diamond = orders.get(0).getItems().getFirst();
        // Amount 0 makes the diamond infinite. Delivered follows the amount to 0, and completion
        // takes the line's 300.
        assertEquals(List.of(Items.DIAMOND, 0, 300L), List.of(diamond.getItem(), diamond.getDelivered(), diamond.getCompletedAt()));
        assertTrue(diamond.isInfinite());
        OrderItem emerald = orders.get(1).getItems().getFirst();
        // Explicit zeros for delivered and completion are kept, so the emerald order of 8 is not
        // complete.
        assertEquals(List.of(0, 0L), List.of(emerald.getDelivered(), emerald.getCompletedAt()));
        assertFalse(emerald.isComplete());
    }

    @Test
    void ordersOfAServerThatIsGoneAreLetGo() throws Exception {
        MinecraftServer left = new MinecraftServer(world, false);
        // The repository is used with a server only this test refers to.
        OrderRepository.get(left).createOrder(player.getUUID(), 1);
        WeakReference<MinecraftServer> gone = new WeakReference<>(left);
        left = null;
        // Garbage collection is requested up to 50 times, 10 ms apart. The server must then be
        // collected, so the repository may not hold it strongly.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(gone.get());
    }

    /** Opens a prompt, answers it with these sign lines, and checks the sign's spot is air again. */
    void answer(PromptType type, String... lines) {
        // openPrompt must succeed and record a pending prompt that carries the sign's position.
        assertTrue(SearchSignManager.openPrompt(player, UUID.randomUUID(), type, "Label", "0"));
        BlockPos sign = SessionState.getPendingPrompt(player.getUUID()).orElseThrow().signPos();
        // Text for a different position, one block up, must leave the prompt pending.
        SearchSignManager.handleSignText(player, sign.above(1), lines, true);
        assertTrue(SessionState.getPendingPrompt(player.getUUID()).isPresent());
        // Text for the sign's own position ends the prompt, and the sign block must be air again.
        SearchSignManager.handleSignText(player, sign, lines, true);
        assertTrue(SessionState.getPendingPrompt(player.getUUID()).isEmpty());
        assertTrue(player.level().getBlockState(sign).isAir());
    }

    @Test
    void promptKeepsWhatThePlayerTyped() {
        UUID id = player.getUUID();
        // Only digits count, so " 1,250$ " gives 1250.
        answer(PromptType.AMOUNT, "++++++++++++", "Amount", " 1,250$ ", "");
        assertEquals(1250, SessionState.getDraftAmount(id));
        // A line with no digits gives 0.
        answer(PromptType.AMOUNT, "++++++++++++", "Amount", "", "");
        assertEquals(0, SessionState.getDraftAmount(id));
        // The minus sign is dropped, giving 5.
        answer(PromptType.PRICE, "++++++++++++", "Price", "-5", "");
        assertEquals(5, SessionState.getDraftPrice(id));
        // Eleven digits are more than an int holds, and the price comes out 0.
        answer(PromptType.PRICE, "++++++++++++", "Price", "99999999999", "");
        assertEquals(0, SessionState.getDraftPrice(id));
        // Search text is trimmed, and here the fourth line, price, is not added.
        answer(PromptType.SEARCH, "++++++++++++", "Search", " gold ", "price");
        assertEquals("gold", SessionState.getSearch(id).orElseThrow());
        // Here the third and fourth lines are joined with a space.
        answer(PromptType.SEARCH, "++++++++++++", "Search", "iron", "ingot");
        assertEquals("iron ingot", SessionState.getSearch(id).orElseThrow());
    }

    static List<String> names(List<Item> items) {
        return items.stream().map(ItemCatalog::itemName).toList();
    }

    @Test
    void catalogMatchesQueryFiltersAndSortOrders() {
        // A blank query keeps every item except air.
        List<Item> all = ItemCatalog.filtered("", SortMode.AZ, FilterMode.ALL);
        assertFalse(all.contains(Items.AIR));
        assertTrue(all.size() > 45);
        List<String> az = names(all);
        // The A-Z list must equal its own case-insensitive sort, and Z-A its exact reverse.
        assertEquals(az.stream().sorted(String.CASE_INSENSITIVE_ORDER).toList(), az);
        assertEquals(az.reversed(), names(ItemCatalog.filtered(" ", SortMode.ZA, FilterMode.ALL)));
        // Case and surrounding spaces in the query are ignored.
        assertEquals(List.of("Diamond", "Diamond Pickaxe", "Diamond Sword"), names(ItemCatalog.filtered(" dIaMoNd ", SortMode.AZ, FilterMode.ALL)));
        // The four priced items come first by price, then Apple as the first of the price-1 items
        // by name.
        assertEquals(List.of("Netherite Ingot", "Diamond", "Emerald", "Gold Ingot", "Apple"),
                names(ItemCatalog.filtered("", SortMode.HIGHEST_PRICE, FilterMode.ALL)).subList(0, 5));
        List<String> lowest = names(ItemCatalog.filtered("", SortMode.LOWEST_PRICE, FilterMode.ALL));
        // Lowest price starts with the price-1 items by name and ends with the dearest item.
        assertEquals(List.of("Apple", "Arrow"), lowest.subList(0, 2));
        assertEquals("Netherite Ingot", lowest.getLast());

        assertTrue(ItemCatalog.filtered("", SortMode.AZ, FilterMode.BLOCKS).stream().allMatch(item -> item instanceof BlockItem));
        assertTrue(ItemCatalog.filtered("", SortMode.AZ, FilterMode.FOOD).stream().allMatch(item -> item.components().has(DataComponents.FOOD)));
        // The iron sword shows only under COMBAT, not under TOOLS.
        assertEquals(List.of("Iron Hoe", "Iron Pickaxe", "Iron Shovel"), names(ItemCatalog.filtered("iron", SortMode.AZ, FilterMode.TOOLS)));
        assertEquals(List.of("Iron Sword"), names(ItemCatalog.filtered("iron", SortMode.AZ, FilterMode.COMBAT)));
        assertEquals(List.of("Lingering Potion", "Potion", "Splash Potion"), names(ItemCatalog.filtered("", SortMode.AZ, FilterMode.POTIONS)));
        assertEquals(List.of("Book", "Enchanted Book", "Writable Book"), names(ItemCatalog.filtered("", SortMode.AZ, FilterMode.BOOKS)));
        // Ingredient paths match by suffix: iron_ingot and iron_nugget.
        assertEquals(List.of("Iron Ingot", "Iron Nugget"), names(ItemCatalog.filtered("iron", SortMode.AZ, FilterMode.INGREDIENTS)));
        assertEquals(List.of("Bucket", "Water Bucket"), names(ItemCatalog.filtered("bucket", SortMode.AZ, FilterMode.UTILITIES)));
    }

    OrderData order(int amount) {
        // Creates an order for the player, then makes it a single stone entry of the given amount
        // at price 1.
        OrderData order = OrderRepository.get(server).createOrder(player.getUUID(), 1);
        order.setSingleItem(Items.STONE, amount, 1);
        return order;
    }

    @Test
    void collectingThrowsAndDropsLootThenRemovesTheOrderAtZero() throws Exception {
        // 2945 = 64 × 46 + 1 stone. Delivered starts at 2945.
        OrderData order = order(64 * 46 + 1);
        SimpleContainer top = new SimpleContainer(54);
        CollectItemsMenu menu = new CollectItemsMenu(1, player.getInventory(), top, order.getId(), 0);
        OrderItem item = order.getItems().getFirst();

        // THROW with button 0 drops one item and with button 1 the whole stack. So delivered goes
        // to 2944 and then to 2880.
        menu.clicked(0, 0, ContainerInput.THROW, player);
        assertEquals(64 * 46, item.getDelivered());
        assertEquals(63, top.getItem(0).getCount());
        menu.clicked(1, 1, ContainerInput.THROW, player);
        assertEquals(64 * 45, item.getDelivered());
        assertTrue(top.getItem(1).isEmpty());

        // Slot 52 takes everything shown. Delivered lands at 65 = 2945 − 2880, which proves 45
        // stacks of 64 were shown.
        menu.clicked(52, 0, ContainerInput.PICKUP, player);
        assertEquals(65, item.getDelivered());
        assertTrue(top.getItem(2).isEmpty());
        assertTrue(Files.readString(world.resolve("data").resolve("donut_orders.txt")).contains("minecraft:stone:2945:1:65:"));
        // The shown slots are empty now, so a second click takes nothing until a menu is reopened.
        menu.clicked(52, 0, ContainerInput.PICKUP, player);
        assertEquals(65, item.getDelivered());

        // A new menu on the same container shows the remaining 65 as 64 in slot 0 and 1 in slot 1.
        // Throwing both stacks brings delivered to 0, which removes the order and empties the
        // file.
        CollectItemsMenu next = new CollectItemsMenu(2, player.getInventory(), top, order.getId(), 0);
        next.clicked(0, 1, ContainerInput.THROW, player);
        next.clicked(1, 1, ContainerInput.THROW, player);
        assertTrue(OrderRepository.get(server).findOrder(player.getUUID(), order.getId()).isEmpty());
        assertEquals("", Files.readString(world.resolve("data").resolve("donut_orders.txt")));
    }

    @Test
    void collectingPutsTheCountBackWhenTheSaveFails() throws Exception {
        // A plain file named data takes the folder's place, so saving fails.
        Files.writeString(world.resolve("data"), "not a folder");
        OrderData order = order(1);
        SimpleContainer top = new SimpleContainer(54);
        CollectItemsMenu menu = new CollectItemsMenu(1, player.getInventory(), top, order.getId(), 0);

        // After the failed save, the throw is undone: delivered stays 1, the slot keeps its item,
        // and the order is still listed.
        menu.clicked(0, 1, ContainerInput.THROW, player);

        assertEquals(1, order.getItems().getFirst().getDelivered());
        assertEquals(1, top.getItem(0).getCount());
        assertEquals(List.of(order), OrderRepository.get(server).getOrders(player.getUUID()));
    }
}
