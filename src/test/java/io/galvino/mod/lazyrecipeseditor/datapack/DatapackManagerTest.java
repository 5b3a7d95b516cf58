/*
 * Exercises DatapackManager against the world folder that Game lays out. It covers numbered file
 * names that skip taken numbers, saving and updating under a given name, namespace handling in
 * paths, deletion that also records the id, and refusal to write when no server is set. Each test
 * gets a new Game and the manager it registers.
 */
package io.galvino.mod.lazyrecipeseditor.datapack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.galvino.mod.lazyrecipeseditor.Game;
import io.galvino.mod.lazyrecipeseditor.LazyRecipesEditor;
import io.galvino.mod.lazyrecipeseditor.recipe.DeletedRecipeTracker;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatapackManagerTest {
    private static final ItemStack STICK = new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("stick")));

    @TempDir
    Path dir;
    private Game game;
    private DatapackManager manager;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
        manager = LazyRecipesEditor.getDatapackManager();
    }

    @Test
    void savesNumberedUniqueAndUpdatedFiles() throws Exception {
        assertFalse(manager.isDatapackEnabled());
        // stick_lazy7 already exists, so the next save goes to stick_lazy8, one past the highest
        // number taken; stick_lazyx has no number and is ignored.
        game.write("minecraft", "stick_lazy7", "{}");
        game.write("minecraft", "stick_lazyx", "{}");
        assertTrue(manager.saveRecipe("a", STICK));
        assertEquals("a", game.read("minecraft", "stick_lazy8"));
        assertTrue(manager.isDatapackEnabled());
        // With the extra true flag the save goes under the item's own name, stick, instead of a
        // numbered one, even with numbered files present.
        assertTrue(manager.saveRecipe("b", STICK, true));
        assertEquals("b", game.read("minecraft", "stick"));
        assertTrue(manager.updateRecipe("c", STICK, "mine"));
        // The name is accepted with or without .json and lands on the same file, so d overwrites
        // c.
        assertTrue(manager.updateRecipe("d", STICK, "mine.json"));
        assertEquals("d", game.read("minecraft", "mine"));
    }

    @Test
    void recipePathsTakeTheNamespaceAndDeleteTracksTheId() throws Exception {
        assertEquals(game.recipe("minecraft", "stick"), manager.getRecipePath("stick"));
        assertEquals(game.recipe("other", "thing"), manager.getRecipePath("other:thing.json"));
        game.write("minecraft", "stick_lazy1", "{}");
        manager.deleteRecipe("minecraft:stick_lazy1");
        assertFalse(Files.exists(game.recipe("minecraft", "stick_lazy1")));
        assertTrue(DeletedRecipeTracker.isRecipeDeleted("minecraft:stick_lazy1"));
    }

    @Test
    void withoutAServerNothingIsWritten() {
        // With the server field nulled, the path lookup returns null, save and update return
        // false, the datapack counts as off and no saves folder is created.
        Minecraft.getInstance().server = null;
        assertNull(manager.getRecipePath("stick"));
        assertFalse(manager.saveRecipe("a", STICK));
        assertFalse(manager.updateRecipe("a", STICK, "stick"));
        assertFalse(manager.isDatapackEnabled());
        assertFalse(Files.exists(dir.resolve("saves")));
    }
}
