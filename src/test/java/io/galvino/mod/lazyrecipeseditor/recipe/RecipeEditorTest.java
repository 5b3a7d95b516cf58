/*
 * Checks the static lookups that RecipeEditor makes over the recipes of a world started by a fresh
 * Game, and how RecipeEditState starts and ends an edit. Grids come back as nine cells in row
 * order, and for tag ingredients each cell also has a list of alternatives.
 */
package io.galvino.mod.lazyrecipeseditor.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.galvino.mod.lazyrecipeseditor.Game;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeEditorTest {
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        new Game(dir);
    }

    private static ItemStack stack(String item) {
        return new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(item)));
    }

    /**
     * Turns stacks into the short names the assertions compare, with - for an empty stack, so a
     * whole grid becomes one string.
     */
    private static String ids(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> stack.isEmpty() ? "-" : BuiltInRegistries.ITEM.getKey(stack.getItem()).m_135815_()).toList().toString();
    }

    @Test
    void ingredientsLandInTheirGridCells() {
        // Torch's recipe puts coal in cell 0 and stick in cell 3, the start of the next row; oak
        // planks gives its single ingredient; index 1 for stick finds nothing.
        assertEquals("[coal, -, -, stick, -, -, -, -, -]", ids(RecipeEditor.getRecipeIngredients(stack("torch"), 0)));
        assertEquals("[oak_log]", ids(RecipeEditor.getRecipeIngredients(stack("oak_planks"))));
        assertEquals("[]", ids(RecipeEditor.getRecipeIngredients(stack("stick"), 1)));
        // Each cell under a tag holds every item the tag allows, and cell 2, outside the pattern,
        // is empty.
        List<List<ItemStack>> alternatives = RecipeEditor.getRecipeIngredientsWithAlternatives(stack("crafting_table"), 0);
        assertEquals("[oak_planks, birch_planks]", ids(alternatives.get(3)));
        assertEquals("[]", ids(alternatives.get(2)));
        assertEquals("[oak_planks, birch_planks]", ids(alternatives.get(4)));
    }

    @Test
    void recipesOfAnItemAreCountedAndNamedByIndex() {
        // Index 1 names iron ingot's second recipe; index 2 is out of range and gives the empty
        // id.
        assertEquals(2, RecipeEditor.getRecipeCount(stack("iron_ingot")));
        assertFalse(RecipeEditor.hasRecipe(stack("coal")));
        assertEquals("iron_ingot_from_nuggets", RecipeEditor.getRecipeId(stack("iron_ingot"), 1));
        assertEquals("", RecipeEditor.getRecipeId(stack("iron_ingot"), 2));
        // The quantity is the recipe's output count, 9 here, and coal with no recipe still gives
        // 1.
        assertEquals(9, RecipeEditor.getRecipeOutputQuantity(stack("iron_ingot"), 0));
        assertEquals(1, RecipeEditor.getRecipeOutputQuantity(stack("coal"), 0));
    }

    @Test
    void startEditKeepsTheRecipeShape() {
        RecipeEditState state = RecipeEditState.getInstance();
        // Oak planks' recipe starts a shapeless edit; stick's then replaces it with a shaped one
        // whose ingredients fill the cells by position.
        state.startEdit("oak_planks", stack("oak_planks"), 0);
        assertTrue(state.isEditMode() && state.isShapeless());
        state.startEdit("stick", stack("stick"), 0);
        assertFalse(state.isShapeless());
        assertEquals("[oak_planks, -, -, oak_planks, -, -, -, -, -]", ids(state.getIngredients()));
        state.clearEditMode();
        assertFalse(state.isEditMode());
    }

    @Test
    void withoutALevelNothingIsFound() {
        // With f_91073_ nulled, the lookups return an empty list, 0 and the empty id instead of
        // failing.
        Minecraft.getInstance().f_91073_ = null;
        assertTrue(RecipeEditor.getRecipeIngredients(stack("stick"), 0).isEmpty());
        assertEquals(0, RecipeEditor.getRecipeCount(stack("stick")));
        assertEquals("", RecipeEditor.getRecipeId(stack("stick"), 0));
    }
}
