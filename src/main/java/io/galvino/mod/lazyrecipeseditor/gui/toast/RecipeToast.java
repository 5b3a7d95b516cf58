/*
 * A toast notification that shows a fixed text message and plays a sound on its first draw. Each
 * static show method builds one with its own message and hands it to the object returned by
 * m_91300_. The overridden m_7172_ then draws the texture, an item icon and the text on each call.
 * The first call records the start time, and each call returns HIDE once 5000 has passed since
 * that time, or SHOW before then.
 */
package io.galvino.mod.lazyrecipeseditor.gui.toast;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;

public class RecipeToast implements Toast {
    private static final ResourceLocation TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/toast.png");
    private static final int TOAST_WIDTH = 160;
    private static final int TOAST_HEIGHT = 32;
    /**
     * Stays zero until the first m_7172_ call. Zero also stands for "not yet set", so a start time
     * of exactly 0 would be recorded again on the next call.
     */
    private long startTime;
    private boolean playedSound;
    private final String message;
    private final boolean isSuccess;

    public RecipeToast(String message, boolean isSuccess) {
        this.message = message;
        this.isSuccess = isSuccess;
    }

    public static void showRecipeAdded() {
        // If m_91300_ returns null, the toast is silently dropped. The other show methods follow
        // the same rule.
        if (Minecraft.m_91087_().m_91300_() != null) {
            Minecraft.m_91087_().m_91300_().m_94922_(new RecipeToast("Success! Recipe Added", true));
        }
    }

    public static void showRecipeUpdated() {
        if (Minecraft.m_91087_().m_91300_() != null) {
            Minecraft.m_91087_().m_91300_().m_94922_(new RecipeToast("Success! Recipe Updated", true));
        }
    }

    public static void showRecipeDeleted() {
        if (Minecraft.m_91087_().m_91300_() != null) {
            Minecraft.m_91087_().m_91300_().m_94922_(new RecipeToast("Success! Recipe Deleted", true));
        }
    }

    public static void showRecipeReadded() {
        if (Minecraft.m_91087_().m_91300_() != null) {
            Minecraft.m_91087_().m_91300_().m_94922_(new RecipeToast("Recipe added back!", true));
        }
    }

    @Override
    public Toast.Visibility m_7172_(GuiGraphics context, ToastComponent manager, long startTime) {
        if (this.startTime == 0) {
            this.startTime = startTime;
        }

        context.m_280163_(TEXTURE, 0, 0, 0.0F, 0.0F, TOAST_WIDTH, TOAST_HEIGHT, TOAST_WIDTH, TOAST_HEIGHT);
        
        context.m_280480_(Items.f_41960_.m_7968_(), 8, 8);
        
        context.m_280614_(manager.m_94929_().f_91062_, 
            Component.m_237113_(message), 
            30, 
            12, 
            1, 
            false);

        // m_7172_ is called over and over while the toast is up, and this flag limits the sound to
        // a single play.
        if (!this.playedSound) {
            // isSuccess picks between the two sound events, but every show method in this class
            // passes true.
            manager.m_94929_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119752_(
                    isSuccess ? SoundEvents.f_11871_ : SoundEvents.f_12507_,
                    1.0F
                )
            );
            this.playedSound = true;
        }

        // Example: a first call at 1000 sets startTime to 1000. A call at 5999 gives 4999 and
        // returns SHOW, and a call at 6000 gives 5000 and returns HIDE.
        return startTime - this.startTime >= 5000L ? Toast.Visibility.HIDE : Toast.Visibility.SHOW;
    }
}
