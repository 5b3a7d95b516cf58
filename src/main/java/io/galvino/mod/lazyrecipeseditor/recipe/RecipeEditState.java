/*
 * Holds the single shared state of a recipe being edited: its id, its output stack, its ingredient
 * stacks and whether it is shapeless. startEdit fills these fields, taking the ingredients from
 * RecipeEditor.getRecipeIngredients, and turns on edit mode. endEdit and clearEditMode reset every
 * field to the same defaults. getIngredients returns a fresh copy, so callers cannot change the
 * stored list through it.
 */
package io.galvino.mod.lazyrecipeseditor.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class RecipeEditState {
    /**
     * getInstance creates this on first use, and the shown code never replaces it after that.
     */
    private static RecipeEditState instance;
    private String recipeId = "";
    private ItemStack outputStack = ItemStack.f_41583_;
    private List<ItemStack> ingredients = new ArrayList<>();
    private boolean isShapeless = true;
    private boolean isEditMode = false;

    private RecipeEditState() {}

    public static RecipeEditState getInstance() {
        if (instance == null) {
            instance = new RecipeEditState();
        }
        return instance;
    }

    public void startEdit(String recipeId, ItemStack output, int recipeIndex) {
        this.recipeId = recipeId;
        this.outputStack = output.m_41777_();
        this.ingredients = RecipeEditor.getRecipeIngredients(output, recipeIndex);
        this.isEditMode = true;
        
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ != null) {
            // The shape comes from the first recipe whose m_6423_().m_135815_() equals recipeId.
            // If none matches, or client.f_91073_ is null, isShapeless keeps whatever value it had
            // before.
            List<CraftingRecipe> recipes = client.f_91073_.m_7465_()
                .m_44013_(RecipeType.f_44107_).stream()
                .filter(recipe -> recipe.m_6423_().m_135815_().equals(recipeId))
                .toList();
            
            if (!recipes.isEmpty()) {
                this.isShapeless = !(recipes.get(0) instanceof ShapedRecipe);
            }
        }
    }

    public void endEdit() {
        this.recipeId = "";
        this.outputStack = ItemStack.f_41583_;
        // This clears the list in place, which works because RecipeEditor.getRecipeIngredients
        // always returns a mutable ArrayList.
        this.ingredients.clear();
        this.isShapeless = true;
        this.isEditMode = false;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public ItemStack getOutputStack() {
        return outputStack;
    }

    public List<ItemStack> getIngredients() {
        return new ArrayList<>(ingredients);
    }

    public boolean isShapeless() {
        return isShapeless;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setShapeless(boolean shapeless) {
        this.isShapeless = shapeless;
    }

    /**
     * Resets exactly the same fields to exactly the same values as endEdit.
     */
    public void clearEditMode() {
        this.recipeId = "";
        this.outputStack = ItemStack.f_41583_;
        this.ingredients.clear();
        this.isShapeless = true;
        this.isEditMode = false;
    }
}
