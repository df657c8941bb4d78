// Stand-in for Minecraft's SignText: four lines, changed by copy.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

public final class SignText {
    /**
     * Only raw lines; Minecraft adds filtered lines, color and glow.
     */
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.literal(""), Component.literal(""), Component.literal(""), Component.literal("")});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText setMessage(int line, Component message) {
        Component[] copy = Arrays.copyOf(messages, messages.length);
        copy[line] = message;
        return new SignText(copy);
    }

    public Component getMessage(int line) {
        return messages[line];
    }
}
