// Stand-in for Minecraft 1.20.1's Inventory: the stack in the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public ItemStack selected = ItemStack.EMPTY;

    public ItemStack m_36056_() {
        return selected;
    }
}
