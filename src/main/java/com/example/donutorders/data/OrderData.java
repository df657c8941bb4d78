/*
 * Holds one player's order: its ids, its creation time, a mutable list of OrderItem and a
 * confirmed flag. OrderRepository builds and saves these, and setSingleItem turns an order into a
 * one-item order that is already complete.
 */
package com.example.donutorders.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.Item;

public final class OrderData {
    private final UUID id;
    private final UUID playerId;
    /**
     * The constructor keeps the passed list itself, so changes through getItems or setSingleItem
     * act on that same list.
     */
    private final List<OrderItem> items;
    private final long createdAt;
    /**
     * Not written to disk; on load OrderRepository sets it true exactly when the order has items.
     */
    private boolean confirmed;

    public OrderData(UUID id, UUID playerId, List<OrderItem> items, long createdAt) {
        this.id = id;
        this.playerId = playerId;
        this.items = items;
        this.createdAt = createdAt;
    }

    public static OrderData create(UUID playerId, long createdAt) {
        return new OrderData(UUID.randomUUID(), playerId, new ArrayList<>(), createdAt);
    }

    public UUID getId() { return id; }
    public UUID getPlayerId() { return playerId; }
    public List<OrderItem> getItems() { return items; }
    public long getCreatedAt() { return createdAt; }
    public boolean isConfirmed() { return confirmed; }
    public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }

    public void setSingleItem(Item item, int amount, int priceEach) {
        // Uses the wall clock, so the completion stamp is the current time in milliseconds.
        setSingleItem(item, amount, priceEach, System.currentTimeMillis());
    }

    public void setSingleItem(Item item, int amount, int priceEach, long nowMillis) {
        // Clears first, so afterwards the order holds exactly one item whatever it held before.
        items.clear();
        OrderItem orderItem = new OrderItem(item, amount, priceEach);
        orderItem.completeInstantly(nowMillis);
        items.add(orderItem);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
