/*
 * Builds item stacks for order menus from OrderItem and OrderData. orderIcon takes an item's
 * display stack and replaces its name and lore with Texts-styled lines built by orderLore. expand
 * turns delivered quantities into stack-sized ItemStacks, and removeDeliveredFromFirst lowers the
 * delivered count of an order's first item.
 */
package com.example.donutorders.util;

import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public final class OrderStacks {
    private OrderStacks() {
    }

    public static ItemStack orderIcon(OrderItem item) {
        ItemStack stack = item.toDisplayStack();
        // Re-setting the hover name through Texts.plain makes it white and non-italic.
        stack.set(DataComponents.CUSTOM_NAME, Texts.plain(stack.getHoverName().getString()));
        stack.set(DataComponents.LORE, new ItemLore(orderLore(item)));
        return stack;
    }

    public static List<Component> orderLore(OrderItem item) {
        List<Component> lore = new ArrayList<>();
        lore.add(Texts.rgb(OrderDisplay.amount(item.getRequested()), 0xFF66).append(Texts.plain(" requested")));
        lore.add(Texts.plain(""));
        lore.add(Texts.rgb("$" + item.getPriceEach(), 0xFF66).append(Texts.plain(" each")));
        lore.add(Texts.rgb(OrderDisplay.deliveryLine(item.getRequested(), item.getDelivered()), 0xFF66));
        if (item.isComplete()) {
            lore.add(Texts.plain(""));
            lore.add(Texts.plain("Order Completed").withStyle(ChatFormatting.GRAY));
        }
        return lore;
    }

    /**
     * Splits each item's delivered count into stacks of at most its default max size, so 150 of a
     * 64-size item gives 64, 64 and 22; infinite items give 10,000 full stacks each.
     */
    public static List<ItemStack> expand(OrderData order) {
        List<ItemStack> stacks = new ArrayList<>();
        for (OrderItem item : order.getItems()) {
            int maxStack = item.getItem().getDefaultMaxStackSize();
            // Infinite orders are shown as a fixed number of full stacks.
            int remaining = item.isInfinite() ? maxStack * 10_000 : item.getDelivered();
            while (remaining > 0) {
                int take = Math.min(remaining, maxStack);
                stacks.add(new ItemStack(item.getItem(), take));
                remaining -= take;
            }
        }
        return stacks;
    }

    /**
     * Only the first item changes; infinite items are left as they are, a negative amount removes
     * nothing, and the count stops at 0.
     */
    public static void removeDeliveredFromFirst(OrderData order, int amount) {
        if (order.getItems().isEmpty()) {
            return;
        }
        OrderItem first = order.getItems().getFirst();
        if (first.isInfinite()) {
            return;
        }
        first.setDelivered(Math.max(0, first.getDelivered() - Math.max(0, amount)));
    }
}
