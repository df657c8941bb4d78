/*
 * Base for the server-side chest menus of the order screens: it turns the top grid into buttons,
 * sends left clicks and throw actions to subclass hooks, and ignores every other slot and action.
 * A subclass draws into topInventory in redraw and returns true from a hook only when it wants the
 * base to redraw and broadcast. Moving to another screen goes through transition, which sets
 * suppressCloseAction so that removed does not also run the subclass's close handler.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractDonutMenu extends ChestMenu {
	protected final ServerPlayer player;
	protected final Container topInventory;
	protected final Component title;
	protected final int rows;
	protected boolean suppressCloseAction;

	protected AbstractDonutMenu(int syncId, Inventory playerInventory, Container inventory, int rows, Component title) {
		// Only rows == 3 gets the 9x3 type; any other count, not just 6, gets 9x6.
		super(rows == 3 ? MenuType.GENERIC_9x3 : MenuType.GENERIC_9x6, syncId, playerInventory, inventory, rows);
		// The cast needs a server-side player; a client-side inventory would throw here.
		this.player = (ServerPlayer) playerInventory.player;
		this.topInventory = inventory;
		this.title = title;
		this.rows = rows;
	}

	public Component title() {
		return title;
	}

	protected abstract void redraw();

	protected abstract boolean handleTopSlotClick(int slotIndex, ContainerInput actionType);

	protected boolean handleTopSlotThrow(int slotIndex, int button) {
		return false;
	}

	protected void handleMenuClosed() {
	}

	protected final void transition(Runnable action) {
		// The flag must be set before the action runs, because removed fires when this menu closes
		// for the next one and would otherwise run handleMenuClosed; the action is handed to
		// DonutOrdersMod.schedule with a delay of 1 rather than run now.
		this.suppressCloseAction = true;
		DonutOrdersMod.schedule(1, action);
	}

	@Override
	public void clicked(int slotIndex, int button, ContainerInput actionType, Player player) {
		// Slots outside the top grid, including player inventory slots and negative indices, are
		// dropped here, and super.clicked is never called, so no item moves through this menu.
		if (slotIndex < 0 || slotIndex >= this.topInventory.getContainerSize()) {
			return;
		}

		// Only a plain left-click pickup with button 0 counts as a click; other buttons and action
		// types apart from THROW fall through and do nothing.
		if (actionType == ContainerInput.PICKUP && button == 0) {
			if (this.handleTopSlotClick(slotIndex, actionType)) {
				this.redraw();
				this.broadcastChanges();
			}

			return;
		}

		if (actionType == ContainerInput.THROW) {
			if (this.handleTopSlotThrow(slotIndex, button)) {
				this.redraw();
				this.broadcastChanges();
			}
		}
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slot) {
		// Returning EMPTY means shift-click transfers move nothing.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		return false;
	}

	protected void clearTop() {
		for (int i = 0; i < this.topInventory.getContainerSize(); i++) {
			this.topInventory.setItem(i, ItemStack.EMPTY);
		}
	}

	@Override
	public void removed(Player player) {
		super.removed(player);

		// The flag is set before the callback, so handleMenuClosed runs at most once per menu and
		// never after transition.
		if (this.suppressCloseAction || !(player instanceof ServerPlayer)) {
			return;
		}

		this.suppressCloseAction = true;
		this.handleMenuClosed();
	}
}
