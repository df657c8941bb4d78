/*
 * Creates chat components for menu text with a shared base style of white, non-italic text. The
 * upper variants upper-case the string and then map A to Z onto small-capital letters before
 * styling. The color and rgb variants replace the base color. A null string is treated as empty
 * throughout.
 */
package com.example.donutorders.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class Texts {
    private Texts() {
    }

    /**
     * Maps only upper-case A to Z, so callers upper-case first; digits, lower-case and other
     * characters pass through, and null gives an empty string.
     */
    private static String toSmallCaps(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case 'A' -> b.append('ᴀ');
                case 'B' -> b.append('ʙ');
                case 'C' -> b.append('ᴄ');
                case 'D' -> b.append('ᴅ');
                case 'E' -> b.append('ᴇ');
                case 'F' -> b.append('ꜰ');
                case 'G' -> b.append('ɢ');
                case 'H' -> b.append('ʜ');
                case 'I' -> b.append('ɪ');
                case 'J' -> b.append('ᴊ');
                case 'K' -> b.append('ᴋ');
                case 'L' -> b.append('ʟ');
                case 'M' -> b.append('ᴍ');
                case 'N' -> b.append('ɴ');
                case 'O' -> b.append('ᴏ');
                case 'P' -> b.append('ᴘ');
                case 'Q' -> b.append('ǫ');
                case 'R' -> b.append('ʀ');
                case 'S' -> b.append('ꜱ');
                case 'T' -> b.append('ᴛ');
                case 'U' -> b.append('ᴜ');
                case 'V' -> b.append('ᴠ');
                case 'W' -> b.append('ᴡ');
                // X is kept as a plain lower-case x.
                case 'X' -> b.append('x');
                case 'Y' -> b.append('ʏ');
                case 'Z' -> b.append('ᴢ');
                default -> b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Sets italic off explicitly because custom item names and lore render italic by default, and
     * this forces upright white text.
     */
    private static Style baseStyle() {
        return Style.EMPTY.withItalic(false).withColor(ChatFormatting.WHITE);
    }

    public static MutableComponent plain(String s) {
        return Component.literal(s == null ? "" : s).setStyle(baseStyle());
    }

    public static MutableComponent upper(String s) {
        return plain(toSmallCaps(s == null ? "" : s.toUpperCase()));
    }

    public static MutableComponent color(String s, ChatFormatting formatting) {
        return Component.literal(s == null ? "" : s).setStyle(baseStyle().withColor(formatting));
    }

    public static MutableComponent upperColor(String s, ChatFormatting formatting) {
        return Component.literal(toSmallCaps(s == null ? "" : s.toUpperCase())).setStyle(baseStyle().withColor(formatting));
    }

    /**
     * Takes a packed RGB int in place of a named formatting color.
     */
    public static MutableComponent rgb(String s, int color) {
        return Component.literal(s == null ? "" : s).setStyle(baseStyle().withColor(color));
    }

    public static MutableComponent upperRgb(String s, int color) {
        return Component.literal(toSmallCaps(s == null ? "" : s.toUpperCase())).setStyle(baseStyle().withColor(color));
    }

    /**
     * Produces the same result as plain.
     */
    public static MutableComponent plainDefault(String s) {
        return Component.literal(s == null ? "" : s).setStyle(baseStyle());
    }

    /**
     * Unlike the other builders it sets no color, so the title keeps the default color of wherever
     * it is shown; suffix "new" gives small-caps ORDERS → NEW.
     */
    public static MutableComponent ordersTitle(String suffix) {
        Style style = Style.EMPTY.withItalic(false);
        MutableComponent title = Component.literal("").setStyle(style);
        title.append(Component.literal(toSmallCaps("ORDERS")).setStyle(style));
        title.append(Component.literal(" → ").setStyle(style));
        title.append(Component.literal(toSmallCaps((suffix == null ? "" : suffix).toUpperCase())).setStyle(style));
        return title;
    }
}
