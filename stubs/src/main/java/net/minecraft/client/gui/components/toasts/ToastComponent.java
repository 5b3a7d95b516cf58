// Stand-in for Minecraft 1.20.1's ToastComponent: draws the toasts down the window's top right corner.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private final Minecraft client;
    private final Map<Toast, Long> shown = new LinkedHashMap<>();

    public ToastComponent(Minecraft client) {
        this.client = client;
    }

    public void m_94922_(Toast toast) {
        shown.put(toast, System.currentTimeMillis());
    }

    public Minecraft m_94929_() {
        return client;
    }

    /**
     * Shows every toast at once, 32 pixels apart and unanimated; Minecraft queues what doesn't fit
     * and slides toasts in.
     */
    public void render(GuiGraphics context) {
        int y = 0;
        for (Map.Entry<Toast, Long> entry : new ArrayList<>(shown.entrySet())) {
            context.pose().pushPose();
            context.pose().translate(client.m_91268_().width - 160, y, 800);
            if (entry.getKey().m_7172_(context, this, System.currentTimeMillis() - entry.getValue()) == Toast.Visibility.HIDE) {
                shown.remove(entry.getKey());
            }
            context.pose().popPose();
            y += 32;
        }
    }
}
