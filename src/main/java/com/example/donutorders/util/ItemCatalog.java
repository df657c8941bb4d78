/*
 * Builds the catalog list from the item registry. Names are matched by their displayed text,
 * ignoring case and surrounding spaces, and filters test item components, the BlockItem type or
 * the registry path. Sorting is by name, by reverse name, or by a small fixed price table with the
 * name as the tie-break.
 */
package com.example.donutorders.util;

import com.example.donutorders.data.SessionState.FilterMode;
import com.example.donutorders.data.SessionState.SortMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Every registry item but air, narrowed by a name query and a filter, in the chosen sort order.
 */
public final class ItemCatalog {
    /** Price per item for sorting. Items not listed cost DEFAULT_PRICE. */
    private static final Map<Item, Integer> PRICES = Map.of(
            Items.NETHERITE_INGOT, 1000,
            Items.DIAMOND, 100,
            Items.EMERALD, 50,
            Items.GOLD_INGOT, 20);
    private static final int DEFAULT_PRICE = 1;

    private ItemCatalog() {
    }

    public static List<Item> filtered(String query, SortMode sort, FilterMode filter) {
        // A null or blank query becomes the empty string, which every name contains, so the query
        // then narrows nothing.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<Item> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR && itemName(item).toLowerCase(Locale.ROOT).contains(needle) && matches(item, filter)) {
                items.add(item);
            }
        }
        Comparator<Item> byName = Comparator.comparing(item -> itemName(item).toLowerCase(Locale.ROOT));
        items.sort(switch (sort) {
            case AZ -> byName;
            case ZA -> byName.reversed();
            // Only the price comparator is reversed, before thenComparing, so items at the same
            // price stay in A to Z order. The list starts Netherite Ingot (1000), Diamond (100),
            // Emerald (50), Gold Ingot (20), then all items at price 1 by name.
            case HIGHEST_PRICE -> Comparator.comparing(ItemCatalog::price).reversed().thenComparing(byName);
            case LOWEST_PRICE -> Comparator.comparing(ItemCatalog::price).thenComparing(byName);
        });
        return items;
    }

    public static String itemName(Item item) {
        // The name is the stack's hover name, the text the player sees, and the same string drives
        // both matching and sorting.
        return new ItemStack(item).getHoverName().getString();
    }

    private static int price(Item item) {
        return PRICES.getOrDefault(item, DEFAULT_PRICE);
    }

    private static boolean matches(Item item, FilterMode filter) {
        // The path of the registry key without its namespace, e.g. diamond for minecraft:diamond.
        String id = BuiltInRegistries.ITEM.getKey(item).getPath();
        return switch (filter) {
            case ALL -> true;
            case BLOCKS -> item instanceof BlockItem;
            case TOOLS -> item.components().has(DataComponents.TOOL);
            case FOOD -> item.components().has(DataComponents.FOOD);
            case COMBAT -> item.components().has(DataComponents.WEAPON);
            case POTIONS -> item.components().has(DataComponents.POTION_CONTENTS);
            case BOOKS -> id.endsWith("book");
            // String.matches must match the whole path, and the alternation splits at the top
            // level. So iron_ingot and stick match, while diamond_block does not.
            case INGREDIENTS -> id.matches(".*_(ingot|nugget|dust|powder)|diamond|emerald|string|stick");
            // Any path ending in bucket matches, e.g. water_bucket, but the other names must be
            // exact, so recovery_compass is left out.
            case UTILITIES -> id.matches(".*bucket|compass|clock|map|lead|name_tag|spyglass|ender_pearl");
        };
    }
}
