/*
 * Client-side queries and edits over the crafting recipes whose result item matches a given item.
 * Each query filters all recipes of type RecipeType.f_44107_ by comparing each result's item with
 * the target's item, keeping the stream's order. A recipeIndex then picks one entry from that
 * filtered list, so an index only means the same recipe while the recipe set and its order stay
 * unchanged. Ingredients come back either as single stacks or as lists of alternatives.
 * deleteRecipe records the id in DeletedRecipeTracker, then deletes the recipe's file in the
 * datapack directory or writes a placeholder recipe at that path.
 */
package io.galvino.mod.lazyrecipeseditor.recipe;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.galvino.mod.lazyrecipeseditor.LazyRecipesEditor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public class RecipeEditor {
    /**
     * Compact Gson, used only by deleteRecipe to write the placeholder recipe file.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns an empty list when client.f_91073_ is null, no recipe matches, or recipeIndex is out
     * of range. Otherwise a shaped recipe gives exactly nine entries, left empty where unused, and
     * a shapeless recipe gives one stack per ingredient that has any stacks.
     */
    public static List<ItemStack> getRecipeIngredients(ItemStack output, int recipeIndex) {
        List<ItemStack> ingredients = new ArrayList<>();
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return ingredients;

        List<CraftingRecipe> matchingRecipes = client.f_91073_.m_7465_()
            .m_44013_(RecipeType.f_44107_).stream()
            .filter(recipe -> {
                ItemStack result = recipe.m_8043_(client.f_91073_.m_9598_());
                return result.m_150930_(output.m_41720_());
            })
            .toList();

        if (matchingRecipes.isEmpty() || recipeIndex < 0 || recipeIndex >= matchingRecipes.size()) {
            return ingredients;
        }

        CraftingRecipe recipe = matchingRecipes.get(recipeIndex);
        if (recipe instanceof ShapedRecipe shapedRecipe) {
            int width = shapedRecipe.m_44220_();
            int height = shapedRecipe.m_44221_();

            // The list is filled with nine empty stacks first so the loop below can set slots by
            // grid position. Slots outside the recipe's width and height stay empty.
            for (int i = 0; i < 9; i++) {
                ingredients.add(ItemStack.f_41583_);
            }

            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // index walks the recipe's own ingredient list, which is width wide, while
                    // gridIndex walks the fixed 3-wide grid. Example: with width 2, row 1 and col
                    // 0, index is 2 and gridIndex is 3.
                    int index = row * width + col;
                    int gridIndex = row * 3 + col;
                    if (index < shapedRecipe.m_7527_().size()) {
                        Ingredient ingredient = shapedRecipe.m_7527_().get(index);
                        ItemStack[] stacks = ingredient.m_43908_();
                        // Only the first of an ingredient's stacks is kept. An ingredient with no
                        // stacks leaves its slot empty.
                        if (stacks.length > 0) {
                            ingredients.set(gridIndex, stacks[0].m_41777_());
                        }
                    }
                }
            }
        } else if (recipe instanceof ShapelessRecipe shapelessRecipe) {
            // Ingredients with no stacks are skipped, so the list can be shorter than the recipe's
            // ingredient count, and its entries have no fixed slot positions.
            for (Ingredient ingredient : shapelessRecipe.m_7527_()) {
                ItemStack[] stacks = ingredient.m_43908_();
                if (stacks.length > 0) {
                    ingredients.add(stacks[0].m_41777_());
                }
            }
        }

        return ingredients;
    }

    /**
     * Shortcut for the first matching recipe, at index 0.
     */
    public static List<ItemStack> getRecipeIngredients(ItemStack output) {
        return getRecipeIngredients(output, 0);
    }

    /**
     * Returns true as soon as any recipe's result item matches, and false when client.f_91073_ is
     * null.
     */
    public static boolean hasRecipe(ItemStack item) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return false;

        return client.f_91073_.m_7465_()
            .m_44013_(RecipeType.f_44107_).stream()
            .anyMatch(recipe -> {
                ItemStack result = recipe.m_8043_(client.f_91073_.m_9598_());
                return result.m_150930_(item.m_41720_());
            });
    }

    /**
     * The count sets the valid range of recipeIndex for the other methods, from 0 to count - 1,
     * since they all filter the same way.
     */
    public static int getRecipeCount(ItemStack item) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return 0;

        return (int) client.f_91073_.m_7465_()
            .m_44013_(RecipeType.f_44107_).stream()
            .filter(recipe -> {
                ItemStack result = recipe.m_8043_(client.f_91073_.m_9598_());
                return result.m_150930_(item.m_41720_());
            })
            .count();
    }

    public static void deleteRecipe(ItemStack item, int recipeIndex) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return;

        List<CraftingRecipe> matchingRecipes = client.f_91073_.m_7465_()
            .m_44013_(RecipeType.f_44107_).stream()
            .filter(recipe -> {
                ItemStack result = recipe.m_8043_(client.f_91073_.m_9598_());
                return result.m_150930_(item.m_41720_());
            })
            .toList();

        // An out-of-range index does nothing at all, so it does not add a tracker entry either.
        if (recipeIndex >= 0 && recipeIndex < matchingRecipes.size()) {
            CraftingRecipe recipe = matchingRecipes.get(recipeIndex);
            // The tracker stores the whole toString form of m_6423_, while getRecipeId returns
            // only m_135815_.
            String recipeId = recipe.m_6423_().toString();
            DeletedRecipeTracker.addDeletedRecipe(recipeId);

            Path datapackDir = LazyRecipesEditor.getDatapackManager().getDatapackDir();
            String itemId = BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).toString();

            // The file path is datapackDir/data/<m_135827_>/recipes/<m_135815_>.json, built from
            // the chosen recipe's m_6423_.
            Path recipesDir = datapackDir.resolve("data").resolve(recipe.m_6423_().m_135827_()).resolve("recipes");
            Path recipeFile = recipesDir.resolve(recipe.m_6423_().m_135815_() + ".json");

            try {
                // If a file already exists at this path, it is deleted. Otherwise a placeholder is
                // written there, with this item as its only ingredient and minecraft:air as its
                // result.
                if (Files.exists(recipeFile)) {
                    Files.delete(recipeFile);
                } else {
                    JsonObject emptyRecipe = new JsonObject();
                    emptyRecipe.addProperty("type", "minecraft:crafting_shapeless");
                    JsonArray ingredients = new JsonArray();
                    JsonObject ingredient = new JsonObject();
                    ingredient.addProperty("item", itemId);
                    ingredients.add(ingredient);
                    emptyRecipe.add("ingredients", ingredients);
                    JsonObject result = new JsonObject();
                    result.addProperty("item", "minecraft:air");
                    emptyRecipe.add("result", result);

                    // Creates the recipes folder and its parents if they are missing. Without this
                    // step, writeString would throw an IOException because the parent folder does
                    // not exist.
                    Files.createDirectories(recipeFile.getParent());
                    Files.writeString(recipeFile, GSON.toJson(emptyRecipe));
                }
            } catch (IOException e) {
                // Failures are only logged. The id was already added to DeletedRecipeTracker, so
                // it stays marked as deleted even if the file step failed.
                LazyRecipesEditor.LOGGER.error("Failed to handle recipe deletion: {}", recipeId, e);
            }
        }
    }

    /**
     * Returns 1 when client.f_91073_ is null or recipeIndex is out of range. Otherwise it returns
     * m_41613_ of the chosen recipe's result.
     */
    public static int getRecipeOutputQuantity(ItemStack output, int recipeIndex) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return 1;

        List<CraftingRecipe> recipes = getRecipesForItem(output.m_41720_());
        if (recipeIndex >= 0 && recipeIndex < recipes.size()) {
            CraftingRecipe recipe = recipes.get(recipeIndex);
            return recipe.m_8043_(client.f_91073_.m_9598_()).m_41613_();
        }
        return 1;
    }

    /**
     * Returns m_135815_ of the chosen recipe's id, or an empty string when there is no such
     * recipe. This is the form that RecipeEditState.startEdit matches against.
     */
    public static String getRecipeId(ItemStack item, int recipeIndex) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return "";

        List<CraftingRecipe> recipes = getRecipesForItem(item.m_41720_());
        if (recipeIndex >= 0 && recipeIndex < recipes.size()) {
            return recipes.get(recipeIndex).m_6423_().m_135815_();
        }
        return "";
    }

    /**
     * Like getRecipeIngredients, but keeps every stack of each ingredient. A shaped recipe gives
     * nine lists, which stay empty for slots outside the recipe, and a shapeless recipe gives one
     * list per ingredient, in order.
     */
    public static List<List<ItemStack>> getRecipeIngredientsWithAlternatives(ItemStack output, int recipeIndex) {
        List<List<ItemStack>> ingredients = new ArrayList<>();
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return ingredients;

        List<CraftingRecipe> matchingRecipes = client.f_91073_.m_7465_()
            .m_44013_(RecipeType.f_44107_).stream()
            .filter(recipe -> {
                ItemStack result = recipe.m_8043_(client.f_91073_.m_9598_());
                return result.m_150930_(output.m_41720_());
            })
            .toList();

        if (matchingRecipes.isEmpty() || recipeIndex < 0 || recipeIndex >= matchingRecipes.size()) {
            return ingredients;
        }

        CraftingRecipe recipe = matchingRecipes.get(recipeIndex);
        if (recipe instanceof ShapedRecipe shapedRecipe) {
            for (int i = 0; i < 9; i++) {
                ingredients.add(new ArrayList<>());
            }
            for (int i = 0; i < shapedRecipe.m_7527_().size(); i++) {
                Ingredient ingredient = shapedRecipe.m_7527_().get(i);
                ItemStack[] stacks = ingredient.m_43908_();
                List<ItemStack> alternatives = new ArrayList<>();
                // In the shaped branch, an ingredient with no stacks becomes a one-element list
                // holding ItemStack.f_41583_. The shapeless branch keeps such an ingredient as an
                // empty list.
                if (stacks.length > 0) {
                    for (ItemStack stack : stacks) {
                        alternatives.add(stack.m_41777_());
                    }
                } else {
                    alternatives.add(ItemStack.f_41583_);
                }
                // Maps ingredient i of a recipe w wide to row i / w and column i % w of the 3-wide
                // grid. Example: with width 2 and i = 3, this gives row 1, column 1, which is slot
                // 4.
                ingredients.set(i / shapedRecipe.m_44220_() * 3 + i % shapedRecipe.m_44220_(), alternatives);
            }
        } else if (recipe instanceof ShapelessRecipe shapelessRecipe) {
            for (Ingredient ingredient : shapelessRecipe.m_7527_()) {
                ItemStack[] stacks = ingredient.m_43908_();
                List<ItemStack> alternatives = new ArrayList<>();
                for (ItemStack stack : stacks) {
                    alternatives.add(stack.m_41777_());
                }
                ingredients.add(alternatives);
            }
        }

        return ingredients;
    }

    /**
     * Uses the same source and result-item filter as the inline filters above, so recipeIndex
     * picks the same recipe here as there.
     */
    private static List<CraftingRecipe> getRecipesForItem(Item item) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ == null) return new ArrayList<>();
        
        return client.f_91073_.m_7465_()
            .m_44013_(RecipeType.f_44107_).stream()
            .filter(recipe -> {
                ItemStack result = recipe.m_8043_(client.f_91073_.m_9598_());
                return result.m_150930_(item);
            })
            .toList();
    }
}
