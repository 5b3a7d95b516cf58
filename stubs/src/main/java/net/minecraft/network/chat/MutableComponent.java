// Stand-in for Minecraft 1.20.1's MutableComponent: literal text, a style and appended components.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * withStyle replaces the style outright; Minecraft's merges the new style over the current one.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_6270_(Style style) {
        return withStyle(style);
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
