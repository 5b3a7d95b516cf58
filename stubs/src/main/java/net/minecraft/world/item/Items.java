// Stand-in for Minecraft 1.20.1's Items: the items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("air"));
    public static final Item f_41960_ = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("crafting_table"));
}
