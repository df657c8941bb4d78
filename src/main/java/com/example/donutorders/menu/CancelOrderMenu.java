/*
 * Confirmation screen for one order in a 3-row grid. Slot 11 removes the order, saves the
 * repository and returns to the order list, and slot 15 goes back to the edit screen. Closing the
 * screen any other way also returns to the edit screen.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderRepository;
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

public final class CancelOrderMenu extends AbstractDonutMenu {
	private final UUID orderId;

	public CancelOrderMenu(int syncId, Inventory inv, Container inventory, UUID orderId) {
		super(syncId, inv, inventory, 3, Texts.ordersTitle("Cancel Order"));
		this.orderId = orderId;
		this.redraw();
	}

	@Override
	protected void redraw() {
		this.clearTop();
		// The order is looked up again on every redraw; a missing or empty order leaves slot 13
		// blank while both buttons are still drawn.
		OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).orElse(null);

		if (order != null && !order.isEmpty()) {
			this.topInventory.setItem(13, OrderStacks.orderIcon(order.getItems().getFirst()));
		}

		this.topInventory.setItem(11, UiStacks.labeled(Items.RED_STAINED_GLASS_PANE, Texts.upperColor("CANCEL ORDER", ChatFormatting.RED), List.of(Texts.plain("Click to cancel this order"))));
		this.topInventory.setItem(15, UiStacks.labeled(Items.LIME_STAINED_GLASS_PANE, Texts.upperColor("GO BACK", ChatFormatting.GREEN), List.of(Texts.plain("Click to keep this order"))));
	}

	@Override
	protected boolean handleTopSlotClick(int slotIndex, ContainerInput actionType) {
		if (slotIndex == 11) {
			// The order is removed before the save, so the saved state already lacks it; the
			// transition then stops handleMenuClosed from reopening the edit screen for the
			// removed order.
			OrderRepository.get(DonutOrdersMod.getCurrentServer()).removeOrder(this.player.getUUID(), this.orderId);
			OrderRepository.get(DonutOrdersMod.getCurrentServer()).save(DonutOrdersMod.getCurrentServer());
			this.player.sendSystemMessage(Texts.plain("You cancelled the order successfully."));
			this.transition(() -> MenuOpeners.openYourOrders(this.player, 0));
			// Returning false keeps the base class from redrawing a screen that is being left.
			return false;
		}

		if (slotIndex == 15) {
			this.transition(() -> MenuOpeners.openEdit(this.player, this.orderId));
		}

		return false;
	}

	@Override
	protected void handleMenuClosed() {
		MenuOpeners.defer(this.player, () -> MenuOpeners.openEdit(this.player, this.orderId));
	}
}
