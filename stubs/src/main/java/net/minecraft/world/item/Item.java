// Stand-in for Minecraft 1.20.1's Item: an entry of the item registry.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    @Override
    public Item asItem() {
        return this;
    }

    public Holder<Item> m_204114_() {
        return BuiltInRegistries.ITEM.holder(this);
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }
}
