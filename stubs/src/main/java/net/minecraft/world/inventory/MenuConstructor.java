// Stand-in for Minecraft's MenuConstructor. Every menu here is a chest menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    ChestMenu createMenu(int containerId, Inventory inventory, Player player);
}
