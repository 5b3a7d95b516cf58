// Stand-in for Minecraft 1.20.1's Window: its size, its handle and the keys held down in it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    public final int width = 854;
    public final int height = 480;
    public final Set<Integer> heldKeys = new HashSet<>();

    public long m_85439_() {
        return 1L;
    }
}
