/*
 * Holds per-player UI state in static maps keyed by player UUID. The state covers the draft order
 * being edited with its amount, price and item, the two search texts, a pending text prompt, and
 * the chosen sort and filter. Nothing here is saved to disk, so it lasts only while the process
 * runs. Getters return defaults instead of null: Optional for absent values, 0 for draft numbers,
 * AZ for sort and ALL for filter.
 */
package com.example.donutorders.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public final class SessionState {
    private static final Map<UUID, UUID> ACTIVE_DRAFT_ORDER = new HashMap<>();
    private static final Map<UUID, String> ACTIVE_SEARCH = new HashMap<>();
    private static final Map<UUID, String> MARKET_SEARCH = new HashMap<>();
    private static final Map<UUID, PendingPrompt> PENDING_PROMPTS = new HashMap<>();
    private static final Map<UUID, Integer> DRAFT_AMOUNT = new HashMap<>();
    private static final Map<UUID, Integer> DRAFT_PRICE = new HashMap<>();
    private static final Map<UUID, Item> DRAFT_ITEM = new HashMap<>();
    private static final Map<UUID, SortMode> SORTS = new HashMap<>();
    private static final Map<UUID, FilterMode> FILTERS = new HashMap<>();

    private SessionState() {}

    public static void setDraftOrder(UUID p, UUID o) { ACTIVE_DRAFT_ORDER.put(p, o); }
    public static Optional<UUID> getDraftOrder(UUID p) { return Optional.ofNullable(ACTIVE_DRAFT_ORDER.get(p)); }
    /**
     * Forgets the draft entirely, including which order it points to.
     */
    public static void clearDraft(UUID p) { ACTIVE_DRAFT_ORDER.remove(p); DRAFT_AMOUNT.remove(p); DRAFT_PRICE.remove(p); DRAFT_ITEM.remove(p); }
    /**
     * Unlike clearDraft, this keeps the draft order id: it zeroes amount and price and removes the
     * item.
     */
    public static void resetDraft(UUID p) { DRAFT_AMOUNT.put(p, 0); DRAFT_PRICE.put(p, 0); DRAFT_ITEM.remove(p); }
    public static Optional<String> getSearch(UUID p) { return Optional.ofNullable(ACTIVE_SEARCH.get(p)); }
    /**
     * Null or blank text clears the search, and other text is stored trimmed, so "  oak " becomes
     * "oak".
     */
    public static void setSearch(UUID p, String s) { if (s == null || s.isBlank()) ACTIVE_SEARCH.remove(p); else ACTIVE_SEARCH.put(p, s.trim()); }
    public static Optional<String> getMarketSearch(UUID p) { return Optional.ofNullable(MARKET_SEARCH.get(p)); }
    public static void setMarketSearch(UUID p, String s) { if (s == null || s.isBlank()) MARKET_SEARCH.remove(p); else MARKET_SEARCH.put(p, s.trim()); }
    /**
     * Stores an immutable copy of the position, so later changes to a mutable BlockPos passed in
     * do not alter the prompt. A new prompt replaces any earlier one for that player.
     */
    public static void beginPrompt(UUID p, UUID o, PromptType type, BlockPos pos, BlockState replaced) { PENDING_PROMPTS.put(p, new PendingPrompt(o, type, pos.immutable(), replaced)); }
    public static Optional<PendingPrompt> getPendingPrompt(UUID p) { return Optional.ofNullable(PENDING_PROMPTS.get(p)); }
    /**
     * Removes and returns the prompt, so a second call returns empty.
     */
    public static Optional<PendingPrompt> clearPendingPrompt(UUID p) { return Optional.ofNullable(PENDING_PROMPTS.remove(p)); }
    public static void setDraftAmount(UUID p, int amount) { DRAFT_AMOUNT.put(p, amount); }
    public static int getDraftAmount(UUID p) { return DRAFT_AMOUNT.getOrDefault(p, 0); }
    public static void setDraftPrice(UUID p, int price) { DRAFT_PRICE.put(p, price); }
    public static int getDraftPrice(UUID p) { return DRAFT_PRICE.getOrDefault(p, 0); }
    public static void setDraftItem(UUID p, Item item) { if (item == null) DRAFT_ITEM.remove(p); else DRAFT_ITEM.put(p, item); }
    public static Optional<Item> getDraftItem(UUID p) { return Optional.ofNullable(DRAFT_ITEM.get(p)); }
    public static SortMode getSort(UUID p) { return SORTS.getOrDefault(p, SortMode.AZ); }
    /**
     * Stores and returns the next mode, so LOWEST_PRICE wraps to AZ.
     */
    public static SortMode cycleSort(UUID p) { SortMode s = getSort(p).next(); SORTS.put(p, s); return s; }
    public static FilterMode getFilter(UUID p) { return FILTERS.getOrDefault(p, FilterMode.ALL); }
    public static FilterMode cycleFilter(UUID p) { FilterMode f = getFilter(p).next(); FILTERS.put(p, f); return f; }

    public enum PromptType { MARKET_SEARCH, SEARCH, AMOUNT, PRICE }

    public enum SortMode {
        AZ, ZA, HIGHEST_PRICE, LOWEST_PRICE;

        public SortMode next() {
            // Wraps from the last constant back to the first, so cycling visits every mode in
            // declaration order.
            return values()[(ordinal() + 1) % values().length];
        }

        public String label() {
            return switch (this) {
                case AZ -> "A-Z";
                case ZA -> "Z-A";
                case HIGHEST_PRICE -> "Highest Price";
                case LOWEST_PRICE -> "Lowest Price";
            };
        }
    }

    public enum FilterMode {
        ALL, BLOCKS, TOOLS, FOOD, COMBAT, POTIONS, BOOKS, INGREDIENTS, UTILITIES;

        public FilterMode next() {
            return values()[(ordinal() + 1) % values().length];
        }

        public String label() {
            // Keeps the first letter upper case, lowercases the rest and turns underscores into
            // spaces, so INGREDIENTS becomes "Ingredients".
            return name().substring(0, 1) + name().substring(1).toLowerCase().replace('_', ' ');
        }
    }

    /**
     * Ties a prompt to the order it edits, the kind of input expected, the sign position and the
     * block state passed to beginPrompt.
     */
    public record PendingPrompt(UUID orderId, PromptType type, BlockPos signPos, BlockState replacedState) {}
}
