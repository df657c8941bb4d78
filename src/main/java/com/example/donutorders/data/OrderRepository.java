/*
 * Keeps every player's orders for one server in memory and stores them in a text file in the
 * world's data folder. get loads the file once per server and caches the result. Callers then
 * change the returned lists in place and call save or saveAndCheck, which rewrite the whole file.
 * Each line holds the player id, order id, creation time and a comma-separated item list. Each
 * item is its registry id followed by requested, price, delivered and completedAt, all separated
 * by colons.
 */
package com.example.donutorders.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

public final class OrderRepository {
    private static final Map<MinecraftServer, OrderRepository> CACHE = new WeakHashMap<>();

    /**
     * Each player's list is kept newest first: load sorts by createdAt descending, and createOrder
     * inserts at the front.
     */
    private final Map<UUID, List<OrderData>> ordersByPlayer = new HashMap<>();

    public static OrderRepository get(MinecraftServer server) {
        // Loaded from disk only on first access per server instance. An entry goes once its
        // server is no longer referenced.
        return CACHE.computeIfAbsent(server, OrderRepository::load);
    }

    private static OrderRepository load(MinecraftServer server) {
        OrderRepository repository = new OrderRepository();
        Path path = getPath(server);
        if (!Files.exists(path)) {
            return repository;
        }
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                // The limit of 4 keeps everything after the third bar in the items field. An order
                // with no items is written with an empty last field, which still yields four
                // parts.
                String[] parts = line.split("\\|", 4);
                // Lines with fewer than four fields are skipped without stopping the load.
                if (parts.length < 4) continue;
                UUID playerId = UUID.fromString(parts[0]);
                UUID orderId = UUID.fromString(parts[1]);
                long createdAt = Long.parseLong(parts[2]);
                List<OrderItem> items = parseItems(parts[3], createdAt);
                OrderData order = new OrderData(orderId, playerId, items, createdAt);
                // Confirmed is not stored, so it is rebuilt from whether any item survived
                // parsing.
                order.setConfirmed(!items.isEmpty());
                repository.ordersByPlayer.computeIfAbsent(playerId, ignored -> new ArrayList<>()).add(order);
            }
        } catch (Exception ignored) {
        }
        // Sorting after the read restores newest-first order whatever order the file's lines were
        // in.
        for (List<OrderData> orders : repository.ordersByPlayer.values()) {
            orders.sort(Comparator.comparingLong(OrderData::getCreatedAt).reversed());
        }
        return repository;
    }

    public void save(MinecraftServer server) {
        saveAndCheck(server);
    }

    /**
     * Builds every line before touching the disk, then creates the data folder if needed and
     * overwrites the file. Returns false on an IOException.
     */
    public boolean saveAndCheck(MinecraftServer server) {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<UUID, List<OrderData>> entry : ordersByPlayer.entrySet()) {
            UUID playerId = entry.getKey();
            for (OrderData order : entry.getValue()) {
                lines.add(playerId + "|" + order.getId() + "|" + order.getCreatedAt() + "|" + serializeItems(order.getItems()));
            }
        }
        try {
            Files.createDirectories(getPath(server).getParent());
            Files.write(getPath(server), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public List<OrderData> getOrders(UUID playerId) {
        // Creates and stores an empty list for an unknown player, so the returned list is live and
        // changes to it are saved later.
        return ordersByPlayer.computeIfAbsent(playerId, ignored -> new ArrayList<>());
    }

    public OrderData createOrder(UUID playerId, long createdAt) {
        OrderData o = OrderData.create(playerId, createdAt);
        getOrders(playerId).add(0, o);
        return o;
    }

    public Optional<OrderData> findOrder(UUID playerId, UUID orderId) {
        return getOrders(playerId).stream().filter(order -> order.getId().equals(orderId)).findFirst();
    }

    public boolean removeOrder(UUID playerId, UUID orderId) {
        // Returns whether anything was removed; the change reaches disk only on the next save.
        return getOrders(playerId).removeIf(order -> order.getId().equals(orderId));
    }

    private static List<OrderItem> parseItems(String encoded, long createdAt) {
        List<OrderItem> items = new ArrayList<>();
        if (encoded == null || encoded.isBlank()) return items;
        for (String part : encoded.split(",")) {
            String[] itemParts = part.split(":");
            // An entry needs at least namespace, path and requested count, and shorter entries are
            // skipped.
            if (itemParts.length < 3) continue;
            Identifier id = Identifier.fromNamespaceAndPath(itemParts[0], itemParts[1]);
            Item item = BuiltInRegistries.ITEM.getValue(id);
            // Entries that resolve to null or to air are dropped.
            if (item == null || item == Items.AIR) continue;
            // Defaults fill in missing fields: requested 0, price 50, delivered equal to a
            // positive requested count or else 0, and completedAt 0 only for a finite item with
            // nothing delivered, otherwise createdAt. For example, "minecraft:stone:10" loads as
            // 10 requested, price 50, 10 delivered, completed at createdAt.
            int requested = parseInt(itemParts, 2, 0);
            int price = parseInt(itemParts, 3, 50);
            int delivered = parseInt(itemParts, 4, requested <= 0 ? 0 : requested);
            long completedAt = parseLong(itemParts, 5, delivered <= 0 && requested > 0 ? 0L : createdAt);
            items.add(new OrderItem(item, requested, price, delivered, completedAt));
        }
        return items;
    }

    private static String serializeItems(List<OrderItem> items) {
        // The registry key prints as namespace:path, so each item yields the six colon-separated
        // fields that parseItems reads by index. An empty list becomes an empty string.
        return items.stream()
                .map(item -> BuiltInRegistries.ITEM.getKey(item.getItem()) + ":" + item.getRequested() + ":" + item.getPriceEach() + ":" + item.getDelivered() + ":" + item.getCompletedAt())
                .reduce((a, b) -> a + "," + b)
                .orElse("");
    }

    /**
     * Returns the fallback when the field is absent or is not a valid int, such as "abc" or a
     * value beyond int range.
     */
    private static int parseInt(String[] values, int index, int fallback) {
        if (index >= values.length) return fallback;
        try {
            return Integer.parseInt(values[index]);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static long parseLong(String[] values, int index, long fallback) {
        if (index >= values.length) return fallback;
        try {
            return Long.parseLong(values[index]);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static Path getPath(MinecraftServer server) {
        // The file is data/donut_orders.txt under the world root.
        return server.getWorldPath(LevelResource.ROOT).resolve("data").resolve("donut_orders.txt");
    }
}
