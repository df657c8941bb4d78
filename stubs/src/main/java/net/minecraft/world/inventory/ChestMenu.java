// Stand-in for Minecraft's ChestMenu (with what it takes from AbstractContainerMenu): the chest's
// slots, then the player's. Moving stacks is not stood in for: the mod's menus handle every click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final int containerRows;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
        this.containerRows = rows;
        for (int i = 0; i < rows * 9; i++) {
            slots.add(new Slot(container, i));
        }
        for (int i = 0; i < playerInventory.getContainerSize(); i++) {
            slots.add(new Slot(playerInventory, i));
        }
    }

    public int getRowCount() {
        return containerRows;
    }

    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
    }

    /** The client's screen reads the slots directly, so there is nothing to send. */
    public void broadcastChanges() {
    }

    public boolean stillValid(Player player) {
        return true;
    }

    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    public void removed(Player player) {
    }
}
