/*
 * Builds crafting-recipe JSON text from an output stack and ingredient stacks. In shaped mode it
 * reads nine stacks as a 3x3 grid, gives each distinct item id one letter key, and drops fully
 * blank rows at the top and bottom. In shapeless mode it lists each non-empty stack.
 * generateEmptyRecipe builds a placeholder with no ingredients and a minecraft:air result with
 * count 0. All output is pretty-printed.
 */
package io.galvino.mod.lazyrecipeseditor.recipe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class RecipeGenerator {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Shaped mode reads slots 0 to 8, so a list with fewer than nine entries makes get(i) throw
     * IndexOutOfBoundsException. For ingredients only the item id is written, never the stack
     * count. The output count is written only when it is above 1.
     */
    public static String generateRecipe(ItemStack output, List<ItemStack> ingredients, boolean shaped) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", shaped ? "minecraft:crafting_shaped" : "minecraft:crafting_shapeless");

        if (shaped) {
            List<String> pattern = new ArrayList<>();
            Map<String, ResourceLocation> itemKeys = new HashMap<>();
            // Letters are handed out in order as new item ids appear, starting at 'A'. Nine slots
            // need at most nine letters, up to 'I'.
            char currentKey = 'A';

            StringBuilder currentRow = new StringBuilder();
            
            for (int i = 0; i < 9; i++) {
                ItemStack stack = ingredients.get(i);
                // A row is flushed at the start of slots 3 and 6, and the last row after the loop,
                // giving three strings of three characters each.
                if (i % 3 == 0 && i != 0) {
                    pattern.add(currentRow.toString());
                    currentRow = new StringBuilder();
                }
                
                if (!stack.m_41619_()) {
                    ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                    
                    String keyStr = String.valueOf(currentKey);
                    boolean found = false;
                    // A linear search over the keys so far lets a repeated item reuse its letter,
                    // and currentKey moves on only for new items. Example: items X, Y, X in the
                    // first row give keys A and B and the row "ABA".
                    for (Map.Entry<String, ResourceLocation> entry : itemKeys.entrySet()) {
                        if (entry.getValue().equals(itemId)) {
                            keyStr = entry.getKey();
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found) {
                        itemKeys.put(keyStr, itemId);
                        currentKey++;
                    }
                    currentRow.append(keyStr);
                } else {
                    // Empty slots become spaces so the other keys keep their column positions
                    // within the row.
                    currentRow.append(" ");
                }
            }
            pattern.add(currentRow.toString());

            // Only blank rows at the top and bottom are removed, while a blank middle row and
            // blank columns stay. Example: rows "   ", "AB ", "   " become just ["AB "]. If every
            // slot is empty, the pattern ends up empty.
            while (!pattern.isEmpty() && pattern.get(0).trim().isEmpty()) {
                pattern.remove(0);
            }
            while (!pattern.isEmpty() && pattern.get(pattern.size() - 1).trim().isEmpty()) {
                pattern.remove(pattern.size() - 1);
            }

            recipe.add("pattern", GSON.toJsonTree(pattern));
            JsonObject keyJson = new JsonObject();
            // HashMap iteration order means the key entries in the JSON may not appear in letter
            // order.
            for (Map.Entry<String, ResourceLocation> entry : itemKeys.entrySet()) {
                JsonObject itemJson = new JsonObject();
                itemJson.addProperty("item", entry.getValue().toString());
                keyJson.add(entry.getKey(), itemJson);
            }
            recipe.add("key", keyJson);
        } else {
            List<JsonObject> ingredientsList = new ArrayList<>();
            for (ItemStack stack : ingredients) {
                if (!stack.m_41619_()) {
                    JsonObject ingredient = new JsonObject();
                    ingredient.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
                    ingredientsList.add(ingredient);
                }
            }
            recipe.add("ingredients", GSON.toJsonTree(ingredientsList));
        }
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(output.m_41720_()).toString());
        // A count of 1 is left out, and any larger count is written.
        if (output.m_41613_() > 1) {
            resultJson.addProperty("count", output.m_41613_());
        }
        recipe.add("result", resultJson);

        return GSON.toJson(recipe);
    }

    /**
     * Unlike the placeholder that RecipeEditor.deleteRecipe writes, this one has an empty
     * ingredient array and an explicit count of 0.
     */
    public static String generateEmptyRecipe(ItemStack output) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.add("ingredients", new JsonArray());
        JsonObject result = new JsonObject();
        result.addProperty("item", "minecraft:air");
        result.addProperty("count", 0);
        recipe.add("result", result);
        return GSON.toJson(recipe);
    }
}
