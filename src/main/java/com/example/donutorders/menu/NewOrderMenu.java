/*
 * Three-row screen for drafting a single-item order. It shows the draft item, amount and price
 * that SessionState keeps under the player's UUID, and its buttons lead to the catalog or to sign
 * prompts that edit that draft. The order record already exists in OrderRepository, created by
 * YourOrdersMenu before this screen opens. Confirm writes the draft into the order with
 * setSingleItem and marks it confirmed, while cancel or closing the screen removes the order and
 * clears the draft. All four paths lead back to the Your Orders screen.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderRepository;
import com.example.donutorders.data.SessionState;
import com.example.donutorders.search.SearchSignManager;
import com.example.donutorders.util.ItemCatalog;
import com.example.donutorders.util.OrderDisplay;
import com.example.donutorders.util.Texts;
import com.example.donutorders.util.UiStacks;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class NewOrderMenu extends AbstractDonutMenu {
    private final UUID orderId;

    public NewOrderMenu(int syncId, Inventory inv, Container container, UUID orderId) {
        super(syncId, inv, container, 3, Texts.ordersTitle("New Order"));
        this.orderId = orderId;
        redraw();
    }

    @Override
    protected void redraw() {
        clearTop();
        // The order may be missing from the repository, and then it is null here; redraw still
        // renders with the fallbacks below.
        OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(player.getUUID(), orderId).orElse(null);
        // The item shown is chosen in order: the draft item, then the first item of a non-empty
        // existing order, then stone.
        Item item = SessionState.getDraftItem(player.getUUID())
                .orElse(order != null && !order.isEmpty() ? order.getItems().getFirst().getItem() : Items.STONE);
        int amount = SessionState.getDraftAmount(player.getUUID());
        int price = SessionState.getDraftPrice(player.getUUID());

        // Buttons sit in the middle row of the 27-slot grid: cancel at 10, item, amount and price
        // at 12 to 14, confirm at 16. These slot numbers must match the checks in
        // handleTopSlotClick.
        topInventory.setItem(10, UiStacks.labeled(Items.RED_STAINED_GLASS_PANE, Texts.upperColor("CANCEL", ChatFormatting.RED), List.of(Texts.plain("Click to return"))));
        topInventory.setItem(12, UiStacks.labeled(item, Texts.upperColor("ITEM", ChatFormatting.GREEN), List.of(Texts.plain("Click to choose item"), Texts.plain("(" + ItemCatalog.itemName(item) + ")"))));
        topInventory.setItem(13, UiStacks.labeled(Items.CHEST, Texts.upperColor("AMOUNT", ChatFormatting.GREEN), List.of(Texts.plain("Click to type number of items"), Texts.plain("(" + OrderDisplay.amount(amount) + ")"))));
        topInventory.setItem(14, UiStacks.labeled(Items.EMERALD, Texts.upperColor("PRICE", ChatFormatting.GREEN), List.of(Texts.plain("Click to type the price per item"), Texts.plain("($" + price + ")"))));
        // The lore shows the total computed by OrderDisplay.totalPrice from the draft amount and
        // per-item price, and it is recomputed on every redraw.
        topInventory.setItem(16, UiStacks.labeled(Items.LIME_STAINED_GLASS_PANE, Texts.upperColor("CONFIRM", ChatFormatting.GREEN), List.of(Texts.plain("Click to confirm order"), Texts.plain("(Total: $" + OrderDisplay.totalPrice(amount, price) + ")"))));
    }

    @Override
    protected boolean handleTopSlotClick(int slot, ContainerInput actionType) {
        // Cancel deletes the unconfirmed order and saves before clearing the draft, so no empty
        // order is left in storage.
        if (slot == 10) {
            OrderRepository.get(DonutOrdersMod.getCurrentServer()).removeOrder(player.getUUID(), orderId);
            OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
            SessionState.clearDraft(player.getUUID());
            transition(() -> MenuOpeners.openYourOrders(player, 0));
            return false;
        }
        if (slot == 12) {
            // The catalog always opens at page 0 but keeps the player's last search text, or an
            // empty string if there is none.
            transition(() -> MenuOpeners.openCatalog(player, orderId, 0, SessionState.getSearch(player.getUUID()).orElse("")));
            return false;
        }
        if (slot == 13) {
            // The sign prompt is pre-filled with the current draft amount as text, and the result
            // is written back by SearchSignManager when the sign is submitted.
            transition(() -> SearchSignManager.openPrompt(player, orderId, SessionState.PromptType.AMOUNT, "Amount", String.valueOf(SessionState.getDraftAmount(player.getUUID()))));
            return false;
        }
        if (slot == 14) {
            transition(() -> SearchSignManager.openPrompt(player, orderId, SessionState.PromptType.PRICE, "Price", String.valueOf(SessionState.getDraftPrice(player.getUUID()))));
            return false;
        }
        if (slot == 16) {
            OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(player.getUUID(), orderId).orElse(null);
            if (order != null) {
                // Unlike redraw, this does not fall back to the order's existing item, so a draft
                // with no item is saved as stone.
                Item item = SessionState.getDraftItem(player.getUUID()).orElse(Items.STONE);
                int amount = SessionState.getDraftAmount(player.getUUID());
                int price = SessionState.getDraftPrice(player.getUUID());
                // The current wall-clock time in milliseconds is stored with the item on the
                // order.
                order.setSingleItem(item, amount, price, System.currentTimeMillis());
                order.setConfirmed(true);
                OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
                player.sendSystemMessage(Texts.plain("You ordered ").append(Texts.color(OrderDisplay.amount(amount), ChatFormatting.GREEN)).append(Texts.plain(" ")).append(Texts.color(ItemCatalog.itemName(item), ChatFormatting.GREEN)));
                SessionState.clearDraft(player.getUUID());
            }
            // This runs even when the order could not be found, so confirm then just returns to
            // the list without saving anything.
            transition(() -> MenuOpeners.openYourOrders(player, 0));
            return false;
        }
        return false;
    }

    @Override
    protected void handleMenuClosed() {
        // Closing the screen counts as a cancel: the order is removed, storage is saved and the
        // draft is cleared. The reopen is deferred through MenuOpeners.defer rather than opened
        // from inside the close handler.
        OrderRepository.get(DonutOrdersMod.getCurrentServer()).removeOrder(player.getUUID(), orderId);
        OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
        SessionState.clearDraft(player.getUUID());
        MenuOpeners.defer(player, () -> MenuOpeners.openYourOrders(player, 0));
    }
}
