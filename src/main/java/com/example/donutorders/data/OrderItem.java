/*
 * One line of an order: the item, how many are requested, the price per unit, how many are
 * delivered and when it completed. A requested count of zero or less marks the line as infinite,
 * and an infinite line always counts as complete.
 */
package com.example.donutorders.data;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class OrderItem {
    private final Item item;
    private int requested;
    private int priceEach;
    private int delivered;
    private long completedAt;

    public OrderItem(Item item, int requested, int priceEach) {
        // The short form treats a new line as fully delivered. Requested 5 gives delivered 5,
        // requested 0 or less gives delivered 0, and completedAt starts at 0.
        this(item, requested, priceEach, requested <= 0 ? 0 : requested, 0L);
    }

    public OrderItem(Item item, int requested, int priceEach, int delivered, long completedAt) {
        this.item = item;
        this.requested = requested;
        // Price, delivered and completedAt are clamped to zero or more. Requested is stored as
        // given, because non-positive values carry the infinite meaning.
        this.priceEach = Math.max(0, priceEach);
        this.delivered = Math.max(0, delivered);
        this.completedAt = Math.max(0L, completedAt);
    }

    public Item getItem() {
        return item;
    }

    public int getRequested() {
        return requested;
    }

    public int getPriceEach() {
        return priceEach;
    }

    public int getDelivered() {
        return delivered;
    }

    public long getCompletedAt() {
        return completedAt;
    }

    public boolean isInfinite() {
        return requested <= 0;
    }

    public boolean isComplete() {
        return isInfinite() || delivered >= requested;
    }

    public void setRequested(int requested) {
        this.requested = requested;
    }

    public void setPriceEach(int priceEach) {
        this.priceEach = Math.max(0, priceEach);
    }

    public void setDelivered(int delivered) {
        this.delivered = Math.max(0, delivered);
    }

    public void setCompletedAt(long completedAt) {
        this.completedAt = Math.max(0L, completedAt);
    }

    public void addRequested(int amount) {
        // Not clamped: requested 3 plus -3 gives 0, which isInfinite then reports as infinite.
        requested += amount;
    }

    public void completeInstantly(long nowMillis) {
        if (!isInfinite()) {
            delivered = Math.max(0, requested);
        }
        // The stamp is at least 1, which keeps it apart from the 0 a line without a completion
        // stamp holds.
        completedAt = Math.max(1L, nowMillis);
    }

    public ItemStack toDisplayStack() {
        // The stack count is requested clamped between 1 and the item's max stack size, and an
        // infinite line shows as 1. For example, 200 requested with a max stack of 64 shows 64.
        return new ItemStack(item, Math.max(1, Math.min(requested <= 0 ? 1 : requested, item.getDefaultMaxStackSize())));
    }
}
