// Stand-in for Minecraft 1.20.1's ClientLevel: the recipes the integrated server loaded.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class ClientLevel {
    private final RecipeManager recipeManager;
    /**
     * Made fresh here, while Minecraft's comes from the server connection.
     */
    private final RegistryAccess registryAccess = new RegistryAccess();

    public ClientLevel(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }
}
