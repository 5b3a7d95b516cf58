// Stand-in for Minecraft 1.20.1's Font: six pixels a character, nine a line.
package net.minecraft.client.gui;

public class Font {
    public final int f_92713_ = 9;

    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
