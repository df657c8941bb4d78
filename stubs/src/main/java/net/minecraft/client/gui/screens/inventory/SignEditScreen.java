// Stand-in for Minecraft's SignEditScreen: the sign being edited and which side.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public class SignEditScreen extends Screen {
    public final SignBlockEntity sign;
    public final boolean isFrontText;

    public SignEditScreen(SignBlockEntity sign, boolean isFrontText) {
        // The title is a fixed literal, not a translatable text.
        super(Component.literal("Edit Sign Message"));
        this.sign = sign;
        this.isFrontText = isFrontText;
    }
}
