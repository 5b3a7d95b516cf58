// Stand-in for Minecraft 1.20.1's BuiltInRegistries, holding the stand-in game's items and item tags.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Registers a small fixed item set and four tags, where Minecraft's item registry holds every item
 * and loads its tags from data packs.
 */
public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(new ResourceLocation("air"));
    public static final Registry<Item> f_257033_ = ITEM;

    private static final String[] COLOURS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink",
            "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    static {
        for (String id : new String[] {"air", "oak_log", "birch_log", "oak_planks", "birch_planks", "stick",
                "crafting_table", "chest", "torch", "coal", "charcoal", "iron_nugget", "iron_ingot", "iron_block"}) {
            ITEM.register(new ResourceLocation(id), new Item());
        }
        String[] wools = new String[COLOURS.length];
        for (int i = 0; i < COLOURS.length; i++) {
            wools[i] = COLOURS[i] + "_wool";
            for (String kind : new String[] {"wool", "carpet", "dye", "concrete", "stained_glass", "banner"}) {
                ITEM.register(new ResourceLocation(COLOURS[i] + "_" + kind), new Item());
            }
        }
        ITEM.tag(new ResourceLocation("logs"), "oak_log", "birch_log");
        ITEM.tag(new ResourceLocation("planks"), "oak_planks", "birch_planks");
        ITEM.tag(new ResourceLocation("coals"), "coal", "charcoal");
        ITEM.tag(new ResourceLocation("wool"), wools);
    }
}
