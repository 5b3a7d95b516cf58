/*
 * Keeps one set of recipe id strings marked as deleted, shared through static methods. Adding a
 * duplicate id changes nothing, and clearing empties the set for every caller.
 */
package io.galvino.mod.lazyrecipeseditor.recipe;

import java.util.HashSet;
import java.util.Set;

public class DeletedRecipeTracker {
    private static final Set<String> deletedRecipes = new HashSet<>();

    public static void addDeletedRecipe(String recipeId) {
        deletedRecipes.add(recipeId);
    }

    public static boolean isRecipeDeleted(String recipeId) {
        return deletedRecipes.contains(recipeId);
    }

    public static void clearDeletedRecipes() {
        deletedRecipes.clear();
    }
}
