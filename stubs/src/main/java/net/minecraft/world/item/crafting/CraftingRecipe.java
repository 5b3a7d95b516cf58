// Stand-in for Minecraft 1.20.1's CraftingRecipe: an id, its ingredients and its result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Only holds data; it has no matching or assembling, unlike Minecraft's crafting recipes.
 */
public abstract class CraftingRecipe {
    private final ResourceLocation id;
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    protected CraftingRecipe(ResourceLocation id, List<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.ingredients = ingredients;
        this.result = result;
    }

    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    public ResourceLocation m_6423_() {
        return id;
    }

    public List<Ingredient> m_7527_() {
        return ingredients;
    }
}
