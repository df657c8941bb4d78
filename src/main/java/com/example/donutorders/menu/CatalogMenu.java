/*
 * Paged item picker for a new order. It lists the catalog, filtered by the search query and by the
 * player's session sort and filter, in slots 0 to 44, with paging, sort, filter and search
 * controls in the bottom row. A click recomputes the same filtered list to map its slot back to an
 * item, stores that item as the player's draft in SessionState and moves to the new-order screen.
 * Sort and filter changes are stored per player and reset the view to the first page, and closing
 * returns to the new-order screen.
 */
package com.example.donutorders.menu;

import com.example.donutorders.data.SessionState;
import com.example.donutorders.search.SearchSignManager;
import com.example.donutorders.util.ItemCatalog;
import com.example.donutorders.util.Texts;
import com.example.donutorders.util.UiStacks;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CatalogMenu extends AbstractDonutMenu {
	private static final int ITEMS_PER_PAGE = 45;
	private final UUID orderId;
	private int page;
	private final String query;

	public CatalogMenu(int syncId, Inventory playerInventory, Container inventory, UUID orderId, int page, String query) {
		super(syncId, playerInventory, inventory, 6, Texts.ordersTitle("Select Item"));
		this.orderId = orderId;
		// Negative pages clamp to 0, and a null query becomes empty so isBlank and the search lore
		// never see null.
		this.page = Math.max(page, 0);
		this.query = query == null ? "" : query;
		this.redraw();
	}

	@Override
	protected void redraw() {
		this.clearTop();
		List<Item> items = ItemCatalog.filtered(this.query, SessionState.getSort(this.player.getUUID()), SessionState.getFilter(this.player.getUUID()));
		// Example: page 2 starts at index 90; with 100 items end is 100, so slots 0 to 9 show
		// items 90 to 99 and no NEXT arrow is drawn. A page past the end shows an empty grid with
		// only BACK.
		int start = this.page * ITEMS_PER_PAGE;
		int end = Math.min(start + ITEMS_PER_PAGE, items.size());

		for (int i = start; i < end; i++) {
			Item item = items.get(i);
			ItemStack stack = UiStacks.labeled(item, Texts.plain(ItemCatalog.itemName(item)), List.of(Texts.plain("Click to select")));
			this.topInventory.setItem(i - start, stack);
		}

		if (this.page > 0) {
			this.topInventory.setItem(45, UiStacks.labeled(Items.ARROW, Texts.upperColor("BACK", ChatFormatting.GREEN), List.of(Texts.plain("Click to go to previous page"))));
		}

		this.topInventory.setItem(48, UiStacks.labeled(Items.CAULDRON, Texts.upperColor("SORT", ChatFormatting.GREEN), List.of(this.sortLine(SessionState.SortMode.AZ), this.sortLine(SessionState.SortMode.ZA), this.sortLine(SessionState.SortMode.HIGHEST_PRICE), this.sortLine(SessionState.SortMode.LOWEST_PRICE))));
		this.topInventory.setItem(49, UiStacks.labeled(Items.HOPPER, Texts.upperColor("FILTER", ChatFormatting.GREEN), List.of(this.filterLine(SessionState.FilterMode.ALL), this.filterLine(SessionState.FilterMode.BLOCKS), this.filterLine(SessionState.FilterMode.TOOLS), this.filterLine(SessionState.FilterMode.FOOD), this.filterLine(SessionState.FilterMode.COMBAT), this.filterLine(SessionState.FilterMode.POTIONS), this.filterLine(SessionState.FilterMode.BOOKS), this.filterLine(SessionState.FilterMode.INGREDIENTS), this.filterLine(SessionState.FilterMode.UTILITIES))));
		this.topInventory.setItem(50, UiStacks.labeled(Items.OAK_SIGN, Texts.upperColor("SEARCH", ChatFormatting.GREEN), List.of(Texts.plain("Click to search items"), Texts.plain(this.query.isBlank() ? "No active search" : this.query))));

		if (end < items.size()) {
			this.topInventory.setItem(53, UiStacks.labeled(Items.ARROW, Texts.upperColor("NEXT", ChatFormatting.GREEN), List.of(Texts.plain("Click to go to the next page"))));
		}

		// The broadcast is done here because the click handlers return false after their own
		// redraw, so the base class never broadcasts for them.
		this.broadcastChanges();
	}

	private Component sortLine(SessionState.SortMode mode) {
		String text = "\u2022 " + mode.label();
		return SessionState.getSort(this.player.getUUID()) == mode
			? Texts.color(text, ChatFormatting.GREEN)
			: Texts.plain(text);
	}

	private Component filterLine(SessionState.FilterMode mode) {
		String text = "\u2022 " + mode.label();
		return SessionState.getFilter(this.player.getUUID()) == mode
			? Texts.color(text, ChatFormatting.GREEN)
			: Texts.plain(text);
	}

	@Override
	protected boolean handleTopSlotClick(int slotIndex, ContainerInput actionType) {
		List<Item> items = ItemCatalog.filtered(this.query, SessionState.getSort(this.player.getUUID()), SessionState.getFilter(this.player.getUUID()));
		// Example: on page 1, slot 7 maps to index 52 of the freshly filtered list, which matches
		// what redraw showed as long as query, sort and filter are unchanged.
		int index = this.page * ITEMS_PER_PAGE + slotIndex;

		// The slot check keeps the bottom-row controls from being read as items when the list is
		// longer than one page.
		if (slotIndex < ITEMS_PER_PAGE && index < items.size()) {
			SessionState.setDraftItem(this.player.getUUID(), items.get(index));
			this.transition(() -> MenuOpeners.openNewOrder(this.player, this.orderId));
			return false;
		}

		if (slotIndex == 48) {
			SessionState.cycleSort(this.player.getUUID());
			// Sorting or filtering reorders or shrinks the list, so the page resets to 0 rather
			// than pointing past the new end.
			this.page = 0;
			this.redraw();
			return false;
		}

		if (slotIndex == 49) {
			SessionState.cycleFilter(this.player.getUUID());
			this.page = 0;
			this.redraw();
			return false;
		}

		if (slotIndex == 50) {
			this.transition(() -> SearchSignManager.openPrompt(this.player, this.orderId, SessionState.PromptType.SEARCH, "Search", this.query));
			return false;
		}

		if (slotIndex == 45 && this.page > 0) {
			this.page--;
			this.redraw();
			return false;
		}

		// Uses the same condition that draws the NEXT arrow, so clicking its empty slot on the
		// last page does nothing.
		if (slotIndex == 53 && (this.page + 1) * ITEMS_PER_PAGE < items.size()) {
			this.page++;
			this.redraw();
			return false;
		}

		return false;
	}

	@Override
	protected void handleMenuClosed() {
		// The stored search is cleared for the player only when this screen had one.
		if (!this.query.isBlank()) {
			SessionState.setSearch(this.player.getUUID(), "");
		}

		MenuOpeners.defer(this.player, () -> MenuOpeners.openNewOrder(this.player, this.orderId));
	}
}
