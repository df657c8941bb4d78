// Stand-in for Minecraft's MutableComponent: a literal, its style and its appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Only the colour is set; the game's withStyle also applies bold, italic and the other
     * formats.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        return setStyle(style.withColor(formatting));
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text);
        siblings.forEach(sibling -> b.append(sibling.getString()));
        return b.toString();
    }
}
