/*
 * Writes recipe JSON files into a per-world pack directory and removes them again. Every public
 * operation starts from getDatapackDir, which needs the client's integrated server and yields null
 * without one, so callers get false or null instead of an exception. Saving and updating first
 * create the pack skeleton (data folder, pack.mcmeta and README.txt). They then write into a
 * data/<namespace>/recipes folder named after the result item's namespace. Deletions go through
 * getRecipePath and are recorded in DeletedRecipeTracker, which the mod's reload listener clears.
 */
package io.galvino.mod.lazyrecipeseditor.datapack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.galvino.mod.lazyrecipeseditor.LazyRecipesEditor;
import io.galvino.mod.lazyrecipeseditor.recipe.DeletedRecipeTracker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

public class DatapackManager {
    /**
     * Name of the pack's directory, also quoted in the README's enable command.
     */
    private static final String DATAPACK_NAME = "lazyrecipeseditor";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Minecraft client;

    public DatapackManager(Minecraft client) {
        this.client = client;
    }

    /**
     * Resolves DATAPACK_NAME under the path the integrated server returns for
     * LevelResource.f_78180_. With no integrated server it logs an error and returns null, and
     * every caller here checks for that.
     */
    public Path getDatapackDir() {
        IntegratedServer server = client.m_91092_();

        if (server == null) {
            LazyRecipesEditor.LOGGER.error("No server instance available!");
            return null;
        }

        return server
                .m_129843_(LevelResource.f_78180_)
                .resolve(DATAPACK_NAME);
    }

    /**
     * Safe to call repeatedly: it creates the data directory if absent and writes pack.mcmeta and
     * README.txt only when they do not exist yet, so edits to either file are kept. An IOException
     * is logged and swallowed, so callers carry on and may fail later on their own writes.
     */
    private void initializeDatapack() {
        Path datapackDir = getDatapackDir();
        if (datapackDir == null) {
            LazyRecipesEditor.LOGGER.error("Could not initialize datapack: no world loaded");
            return;
        }

        try {
            // Create base directory structure
            Files.createDirectories(datapackDir.resolve("data"));

            // Create pack.mcmeta if it doesn't exist
            Path mcmetaPath = datapackDir.resolve("pack.mcmeta");
            if (!Files.exists(mcmetaPath)) {
                JsonObject mcmeta = new JsonObject();
                JsonObject pack = new JsonObject();
                pack.addProperty("pack_format", 15);
                pack.addProperty("description", "Generated recipes by Lazy Recipes Editor");
                mcmeta.add("pack", pack);

                Files.writeString(mcmetaPath, GSON.toJson(mcmeta),
                        StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING);
            }

            // Create README.txt if it doesn't exist
            Path readmePath = datapackDir.resolve("README.txt");
            if (!Files.exists(readmePath)) {
                String readme =
                        "Lazy Recipes Editor Datapack\n" +
                                "---------------------------\n" +
                                "This datapack contains custom crafting recipes created with Lazy Recipes Editor.\n" +
                                "Recipes are organized by mod namespace to ensure compatibility.\n\n" +
                                "Note: This datapack is automatically placed in your world's datapacks folder.\n" +
                                "Each world will have its own copy of the datapack.\n\n" +
                                "To enable the datapack:\n" +
                                "1. The datapack should be automatically enabled when created\n" +
                                "2. After adding recipes, type '/reload' in-game to load them\n" +
                                "3. If still not working, type '/datapack enable \"" + DATAPACK_NAME + "\"'\n\n" +
                                "Directory Structure:\n" +
                                "- data/\n" +
                                "  ├── minecraft/     (vanilla minecraft recipes)\n" +
                                "  ├── modid1/        (recipes for items from modid1)\n" +
                                "  ├── modid2/        (recipes for items from modid2)\n" +
                                "  └── ...\n";

                // Only CREATE is passed, so no truncation is requested; the file was just found
                // missing, so this still produces a fresh file.
                Files.writeString(readmePath, readme, StandardOpenOption.CREATE);
            }
        } catch (IOException e) {
            LazyRecipesEditor.LOGGER.error("Failed to initialize datapack", e);
        }
    }

    /**
     * Delegates with unique set to false, so each save gets a new numbered file instead of
     * replacing one.
     */
    public boolean saveRecipe(String recipeJson, ItemStack result) {
        // By default, use numbered filenames
        return saveRecipe(recipeJson, result, false);
    }

    /**
     * Returns true once the file is written, and false when no world is loaded or any directory or
     * write step throws IOException. Namespace and base name come from the result item's registry
     * id. For example, item id minecraft:stick gives data/minecraft/recipes/stick.json when unique
     * is true, and otherwise stick_lazyN.json.
     */
    public boolean saveRecipe(String recipeJson, ItemStack result, boolean unique) {
        Path datapackDir = getDatapackDir();
        if (datapackDir == null) {
            return false;
        }

        try {
            // Initialize datapack structure if needed
            initializeDatapack();

            // Get the mod ID from the result item
            String namespace = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()).m_135827_();

            // Create the recipes directory
            Path recipesDir = datapackDir.resolve("data").resolve(namespace).resolve("recipes");
            Files.createDirectories(recipesDir);

            // Get item name for the filename
            String baseName = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()).m_135815_();
            String filename;

            // With unique set, an existing file of the same name is replaced because of
            // TRUNCATE_EXISTING.
            if (unique) {
                filename = baseName + ".json";
            } else {
                // Find the next available number
                int nextNumber = 1;
                try (Stream<Path> files = Files.list(recipesDir)) {
                    List<String> existingFiles = files
                            .map(p -> p.getFileName().toString())
                            .filter(name -> name.startsWith(baseName + "_lazy"))
                            .toList();

                    // Takes the highest existing number plus one. With stick_lazy1.json and
                    // stick_lazy3.json present, the parsed numbers 1 and 3 give nextNumber 4, so
                    // gaps are not reused. A name without .json makes lastIndexOf return -1 and
                    // throws IndexOutOfBoundsException, and a name such as stick_lazyold.json
                    // fails parsing; both are skipped.
                    for (String existingFile : existingFiles) {
                        try {
                            String numStr = existingFile.substring(
                                    existingFile.lastIndexOf("lazy") + 4,
                                    existingFile.lastIndexOf(".json")
                            );
                            int num = Integer.parseInt(numStr);
                            nextNumber = Math.max(nextNumber, num + 1);
                        } catch (NumberFormatException | IndexOutOfBoundsException ignored) {
                            // Skip files that don't match our naming pattern
                        }
                    }
                } catch (IOException ignored) {
                    // If we can't list files, just use the default number
                }

                // Example: baseName stick and nextNumber 4 give stick_lazy4.json; if listing
                // failed, nextNumber is still 1 and an existing stick_lazy1.json is replaced.
                filename = String.format("%s_lazy%d.json", baseName, nextNumber);
            }

            // Write the recipe file
            Path recipePath = recipesDir.resolve(filename);
            Files.writeString(recipePath, recipeJson,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);

            return true;
        } catch (IOException e) {
            LazyRecipesEditor.LOGGER.error("Failed to save recipe", e);
            return false;
        }
    }

    /**
     * Reports only whether the pack directory exists on disk. It returns false with no integrated
     * server, and logs and returns false if the check throws.
     */
    public boolean isDatapackEnabled() {
        Path datapackDir = getDatapackDir();
        if (datapackDir == null) {
            return false;
        }

        try {
            // Check if the datapack directory exists
            return Files.exists(datapackDir);
        } catch (Exception e) {
            LazyRecipesEditor.LOGGER.error("Failed to check datapack status", e);
            return false;
        }
    }

    /**
     * Creates or replaces a file named after recipeId, adding .json unless already present, in the
     * recipes folder of the result item's namespace. The namespace is not read from recipeId, so
     * id foo with a minecraft result item writes data/minecraft/recipes/foo.json. Returns false
     * with no world or on IOException.
     */
    public boolean updateRecipe(String recipeJson, ItemStack result, String recipeId) {
        Path datapackDir = getDatapackDir();
        if (datapackDir == null) {
            return false;
        }

        try {
            // Initialize datapack structure if needed
            initializeDatapack();

            // Get the mod ID from the result item
            String namespace = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()).m_135827_();

            // Create the recipes directory
            Path recipesDir = datapackDir.resolve("data").resolve(namespace).resolve("recipes");
            Files.createDirectories(recipesDir);

            // Write the recipe JSON using the exact recipe ID as the filename
            String filename = recipeId + (recipeId.endsWith(".json") ? "" : ".json");
            Path recipePath = recipesDir.resolve(filename);
            Files.writeString(recipePath, recipeJson,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);

            return true;
        } catch (IOException e) {
            LazyRecipesEditor.LOGGER.error("Failed to update recipe", e);
            return false;
        }
    }

    /**
     * Maps a recipe id to its file in this pack: minecraft:stick gives
     * data/minecraft/recipes/stick.json, and an id without a colon uses the minecraft namespace.
     * Because split uses limit 2, later colons stay in the file name. It also creates the recipes
     * directory, and returns null when no world is loaded or that creation fails.
     */
    public Path getRecipePath(String recipeId) {
        Path datapackDir = getDatapackDir();
        if (datapackDir == null) return null;
        
        try {
            // The recipe ID is in the format "namespace:path"
            String namespace = "minecraft";
            String filename = recipeId;
            
            // If the recipe ID contains a colon, split it
            if (recipeId.contains(":")) {
                String[] parts = recipeId.split(":", 2);
                namespace = parts[0];
                filename = parts[1];
            }
            
            // Construct the path to the recipe file in the datapack
            Path recipesDir = datapackDir.resolve("data").resolve(namespace).resolve("recipes");
            Files.createDirectories(recipesDir);
            
            // Ensure the filename ends with .json
            filename = filename + (filename.endsWith(".json") ? "" : ".json");
            
            return recipesDir.resolve(filename);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Removes the file if it exists and then records the id in DeletedRecipeTracker, even when no
     * file was there; only an IOException from the deletion skips the record. A null path returns
     * silently with nothing recorded.
     */
    public void deleteRecipe(String recipeId) {
        Path recipePath = getRecipePath(recipeId);
        if (recipePath == null) return;
        
        try {
            // Delete the recipe file from the datapack
            Files.deleteIfExists(recipePath);
            
            // Track the deleted recipe
            DeletedRecipeTracker.addDeletedRecipe(recipeId);
        } catch (IOException e) {
            LazyRecipesEditor.LOGGER.error("Failed to delete recipe: " + recipeId, e);
        }
    }
}
