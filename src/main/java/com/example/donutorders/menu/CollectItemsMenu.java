/*
 * Lets a player take delivered items out of one of their orders by dropping them at their feet, 45
 * stacks per page. The order is expanded into stacks, the current page is copied into
 * pageSnapshot, and the grid is drawn from that snapshot. Each throw or drop-all first commits the
 * change in delivered count through commitDrop and only then drops items and updates the snapshot,
 * so a failed save drops nothing. Paging rebuilds the snapshot, and when a commit removes the
 * order the screen moves back to the order list.
 */
package com.example.donutorders.menu;

import com.example.donutorders.DonutOrdersMod;
import com.example.donutorders.data.OrderData;
import com.example.donutorders.data.OrderItem;
import com.example.donutorders.data.OrderRepository;
import com.example.donutorders.util.OrderStacks;
import com.example.donutorders.util.Texts;
import com.example.donutorders.util.UiStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CollectItemsMenu extends AbstractDonutMenu {
	private static final int ITEMS_PER_PAGE = 45;
	private static final int SLOT_BACK = 45;
	private static final int SLOT_EMERALD = 49;
	private static final int SLOT_DROP = 52;
	private static final int SLOT_NEXT = 53;

	private final UUID orderId;
	private int page;
	/**
	 * Set after a drop-all so the page shows and drops nothing more until the player changes page.
	 */
	private boolean dropLocked;
	/**
	 * Copies of the current page's stacks, always 45 entries padded with EMPTY; these copies are
	 * what gets dropped, so the grid itself is only a display.
	 */
	private final List<ItemStack> pageSnapshot = new ArrayList<>(ITEMS_PER_PAGE);

	public CollectItemsMenu(int syncId, Inventory inv, Container inventory, UUID orderId, int page) {
		super(syncId, inv, inventory, 6, Texts.ordersTitle("Collect Items"));
		this.orderId = orderId;
		this.page = Math.max(page, 0);
		this.rebuildSnapshot();
		this.redraw();
	}

	private void rebuildSnapshot() {
		this.pageSnapshot.clear();
		OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).orElse(null);

		if (order == null) {
			// A missing order still yields 45 EMPTY entries, so index lookups in redraw and
			// handleTopSlotThrow stay in range.
			for (int i = 0; i < ITEMS_PER_PAGE; i++) {
				this.pageSnapshot.add(ItemStack.EMPTY);
			}
			return;
		}

		List<ItemStack> expanded = OrderStacks.expand(order);
		int start = this.page * ITEMS_PER_PAGE;
		int end = Math.min(start + ITEMS_PER_PAGE, expanded.size());

		for (int i = start; i < end; i++) {
			this.pageSnapshot.add(expanded.get(i).copy());
		}

		while (this.pageSnapshot.size() < ITEMS_PER_PAGE) {
			this.pageSnapshot.add(ItemStack.EMPTY);
		}
	}

	/**
	 * Counts the stacks left in the whole order, not on this page; redraw and the click handler
	 * use it to decide whether DROP LOOT and NEXT are active.
	 */
	private int orderRemaining() {
		OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).orElse(null);

		if (order == null) {
			return 0;
		}

		return OrderStacks.expand(order).size();
	}

	@Override
	protected void redraw() {
		this.clearTop();
		int remaining = this.orderRemaining();

		for (int slot : new int[]{45, 46, 47, 48, 50, 51}) {
			this.topInventory.setItem(slot, UiStacks.labeled(Items.GRAY_STAINED_GLASS_PANE, Texts.plain(" "), List.of()));
		}

		this.topInventory.setItem(SLOT_EMERALD, UiStacks.labeled(Items.EMERALD, Texts.plain(" "), List.of()));

		if (!this.dropLocked) {
			for (int i = 0; i < ITEMS_PER_PAGE; i++) {
				ItemStack stack = this.pageSnapshot.get(i);

				if (!stack.isEmpty()) {
					this.topInventory.setItem(i, stack.copy());
				}
			}
		}

		if (this.page > 0) {
			this.topInventory.setItem(SLOT_BACK, UiStacks.labeled(Items.ARROW, Texts.upperColor("BACK", ChatFormatting.GREEN), List.of(Texts.plain("Click to go to the previous page"))));
		}

		// Both controls appear only while at least a full page of stacks remains; with 44 or fewer
		// they become filler panes.
		if (remaining >= ITEMS_PER_PAGE) {
			this.topInventory.setItem(SLOT_DROP, UiStacks.labeled(Items.DROPPER, Texts.upperColor("DROP LOOT", ChatFormatting.GREEN), List.of(Texts.plain("Click to drop all loot on the page"))));
			this.topInventory.setItem(SLOT_NEXT, UiStacks.labeled(Items.ARROW, Texts.upperColor("NEXT", ChatFormatting.GREEN), List.of(Texts.plain("Click to go to the next page"))));
		} else {
			this.topInventory.setItem(SLOT_DROP, UiStacks.labeled(Items.GRAY_STAINED_GLASS_PANE, Texts.plain(" "), List.of()));
			this.topInventory.setItem(SLOT_NEXT, UiStacks.labeled(Items.GRAY_STAINED_GLASS_PANE, Texts.plain(" "), List.of()));
		}
	}

	@Override
	protected boolean handleTopSlotClick(int slotIndex, ContainerInput actionType) {
		OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).orElse(null);

		if (order == null) {
			this.transition(() -> MenuOpeners.openYourOrders(this.player, 0));
			return false;
		}

		int remaining = OrderStacks.expand(order).size();

		if (slotIndex == SLOT_BACK && this.page > 0) {
			this.page--;
			this.dropLocked = false;
			this.rebuildSnapshot();
			this.redraw();
			return false;
		}

		if (slotIndex == SLOT_NEXT && remaining >= ITEMS_PER_PAGE) {
			this.page++;
			this.dropLocked = false;
			this.rebuildSnapshot();
			// Example: with 50 stacks remaining, maxPage is 49 / 45 = 1, so a page that would
			// become 2 is clamped back to 1 and the snapshot is rebuilt for it.
			int maxPage = Math.max(0, (remaining - 1) / ITEMS_PER_PAGE);

			if (this.page > maxPage) {
				this.page = maxPage;
			}

			this.rebuildSnapshot();
			this.redraw();
			return false;
		}

		if (slotIndex == SLOT_DROP && remaining >= ITEMS_PER_PAGE && !this.dropLocked) {
			int totalDropped = 0;

			for (ItemStack stack : this.pageSnapshot) {
				if (stack.isEmpty()) {
					continue;
				}

				totalDropped += stack.getCount();
			}

			// The total is committed first; if the save fails, the method returns before any item
			// is dropped or the snapshot cleared.
			CommitResult result = this.commitDrop(order, totalDropped);

			if (!result.success) {
				return false;
			}

			for (ItemStack stack : this.pageSnapshot) {
				if (!stack.isEmpty()) {
					this.player.drop(stack.copy(), false);
				}
			}

			for (int i = 0; i < this.pageSnapshot.size(); i++) {
				this.pageSnapshot.set(i, ItemStack.EMPTY);
			}

			this.dropLocked = true;

			if (result.orderRemoved) {
				this.transition(() -> MenuOpeners.openYourOrders(this.player, 0));
				return false;
			}

			this.redraw();
			return false;
		}

		return false;
	}

	@Override
	protected boolean handleTopSlotThrow(int slotIndex, int button) {
		if (slotIndex < 0 || slotIndex >= ITEMS_PER_PAGE) {
			return false;
		}

		if (this.dropLocked) {
			return false;
		}

		ItemStack snap = this.pageSnapshot.get(slotIndex);

		if (snap.isEmpty()) {
			return false;
		}

		// For a throw action, button 1 means the whole stack and any other button a single item.
		// Example: a snapshot stack of 16 with button 0 drops 1 and leaves 15.
		int dropCount = button == 1 ? snap.getCount() : 1;
		dropCount = Math.min(dropCount, snap.getCount());

		OrderData order = OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).orElse(null);

		if (order == null) {
			this.transition(() -> MenuOpeners.openYourOrders(this.player, 0));
			return false;
		}

		CommitResult result = this.commitDrop(order, dropCount);

		if (!result.success) {
			return false;
		}

		ItemStack toDrop = new ItemStack(snap.getItem(), dropCount);
		// The snapshot holds its own copy of the stack, so shrinking it changes only what this
		// menu shows and can drop later.
		snap.shrink(dropCount);

		if (snap.isEmpty()) {
			this.pageSnapshot.set(slotIndex, ItemStack.EMPTY);
		}

		this.player.drop(toDrop, false);

		if (result.orderRemoved) {
			this.transition(() -> MenuOpeners.openYourOrders(this.player, 0));
			return false;
		}

		// True lets the base class redraw and broadcast the reduced stack.
		return true;
	}

	private CommitResult commitDrop(OrderData order, int dropped) {
		OrderItem first = order.getItems().isEmpty() ? null : order.getItems().getFirst();
		OrderRepository repo = OrderRepository.get(DonutOrdersMod.getCurrentServer());

		// With no first item, or an infinite one, the delivered count is left alone and only a
		// save is attempted, so the order is never reported removed here.
		if (first == null || first.isInfinite()) {
			boolean saved = repo.saveAndCheck(DonutOrdersMod.getCurrentServer());
			return new CommitResult(saved, false);
		}

		int prevDelivered = first.getDelivered();
		long prevCompletedAt = first.getCompletedAt();
		OrderStacks.removeDeliveredFromFirst(order, dropped);
		// The order counts as used up once the first item's delivered count reads 0 after the
		// removal.
		boolean orderRemoved = first.getDelivered() == 0;

		if (orderRemoved) {
			repo.removeOrder(this.player.getUUID(), this.orderId);
		}

		boolean saved = repo.saveAndCheck(DonutOrdersMod.getCurrentServer());

		if (!saved) {
			// Roll back the in-memory changes when persisting failed
			first.setDelivered(prevDelivered);
			first.setCompletedAt(prevCompletedAt);

			if (orderRemoved) {
				// Puts the order back at the head of the player's list.
				repo.getOrders(this.player.getUUID()).add(0, order);
			}

			return new CommitResult(false, false);
		}

		return new CommitResult(true, orderRemoved);
	}

	/**
	 * success tells whether the save went through; orderRemoved is true only together with a
	 * successful save.
	 */
	private record CommitResult(boolean success, boolean orderRemoved) {
	}

	@Override
	protected void handleMenuClosed() {
		// Returns to the edit screen while the order exists, and to the order list once it has
		// been removed.
		if (OrderRepository.get(DonutOrdersMod.getCurrentServer()).findOrder(this.player.getUUID(), this.orderId).isPresent()) {
			MenuOpeners.defer(this.player, () -> MenuOpeners.openEdit(this.player, this.orderId));
		} else {
			MenuOpeners.defer(this.player, () -> MenuOpeners.openYourOrders(this.player, 0));
		}
	}
}
