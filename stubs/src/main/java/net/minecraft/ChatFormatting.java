// Stand-in for Minecraft 1.20.1's ChatFormatting: the text colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY, YELLOW, WHITE, GREEN, DARK_GRAY, DARK_RED, GOLD
}
