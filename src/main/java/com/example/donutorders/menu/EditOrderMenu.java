/*
 * Per-order screen in a 3-row grid that shows the order's first item framed by panes. A COLLECT
 * button at slot 13 opens the collect screen on page 0, and a CANCEL button at slot 16 opens the
 * cancel confirmation. Closing returns to the first page of the player's order list.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderItem;
import com.example.donutorders.data.OrderRepository;
import com.example.donutorders.util.OrderDisplay;
import com.example.donutorders.util.OrderStacks;
import com.example.donutorders.util.Texts;
import com.example.donutorders.util.UiStacks;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Items;

public final class EditOrderMenu extends AbstractDonutMenu {
	private final UUID orderId;

	public EditOrderMenu(int syncId, Inventory inv, Container inventory, UUID orderId) {
		super(syncId, inv, inventory, 3, Texts.ordersTitle("Edit Order"));
		this.orderId = orderId;
		this.redraw();
	}

	@Override
	protected void redraw() {
		this.clearTop();
		OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).orElse(null);

		// A missing or empty order leaves the grid blank, yet slots 13 and 16 still respond to
		// clicks because the click handler does not look the order up.
		if (order == null || order.isEmpty()) {
			return;
		}

		OrderItem item = order.getItems().getFirst();
		// These eight slots surround slot 10, where the order icon goes.
		int[] paneSlots = {0, 1, 2, 9, 11, 18, 19, 20};

		for (int slot : paneSlots) {
			this.topInventory.setItem(slot, UiStacks.labeled(Items.GRAY_STAINED_GLASS_PANE, Texts.plain(" "), List.of()));
		}

		this.topInventory.setItem(10, OrderStacks.orderIcon(item));
		this.topInventory.setItem(13, UiStacks.labeled(Items.CHEST, Texts.upperColor("COLLECT", ChatFormatting.GREEN), List.of(Texts.plain("Click to collect items"), Texts.plain(OrderDisplay.amount(item.getRequested()) + " requested").withStyle(ChatFormatting.GRAY))));
		this.topInventory.setItem(16, UiStacks.labeled(Items.RED_TERRACOTTA, Texts.upperColor("CANCEL", ChatFormatting.RED), List.of(Texts.plain("Click to cancel this order"))));
	}

	@Override
	protected boolean handleTopSlotClick(int slotIndex, ContainerInput actionType) {
		if (slotIndex == 13) {
			this.transition(() -> MenuOpeners.openCollect(this.player, this.orderId, 0));
			return false;
		}

		if (slotIndex == 16) {
			// Both buttons leave through transition, so handleMenuClosed does not also queue the
			// order list.
			this.transition(() -> MenuOpeners.openCancel(this.player, this.orderId));
		}

		return false;
	}

	@Override
	protected void handleMenuClosed() {
		MenuOpeners.defer(this.player, () -> MenuOpeners.openYourOrders(this.player, 0));
	}
}
