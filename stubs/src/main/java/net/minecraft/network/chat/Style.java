// Stand-in for Minecraft's Style: italics and colour. The stand-in prints plain text only.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Boolean italic, Integer color) {
    public static final Style EMPTY = new Style(null, null);

    public Style withItalic(Boolean italic) {
        return new Style(italic, color);
    }

    public Style withColor(ChatFormatting formatting) {
        return withColor(formatting.getColor());
    }

    public Style withColor(int color) {
        return new Style(italic, color);
    }
}
