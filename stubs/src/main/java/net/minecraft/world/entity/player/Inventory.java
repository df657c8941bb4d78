// Stand-in for Minecraft's Inventory: the player's 36 slots, the first one held.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(0);
    }
}
