// Stand-in for Minecraft 1.20.1's ItemStack: an item, a count and an optional tag; compared by identity.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * Builds display names from the registry path and copies empty stacks anew, unlike Minecraft,
 * which uses translated or custom names and returns EMPTY for such copies.
 */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final ItemStack f_41583_ = EMPTY;

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public ItemStack m_41777_() {
        return copy();
    }

    public boolean isEmpty() {
        return item == Items.AIR || count < 1;
    }

    public boolean m_41619_() {
        return isEmpty();
    }

    public Item getItem() {
        return item;
    }

    public Item m_41720_() {
        return getItem();
    }

    public int getCount() {
        return count;
    }

    public int m_41613_() {
        return getCount();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void m_41764_(int count) {
        setCount(count);
    }

    public void m_41769_(int amount) {
        count += amount;
    }

    public boolean m_150930_(Item other) {
        return item == other;
    }

    /**
     * For example, light_blue_wool gives Light Blue Wool.
     */
    public Component getHoverName() {
        return Component.literal(Arrays.stream(BuiltInRegistries.ITEM.getKey(item).m_135815_().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    public Component m_41786_() {
        return getHoverName();
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }
}
