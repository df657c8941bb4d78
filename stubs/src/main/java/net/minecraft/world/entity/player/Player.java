// Stand-in for Minecraft's Player (with what it takes from Entity). containerMenu is null while
// only the player's own inventory is open.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.ChestMenu;

public abstract class Player {
    public ChestMenu containerMenu;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);

    protected Player(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
