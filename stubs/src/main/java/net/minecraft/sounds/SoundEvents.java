// Stand-in for Minecraft 1.20.1's SoundEvents: a success and a failure sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("ui.toast.success"));
    public static final SoundEvent f_12507_ = new SoundEvent(new ResourceLocation("ui.toast.failure"));
}
