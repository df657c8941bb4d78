// Stand-in for Minecraft's BlockItem: an item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;

public class BlockItem extends Item {
    public BlockItem(DataComponentMap components) {
        super(components);
    }
}
