// Stand-in for Minecraft's DataComponents. The values of FOOD, TOOL, WEAPON and POTION_CONTENTS are
// not read here, only whether an item has them, so they are held as plain objects.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
    public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>();
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>();
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>();
    public static final DataComponentType<Object> FOOD = new DataComponentType<>();
    public static final DataComponentType<Object> TOOL = new DataComponentType<>();
    public static final DataComponentType<Object> WEAPON = new DataComponentType<>();
    public static final DataComponentType<Object> POTION_CONTENTS = new DataComponentType<>();

    private DataComponents() {
    }
}
