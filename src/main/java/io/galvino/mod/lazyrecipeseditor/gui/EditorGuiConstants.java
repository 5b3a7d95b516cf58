/*
 * Fixed pixel offsets, sizes, ARGB colors and hover delays for laying out the recipe editor screen
 * on a 256 by 256 texture. The values are plain static constants with no behaviour of their own,
 * grouped by widget as left offset, top offset, then width and height or size.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

/**
 * Constants specific to the Recipe Editor GUI.
 * Contains UI element positions and properties only.
 */
public class EditorGuiConstants {
    // Texture dimensions
    public static final int TEXTURE_WIDTH = 256;
    public static final int TEXTURE_HEIGHT = 256;

    // Overlay colors
    public static final int HOVER_OVERLAY_COLOR = 0x80FFFFFF;
    public static final int SLOT_SIZE = 18;
    public static final int GRID_SIZE = 3;
    /**
     * With 18-pixel slots, 13 columns and 7 rows give an item area 234 pixels wide and 126 pixels
     * tall, so from top offset 34 it ends at 160.
     */
    public static final int ITEMS_PER_ROW = 13;
    public static final int VISIBLE_ROWS = 7;
    public static final int ITEMS_AREA_TOP = 34;
    /**
     * Starting at left offset 6, the 234-pixel-wide item area ends at 240, one pixel before the
     * scrollbar at 241.
     */
    public static final int ITEMS_AREA_LEFT_OFFSET = 6;
    /**
     * A 3 by 3 grid of 18-pixel slots covers 54 pixels square, so from 116,169 it reaches 170,223.
     */
    public static final int CRAFTING_GRID_LEFT_OFFSET = 116;
    public static final int CRAFTING_GRID_TOP_OFFSET = 169;
    /**
     * Alpha 0x1F over pure red gives a faint red wash rather than an opaque fill.
     */
    public static final int CRAFTING_RED_TINT_COLOR = 0x1FFF0000;
    public static final int OUTPUT_SLOT_LEFT_OFFSET = 44;
    public static final int OUTPUT_SLOT_TOP_OFFSET = 187;
    public static final int SCROLLBAR_WIDTH = 10;
    /**
     * At left offset 241 and width 10 the scrollbar ends at 251, inside the 256-pixel texture
     * width.
     */
    public static final int SCROLLBAR_LEFT_OFFSET = 241;
    public static final int SCROLLBAR_TOP_OFFSET = 33;
    public static final int SCROLLBAR_HANDLE_HEIGHT = 15;

    /**
     * Both scrollbar colors have alpha 0xFF and are drawn fully opaque.
     */
    public static final int SCROLLBAR_BG_COLOR = 0xFF373737;
    public static final int SCROLLBAR_HANDLE_COLOR = 0xFF8B8B8B;
    public static final int SEARCH_FIELD_LEFT_OFFSET = 69;
    public static final int SEARCH_FIELD_TOP_OFFSET = 13;
    public static final int SEARCH_FIELD_WIDTH = 72;
    public static final int SEARCH_FIELD_HEIGHT = 12;
    public static final int EDIT_RECIPE_BUTTON_LEFT_OFFSET = 45;
    /**
     * The edit and delete buttons share top offset 233 with the reload button and the to-creator
     * arrow, forming one bottom row.
     */
    public static final int EDIT_RECIPE_BUTTON_TOP_OFFSET = 233;
    public static final int EDIT_RECIPE_BUTTON_WIDTH = 31;
    public static final int EDIT_RECIPE_BUTTON_HEIGHT = 14;
    public static final int DELETE_RECIPE_BUTTON_LEFT_OFFSET = 100;
    public static final int DELETE_RECIPE_BUTTON_TOP_OFFSET = 233;
    public static final int DELETE_RECIPE_BUTTON_WIDTH = 26;
    public static final int DELETE_RECIPE_BUTTON_HEIGHT = 14;

    public static final int CLEAR_BUTTON_LEFT_OFFSET = 100;
    public static final int CLEAR_BUTTON_TOP_OFFSET = 171;
    public static final int CLEAR_BUTTON_WIDTH = 11;
    public static final int CLEAR_BUTTON_HEIGHT = 12;
    public static final int RECIPES_ARROWS_WIDTH = 9;
    public static final int RECIPES_ARROWS_HEIGHT = 7;
    public static final int RECIPE_UP_BUTTON_LEFT_OFFSET = 173;
    public static final int RECIPE_UP_BUTTON_TOP_OFFSET = 182;

    public static final int RECIPE_DOWN_BUTTON_LEFT_OFFSET = 173;
    public static final int RECIPE_DOWN_BUTTON_TOP_OFFSET = 201;

    public static final int RELOAD_BUTTON_LEFT_OFFSET = 153;
    public static final int RELOAD_BUTTON_TOP_OFFSET = 233;
    public static final int RELOAD_BUTTON_SIZE = 14;

    public static final int TO_CREATOR_ARROW_LEFT_OFFSET = 9;
    public static final int TO_CREATOR_ARROW_TOP_OFFSET = 233;
    public static final int TO_CREATOR_ARROW_WIDTH = 20;
    public static final int TO_CREATOR_ARROW_HEIGHT = 14;

    public static final int TOGGLE_RECIPES_BUTTON_LEFT_OFFSET = 175;
    public static final int TOGGLE_RECIPES_BUTTON_TOP_OFFSET = 9;
    public static final int TOGGLE_RECIPES_BUTTON_SIZE = 18;

    public static final int TOOLTIP_OFFSET_X = 14;
    public static final int TOOLTIP_OFFSET_Y = 14;
    /**
     * Two hover delays whose units are set by the code that reads them; InvisibleButton keeps its
     * own 350-millisecond constant instead.
     */
    public static final int RECIPE_SLOT_TOOLTIP_DELAY = 200;
    public static final int BUTTON_TOOLTIP_DELAY = 500;
    /**
     * Opaque ARGB color, alpha 0xFF.
     */
    public static final int TOOLTIP_HINT_COLOR = 0xFF5555FF;

    // UI element texture positions
    public static final int READD_BUTTON_TEXTURE_LEFT_OFFSET = 99;
    public static final int READD_BUTTON_TEXTURE_TOP_OFFSET = 233;
    public static final int READD_BUTTON_TEXTURE_WIDTH = 32;
    public static final int READD_BUTTON_TEXTURE_HEIGHT = 15;
    public static final int ALL_RECIPES_SWITCH_TEXTURE_LEFT_OFFSET = 171;
    public static final int ALL_RECIPES_SWITCH_TEXTURE_TOP_OFFSET = 5;
    public static final int ALL_RECIPES_SWITCH_TEXTURE_WIDTH = 80;
    public static final int ALL_RECIPES_SWITCH_TEXTURE_HEIGHT = 26;
    /**
     * Holds exactly the same region values as the all-recipes switch above.
     */
    public static final int DISABLED_RECIPES_SWITCH_TEXTURE_LEFT_OFFSET = 171;
    public static final int DISABLED_RECIPES_SWITCH_TEXTURE_TOP_OFFSET = 5;
    public static final int DISABLED_RECIPES_SWITCH_TEXTURE_WIDTH = 80;
    public static final int DISABLED_RECIPES_SWITCH_TEXTURE_HEIGHT = 26;
}
