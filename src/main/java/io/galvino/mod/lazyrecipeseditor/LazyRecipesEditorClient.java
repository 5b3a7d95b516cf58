/*
 * Client entry point that registers a key mapping, bound to K by default, under the mod's keybind
 * category. At the end of every client tick it opens a RecipeCreatorScreen when that mapping
 * reports a press.
 */
package io.galvino.mod.lazyrecipeseditor;

import com.mojang.blaze3d.platform.InputConstants;

import io.galvino.mod.lazyrecipeseditor.gui.RecipeCreatorScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class LazyRecipesEditorClient implements ClientModInitializer {
    /**
     * Assigned before the tick callback is registered, so the callback never reads null.
     */
    private static KeyMapping openGuiKey;

    @Override
    public void onInitializeClient() {
        // Register keybind
        openGuiKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.lazyrecipeseditor.open_gui",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_K,
                "category.lazyrecipeseditor.keybinds"
        ));

        // Register tick event
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while m_90859_ returns true, so several reported presses in one tick each set
            // a fresh screen.
            while (openGuiKey.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new RecipeCreatorScreen());
            }
        });
    }
}
