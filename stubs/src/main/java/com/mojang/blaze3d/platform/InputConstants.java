// Stand-in for Minecraft 1.20.1's InputConstants: whether a key is held down.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

public class InputConstants {
    public static boolean m_84830_(long window, int key) {
        Window current = Minecraft.getInstance().m_91268_();
        return current.m_85439_() == window && current.heldKeys.contains(key);
    }

    public enum Type {
        KEYSYM
    }
}
