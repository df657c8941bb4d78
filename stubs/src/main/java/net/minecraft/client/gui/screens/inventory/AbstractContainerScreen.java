// Stand-in for Minecraft's AbstractContainerScreen, used as it is for the chest screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class AbstractContainerScreen<T extends ChestMenu> extends Screen {
    public final T menu;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }
}
