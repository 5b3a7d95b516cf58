/*
 * Holds the fixed layout numbers for the creator screen: pixel sizes, left and top offsets, ARGB
 * color ints and tooltip delays in milliseconds. Nothing here is computed at run time, so moving
 * one widget means checking the values laid out around it. In the shown code, CreatorItemsGridArea
 * reads SLOT_SIZE, HOVER_OVERLAY_COLOR, both tooltip offsets and TOOLTIP_HINT_COLOR.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

public class CreatorGuiConstants {
	// General GUI dimensions
	public static final int TEXTURE_WIDTH = 256;
	public static final int TEXTURE_HEIGHT = 256;
	
	// Background colors
	public static final int HOVER_OVERLAY_COLOR = 0x80FFFFFF;  // Used in multiple widgets
	
	// Item grid dimensions
	public static final int SLOT_SIZE = 18;
	/**
	 * Slots per side of the crafting grid: 3 per side gives 9 slots.
	 */
	public static final int GRID_SIZE = 3;
	public static final int ITEMS_PER_ROW = 13;
	/**
	 * With 13 columns and 7 rows, 91 items show at once, and the grid spans 13 × 18 = 234 pixels
	 * wide and 7 × 18 = 126 pixels tall.
	 */
	public static final int VISIBLE_ROWS = 7;
	
	// Item grid positioning
	public static final int ITEMS_AREA_TOP = 34;
	/**
	 * Columns start at 6, so the last column ends at 6 + 234 = 240.
	 */
	public static final int ITEMS_AREA_LEFT_OFFSET = 6;
	
	// Crafting area positioning
	public static final int CRAFTING_GRID_LEFT_OFFSET = 26;
	/**
	 * The crafting grid starts at 169, below the item grid, which ends at 34 + 126 = 160.
	 */
	public static final int CRAFTING_GRID_TOP_OFFSET = 169;
	public static final int CRAFTING_RED_TINT_COLOR = 0x1FFF0000;
	public static final int OUTPUT_SLOT_LEFT_OFFSET = 134;
	public static final int OUTPUT_SLOT_TOP_OFFSET = 187;
	
	// Scrollbar dimensions and positioning
	public static final int SCROLLBAR_WIDTH = 10;
	/**
	 * At 241 the scrollbar sits one pixel right of the item grid's edge at 240, and with a width
	 * of 10 it ends at 251, inside the 256-wide texture.
	 */
	public static final int SCROLLBAR_LEFT_OFFSET = 241;
	
	public static final int SCROLLBAR_TOP_OFFSET = 33;
	
	/**
	 * The handle has a fixed height of 15 pixels, whatever the length of the list.
	 */
	public static final int SCROLLBAR_HANDLE_HEIGHT = 15;
	
	// Scrollbar colors
	public static final int SCROLLBAR_BG_COLOR = 0xFF373737;
	public static final int SCROLLBAR_HANDLE_COLOR = 0xFF8B8B8B;
	
	// Search field properties and positioning
	public static final int SEARCH_FIELD_LEFT_OFFSET = 69;
	public static final int SEARCH_FIELD_TOP_OFFSET = 13;
	public static final int SEARCH_FIELD_WIDTH = 72;
	public static final int SEARCH_FIELD_HEIGHT = 12;
	
	// Button dimensions and positioning
	public static final int SAVE_RECIPEBUTTON_LEFT_OFFSET = 9;
	public static final int SAVE_RECIPEBUTTON_TOP_OFFSET = 233;
	public static final int SAVE_RECIPEBUTTON_WIDTH = 31;
	public static final int SAVE_RECIPEBUTTON_HEIGHT = 14;
	
	public static final int CLEAR_BUTTON_LEFT_OFFSET = 84;
	public static final int CLEAR_BUTTON_TOP_OFFSET = 171;
	public static final int CLEAR_BUTTON_WIDTH = 11;
	public static final int CLEAR_BUTTON_HEIGHT = 12;
	
	public static final int SHAPELESS_BUTTON_LEFT_OFFSET = 84;
	public static final int SHAPELESS_BUTTON_TOP_OFFSET = 206;
	public static final int SHAPELESS_BUTTON_WIDTH = 11;
	public static final int SHAPELESS_BUTTON_HEIGHT = 14;
	
	public static final int RELOAD_BUTTON_LEFT_OFFSET = 153;
	public static final int RELOAD_BUTTON_TOP_OFFSET = 233;
	public static final int RELOAD_BUTTON_SIZE = 14;
	
	public static final int TO_EDITOR_ARROW_LEFT_OFFSET = 222;
	public static final int TO_EDITOR_ARROW_TOP_OFFSET = 233;
	public static final int TO_EDITOR_ARROW_WIDTH = 20;
	public static final int TO_EDITOR_ARROW_HEIGHT = 14;
	
	/**
	 * Unlike the other buttons, this one is given as a centre in doubles plus a radius, not as a
	 * corner with a width and height.
	 */
	public static final double QUIT_EDIT_MODE_BUTTON_CENTER_X = 207.5D;
	public static final double QUIT_EDIT_MODE_BUTTON_CENTER_Y = 202.5D;
	public static final int QUIT_EDIT_MODE_BUTTON_RADIUS = 7;
	
	public static final int COUNT_ADJUSTER_LEFT_OFFSET = 151;
	public static final int COUNT_ADJUSTER_TOP_OFFSET = 186;
	public static final int MOUSE_BUTTON_WIDTH = 25;
	public static final int MOUSE_BUTTON_HEIGHT = 18;
	
	// Tooltip properties
	public static final int TOOLTIP_OFFSET_X = 14;
	public static final int TOOLTIP_OFFSET_Y = 14;
	/**
	 * CreatorItemsGridArea keeps its own 200 ms constant and does not read this value.
	 */
	public static final int RECIPE_SLOT_TOOLTIP_DELAY = 200;  // ms
	public static final int CRAFTING_SLOT_TOOLTIP_DELAY = 1000;  // ms
	public static final int BUTTON_TOOLTIP_DELAY = 500;  // ms
	public static final int TOOLTIP_HINT_COLOR = 0xFF5555FF;
	
	// Tag input construction properties
	public static final int TAG_INPUT_MIN_WIDTH = 100;
	/**
	 * The tag input's width is bounded by these two values.
	 */
	public static final int TAG_INPUT_MAX_WIDTH = 300;
	public static final int TAG_INPUT_HEIGHT = 12;
	
	// Tag input construction colors
	public static final int TAG_INPUT_BG_COLOR = 0xE0000000;
	/**
	 * Has the same value as the input background, so change both together to keep them matched.
	 */
	public static final int TAG_SUGGESTION_BG_COLOR = 0xE0000000;
	public static final int TAG_SUGGESTION_SELECTED_BG_COLOR = 0xE0332211;
	public static final int TAG_SUGGESTION_TEXT_COLOR = 0xFF999999;
	public static final int TAG_SUGGESTION_SELECTED_TEXT_COLOR = 0xFFFFFF00;
	public static final int TAG_PLACEHOLDER_COLOR = 0xFF808080;
	
	// Tag construction configuration
	public static final int TAG_SUGGESTION_HEIGHT = 12;
	/**
	 * At most 5 suggestions of 12 pixels each, which is 60 pixels in total.
	 */
	public static final int TAG_SUGGESTION_MAX_COUNT = 5;
	public static final int TAG_TEXT_PADDING = 2;
	
	// Edit mode texture properties
	public static final int EDIT_MODE_TEXTURE_LEFT_OFFSET = 188;
	public static final int EDIT_MODE_TEXTURE_TOP_OFFSET = 173;
	public static final int EDIT_MODE_TEXTURE_WIDTH = 40;
	public static final int EDIT_MODE_TEXTURE_HEIGHT = 40;
}
