// Stand-in for Minecraft 1.20.1's RecipeType: the crafting type only.
package net.minecraft.world.item.crafting;

public class RecipeType<T> {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>();
}
