/*
 * Checks the JSON that RecipeGenerator builds for shaped, shapeless and empty recipes, comparing
 * parsed trees so key order and spacing do not matter.
 */
package io.galvino.mod.lazyrecipeseditor.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class RecipeGeneratorTest {
    /**
     * A blank cell in the grid lists below.
     */
    private static final ItemStack E = ItemStack.EMPTY;

    private static ItemStack stack(String item, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(item)), count);
    }

    private static void assertJson(String expected, String actual) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual), actual);
    }

    @Test
    void shapedPatternDropsBlankTopAndBottomRowsAndKeysEachItemOnce() {
        ItemStack planks = stack("oak_planks", 1);
        // Cells 3 and 4 hold planks and cell 6 a stick, with row 0 blank, so the top row is
        // dropped, the pattern reads AA then B, and planks get a single key.
        assertJson("{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"AA \",\"B  \"],\"key\":{\"A\":{\"item\":\"minecraft:oak_planks\"},"
                        + "\"B\":{\"item\":\"minecraft:stick\"}},\"result\":{\"item\":\"minecraft:chest\"}}",
                RecipeGenerator.generateRecipe(stack("chest", 1), List.of(E, E, E, planks, planks, E, stack("stick", 1), E, E), true));
        // Planks in cells 0 and 6 keep the blank middle row as spaces; a count of 4 is written,
        // while a count of 1 is left out as in the chest case.
        assertJson("{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"A  \",\"   \",\"A  \"],\"key\":{\"A\":{\"item\":\"minecraft:oak_planks\"}},"
                        + "\"result\":{\"item\":\"minecraft:stick\",\"count\":4}}",
                RecipeGenerator.generateRecipe(stack("stick", 4), List.of(planks, E, E, E, E, E, planks, E, E), true));
    }

    @Test
    void shapelessListsTheFilledSlots() {
        // Shapeless lists the filled slots in order and skips the empty one; the grid here has
        // three cells, not nine.
        assertJson("{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:oak_log\"},{\"item\":\"minecraft:coal\"}],"
                        + "\"result\":{\"item\":\"minecraft:torch\"}}",
                RecipeGenerator.generateRecipe(stack("torch", 1), List.of(stack("oak_log", 1), E, stack("coal", 1)), false));
    }

    @Test
    void emptyRecipeHasAnAirResult() {
        // Even when given a stick, the empty recipe names air with count 0.
        assertJson("{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[],\"result\":{\"item\":\"minecraft:air\",\"count\":0}}",
                RecipeGenerator.generateEmptyRecipe(stack("stick", 1)));
    }
}
