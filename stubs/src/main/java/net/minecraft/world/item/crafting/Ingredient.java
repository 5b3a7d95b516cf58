// Stand-in for Minecraft 1.20.1's Ingredient: the stacks a crafting slot accepts (none when blank).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    private final ItemStack[] stacks;

    public Ingredient(ItemStack[] stacks) {
        this.stacks = stacks;
    }

    public ItemStack[] m_43908_() {
        return stacks;
    }
}
