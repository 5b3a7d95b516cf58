// Stand-in for Minecraft 1.20.1's SoundManager: prints each sound played.
package net.minecraft.client.sounds;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) {
        Main.print("[sound] " + sound.event().location());
    }
}
