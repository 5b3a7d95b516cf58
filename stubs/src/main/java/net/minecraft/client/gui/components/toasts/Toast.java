// Stand-in for Minecraft 1.20.1's Toast: drawn each frame until it says HIDE.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Visibility m_7172_(GuiGraphics context, ToastComponent manager, long time);

    enum Visibility {
        SHOW, HIDE
    }
}
