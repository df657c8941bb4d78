// Stand-in for Minecraft's Item: its default components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;

public class Item {
    private final DataComponentMap components;

    public Item(DataComponentMap components) {
        this.components = components;
    }

    public DataComponentMap components() {
        return components;
    }

    /**
     * Unboxing throws unless the components hold MAX_STACK_SIZE.
     */
    public int getDefaultMaxStackSize() {
        return components.get(DataComponents.MAX_STACK_SIZE);
    }
}
