// Stand-in for Minecraft's Items: the items the mod names, and enough others of every kind that the
// catalog spans more than one page and each of its filters finds some. Names come from the ids.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", 64, false);
    public static final Item STONE = block("stone");
    public static final Item CHEST = block("chest");
    public static final Item CAULDRON = block("cauldron");
    public static final Item HOPPER = block("hopper");
    public static final Item DROPPER = block("dropper");
    public static final Item RED_TERRACOTTA = block("red_terracotta");
    public static final Item RED_STAINED_GLASS_PANE = block("red_stained_glass_pane");
    public static final Item LIME_STAINED_GLASS_PANE = block("lime_stained_glass_pane");
    public static final Item GRAY_STAINED_GLASS_PANE = block("gray_stained_glass_pane");
    public static final Item OAK_SIGN = register("oak_sign", 16, true);
    public static final Item MAP = item("map");
    public static final Item ARROW = item("arrow");
    public static final Item EMERALD = item("emerald");
    public static final Item DIAMOND = item("diamond");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item BREAD = register("bread", 64, false, DataComponents.FOOD);

    static {
        for (String id : ("dirt grass_block cobblestone oak_planks oak_log birch_log sand gravel glass obsidian "
                + "bricks bookshelf furnace crafting_table torch white_wool tnt ladder").split(" ")) {
            block(id);
        }
        for (String id : "iron_ingot copper_ingot gold_nugget iron_nugget glowstone_dust blaze_powder string stick".split(" ")) {
            item(id);
        }
        for (String id : "apple cooked_beef carrot baked_potato cookie golden_apple".split(" ")) {
            register(id, 64, false, DataComponents.FOOD);
        }
        for (String id : "wooden_pickaxe stone_pickaxe iron_pickaxe diamond_pickaxe iron_shovel iron_hoe shears".split(" ")) {
            register(id, 1, false, DataComponents.TOOL);
        }
        for (String id : "wooden_sword iron_sword diamond_sword bow crossbow trident mace".split(" ")) {
            register(id, 1, false, DataComponents.WEAPON);
        }
        for (String id : "potion splash_potion lingering_potion".split(" ")) {
            register(id, 1, false, DataComponents.POTION_CONTENTS);
        }
        item("book");
        register("enchanted_book", 1, false);
        register("writable_book", 1, false);
        register("bucket", 16, false);
        register("water_bucket", 1, false);
        register("spyglass", 1, false);
        register("ender_pearl", 16, false);
        for (String id : "compass clock lead name_tag".split(" ")) {
            item(id);
        }
    }

    private Items() {
    }

    private static Item block(String id) {
        return register(id, 64, true);
    }

    private static Item item(String id) {
        return register(id, 64, false);
    }

    private static Item register(String id, int maxStackSize, boolean block, DataComponentType<?>... kinds) {
        Map<DataComponentType<?>, Object> components = new HashMap<>();
        for (DataComponentType<?> kind : kinds) {
            // Each kind component holds Boolean.TRUE as a marker, not the value Minecraft stores,
            // such as food properties for FOOD.
            components.put(kind, Boolean.TRUE);
        }
        components.put(DataComponents.MAX_STACK_SIZE, maxStackSize);
        // Names are literal English built from the id, so "red_stained_glass_pane" gives "Red
        // Stained Glass Pane"; Minecraft uses translatable names.
        components.put(DataComponents.ITEM_NAME, Component.literal(Arrays.stream(id.split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "))));
        DataComponentMap map = new DataComponentMap(components);
        Item item = block ? new BlockItem(map) : new Item(map);
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", id), item);
    }
}
