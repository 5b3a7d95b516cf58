// Stand-in for Minecraft 1.20.1's Style: a text colour, by formatting or by RGB value.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting format, Integer rgb) {
    public static final Style EMPTY = new Style(null, null);
    public static final Style f_131099_ = EMPTY;

    public Style applyFormat(ChatFormatting format) {
        return new Style(format, null);
    }

    public Style m_131140_(ChatFormatting format) {
        return applyFormat(format);
    }

    public Style m_178520_(int rgb) {
        return new Style(null, rgb);
    }
}
