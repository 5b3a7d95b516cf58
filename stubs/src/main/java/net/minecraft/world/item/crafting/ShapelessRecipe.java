// Stand-in for Minecraft 1.20.1's ShapelessRecipe.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Does no matching, unlike Minecraft's.
 */
public class ShapelessRecipe extends CraftingRecipe {
    public ShapelessRecipe(ResourceLocation id, List<Ingredient> ingredients, ItemStack result) {
        super(id, ingredients, result);
    }
}
