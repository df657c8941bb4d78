// Stand-in for Minecraft's ServerPlayer. What it sends to the client is queued on Minecraft, as the
// game's packets are handled on the client's next tick.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.SignEditScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final BlockPos position;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, UUID uuid, BlockPos position) {
        super(uuid);
        this.server = server;
        this.position = position;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel level() {
        // Always the overworld, whichever level Minecraft would have the player in.
        return server.overworld();
    }

    public BlockPos blockPosition() {
        return position;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    public void sendSystemMessage(Component message) {
        // Prints to standard output; Minecraft sends the message to the player's client.
        System.out.println("chat: " + message.getString());
    }

    public void openMenu(SimpleMenuProvider provider) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        ChestMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> client.setScreen(new AbstractContainerScreen<>(menu, provider.getDisplayName())));
    }

    public void closeContainer() {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> client.setScreen(null));
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = null;
    }

    public void openTextEdit(SignBlockEntity sign, boolean front) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> client.setScreen(new SignEditScreen(sign, front)));
    }

    /** Q (one item) or Ctrl+Q (the stack) on the held stack. */
    public boolean drop(boolean dropStack) {
        ItemStack held = getInventory().getSelectedItem();
        int count = dropStack ? held.getCount() : Math.min(1, held.getCount());
        if (count == 0) {
            return false;
        }
        drop(new ItemStack(held.getItem(), count), false);
        held.shrink(count);
        return true;
    }

    public void drop(ItemStack stack, boolean throwRandomly) {
        // Only prints the drop; Minecraft spawns an item entity.
        System.out.println("dropped: " + stack.getCount() + " " + stack.getHoverName().getString() + " at " + position);
    }
}
