/*
 * Opens each order screen for a player by building a SimpleMenuProvider whose factory creates the
 * menu over a fresh SimpleContainer and sets the title through Texts.ordersTitle. Three-row
 * screens get 27 slots, and the catalog and collect screens get 54. defer runs a task through
 * DonutOrdersMod.schedule with a delay of 1; the menus use it to reopen a screen from their close
 * handlers.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.util.Texts;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;

public final class MenuOpeners {
    private MenuOpeners() {}

    /**
     * The player argument is not passed on; only the runnable is scheduled.
     */
    public static void defer(ServerPlayer player, Runnable runnable) {
        DonutOrdersMod.schedule(1, runnable);
    }

    public static void openYourOrders(ServerPlayer player, int page) {
        // The page is passed through as given, and YourOrdersMenu clamps negative values to 0.
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> new YourOrdersMenu(syncId, inv, new SimpleContainer(27), page), Texts.ordersTitle("Your Orders")));
    }

    public static void openNewOrder(ServerPlayer player, UUID orderId) {
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> new NewOrderMenu(syncId, inv, new SimpleContainer(27), orderId), Texts.ordersTitle("New Order")));
    }

    public static void openCatalog(ServerPlayer player, UUID orderId, int page, String search) {
        // The search string is handed to CatalogMenu unchanged, so an empty string means no filter
        // only if CatalogMenu treats it that way.
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> new CatalogMenu(syncId, inv, new SimpleContainer(54), orderId, page, search), Texts.ordersTitle("Select Item")));
    }

    public static void openEdit(ServerPlayer player, UUID orderId) {
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> new EditOrderMenu(syncId, inv, new SimpleContainer(27), orderId), Texts.ordersTitle("Edit Order")));
    }

    public static void openCollect(ServerPlayer player, UUID orderId, int page) {
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> new CollectItemsMenu(syncId, inv, new SimpleContainer(54), orderId, page), Texts.ordersTitle("Collect Items")));
    }

    public static void openCancel(ServerPlayer player, UUID orderId) {
        player.openMenu(new SimpleMenuProvider((syncId, inv, p) -> new CancelOrderMenu(syncId, inv, new SimpleContainer(27), orderId), Texts.ordersTitle("Cancel Order")));
    }
}
