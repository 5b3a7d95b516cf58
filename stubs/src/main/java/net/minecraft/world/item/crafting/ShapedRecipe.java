// Stand-in for Minecraft 1.20.1's ShapedRecipe: width x height ingredients, row by row.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Has no mirroring or matching, unlike Minecraft's ShapedRecipe.
 */
public class ShapedRecipe extends CraftingRecipe {
    private final int width;
    private final int height;

    public ShapedRecipe(ResourceLocation id, int width, int height, List<Ingredient> ingredients, ItemStack result) {
        super(id, ingredients, result);
        this.width = width;
        this.height = height;
    }

    public int m_44220_() {
        return width;
    }

    public int m_44221_() {
        return height;
    }
}
