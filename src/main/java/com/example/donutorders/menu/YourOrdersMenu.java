/*
 * Lists the player's orders as icons in a 27-slot screen, one per slot for up to 26 orders, and
 * places a New Order button in the next free slot. redraw and the click handler each rebuild the
 * list the same way, skipping empty orders and saving, so a clicked slot index lines up with the
 * icon that was drawn there. Clicking an icon opens the edit screen for that order. Clicking the
 * button creates an order, resets the draft and opens the new-order screen.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderRepository;
import com.example.donutorders.data.SessionState;
import com.example.donutorders.util.OrderStacks;
import com.example.donutorders.util.Texts;
import com.example.donutorders.util.UiStacks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Items;

public final class YourOrdersMenu extends AbstractDonutMenu {
    private final int page;

    public YourOrdersMenu(int syncId, Inventory inv, Container container, int page) {
        super(syncId, inv, container, 3, Texts.ordersTitle("Your Orders"));
        // A negative page is clamped to 0.
        this.page = Math.max(0, page);
        redraw();
    }

    @Override
    protected void redraw() {
        clearTop();
        List<OrderData> orders = OrderRepository.get(DonutOrdersMod.getCurrentServer()).getOrders(player.getUUID());
        // Orders with no items are left out of the displayed list, and the repository is saved
        // afterwards.
        orders.removeIf(OrderData::isEmpty);
        OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
        // The cap of 26 keeps slot 26 free for the button. For example, 30 orders fill slots 0 to
        // 25 and put the button at 26, while 3 orders fill slots 0 to 2 and put the button at 3.
        int maxSlots = Math.min(26, orders.size());
        for (int i = 0; i < maxSlots; i++) {
            topInventory.setItem(i, OrderStacks.orderIcon(orders.get(i).getItems().getFirst()));
        }
        // maxSlots is at most 26, so with the 27-slot container that MenuOpeners supplies the
        // button always fits.
        if (maxSlots < topInventory.getContainerSize()) {
            topInventory.setItem(maxSlots, UiStacks.labeled(Items.MAP, Texts.upperColor("NEW ORDER", ChatFormatting.GREEN), List.of(Texts.plain("Click to create new order"))));
        }
    }

    @Override
    protected boolean handleTopSlotClick(int slot, ContainerInput actionType) {
        List<OrderData> orders = OrderRepository.get(DonutOrdersMod.getCurrentServer()).getOrders(player.getUUID());
        orders.removeIf(OrderData::isEmpty);
        OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
        int maxSlots = Math.min(26, orders.size());
        // maxSlots is recomputed exactly as in redraw, so this matches the slot where the button
        // was drawn.
        if (slot == maxSlots && maxSlots < topInventory.getContainerSize()) {
            OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).createOrder(player.getUUID(), System.currentTimeMillis());
            OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
            // The draft is reset before being tied to the new order id, so the new-order screen
            // starts from fresh amount and price values.
            SessionState.resetDraft(player.getUUID());
            SessionState.setDraftOrder(player.getUUID(), order.getId());
            transition(() -> MenuOpeners.openNewOrder(player, order.getId()));
            return false;
        }
        if (slot >= 0 && slot < maxSlots) {
            // slot indexes the filtered list, which has the same order as the icons in redraw.
            transition(() -> MenuOpeners.openEdit(player, orders.get(slot).getId()));
        }
        return false;
    }

    @Override
    protected void handleMenuClosed() {
    }
}
