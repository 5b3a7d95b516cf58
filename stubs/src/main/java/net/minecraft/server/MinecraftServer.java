// Stand-in for Minecraft 1.20.1's server: one world folder, its crafting recipes and the reload command.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.client.main.Main;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Holds one world folder; reload loads recipes and runs listeners at once on the caller's thread,
 * where Minecraft reloads its data packs asynchronously.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final RecipeManager recipeManager = new RecipeManager();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** Loads the data: the crafting recipes, then the SERVER_DATA reload listeners. */
    public void reload() {
        try {
            Main.print("[server] Loaded " + recipeManager.load(m_129843_(LevelResource.f_78180_)) + " crafting recipes");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ResourceManagerHelper.get(PackType.SERVER_DATA).reload(new ResourceManager() { });
    }

    public void runCommand(String command) {
        if (command.equals("reload")) {
            reload();
        } else {
            Main.print("[server] Unknown command: /" + command);
        }
    }
}
