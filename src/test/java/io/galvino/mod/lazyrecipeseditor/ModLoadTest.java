/*
 * Starts the game on a fresh folder for each test and drives it with typed commands, checking both
 * what the launcher prints and the static recipe state the mod keeps. It covers opening with K,
 * reloading from either screen, and moving between the creator, the editor and no screen.
 */
package io.galvino.mod.lazyrecipeseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.galvino.mod.lazyrecipeseditor.recipe.DeletedRecipeTracker;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    /**
     * JUnit gives each test its own empty folder, so the datapack directory and any written
     * recipes do not carry over between tests.
     */
    @TempDir
    Path dir;

    @Test
    void kOpensTheRecipeCreator() throws Exception {
        Game game = new Game(dir);
        assertEquals(dir.resolve("saves/world/datapacks/lazyrecipeseditor"), LazyRecipesEditor.getDatapackManager().getDatapackDir());
        String printed = game.run("key K", "look");
        assertTrue(printed.contains("[screen] RecipeCreatorScreen"), printed);
        assertTrue(printed.contains("item minecraft:birch_log x1 at 305,146"), printed);
    }

    @Test
    void reloadRunsTheServerAndEmptiesTheDeletedRecipes() throws Exception {
        Game game = new Game(dir);
        // The tracker is used through static calls, so an entry is added by hand to show that the
        // reload button empties it.
        DeletedRecipeTracker.addDeletedRecipe("minecraft:stick");
        String printed = game.run("key K", "click 458 350");
        assertTrue(printed.contains("[command] /reload\n[server] Loaded 10 crafting recipes"), printed);
        assertFalse(DeletedRecipeTracker.isRecipeDeleted("minecraft:stick"));
        DeletedRecipeTracker.addDeletedRecipe("minecraft:stick");
        // The reload button also works after switching to the editor; the editor's screen line
        // just before /reload in the output shows where the click came from.
        printed = game.run("click 530 351", "click 458 350");
        assertTrue(printed.contains("[screen] RecipeEditorScreen\n[command] /reload\n[server] Loaded 10"), printed);
        assertFalse(DeletedRecipeTracker.isRecipeDeleted("minecraft:stick"));
        assertTrue(game.run("/reload").contains("[server] Loaded 10 crafting recipes"));
    }

    @Test
    void arrowsSwitchBetweenCreatorAndEditor() throws Exception {
        Game game = new Game(dir);
        assertTrue(game.run("key K", "click 530 351").endsWith("[screen] RecipeEditorScreen\n"));
        assertTrue(game.run("click 315 350").endsWith("[screen] RecipeCreatorScreen\n"));
        assertTrue(game.run("key ESCAPE").endsWith("[screen] none\n"));
    }
}
