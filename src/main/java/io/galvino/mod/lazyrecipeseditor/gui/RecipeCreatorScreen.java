/*
 * Builds a crafting-recipe editor: a scrollable, searchable grid of every registered item supplies
 * a held stack, which the player places into a 3x3 grid and an output slot. The grid is then
 * turned into shaped or shapeless recipe JSON and handed to the datapack manager to save or
 * update. The constructors and init read the shared RecipeEditState singleton to restore a recipe
 * under edit, and several buttons clear that state so later screens open in normal mode. All
 * layout is offset from a 256x256 panel centered in the window, so render and the hit tests repeat
 * the same offsets. Mouse events share heldStack, the drag fields and scrollOffset, while
 * updateSearch rebuilds filteredItems, which render reads every frame.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import io.galvino.mod.lazyrecipeseditor.LazyRecipesEditor;
import io.galvino.mod.lazyrecipeseditor.gui.toast.RecipeToast;
import io.galvino.mod.lazyrecipeseditor.recipe.RecipeEditState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RecipeCreatorScreen extends Screen {

    private static final ResourceLocation TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/recipe_creator.png");
    private static final ResourceLocation EDIT_MODE_TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/edit_mode.png");

    /**
     * Nine slots in row-major order (index = row * 3 + col), the same order used when restoring
     * ingredient arrays and when createRecipeJson builds pattern rows.
     */
    private final List<CraftingGridSlot> craftingSlots = new ArrayList<>();
    /**
     * The 91 visible cells of the item browser (7 rows of 13); render reassigns their stacks from
     * filteredItems every frame, so they hold no lasting state.
     */
    private final List<CreatorItemsGridArea> itemSlots = new ArrayList<>();
    /**
     * Every registered item except air, sorted once by display name; every search filters from
     * this list.
     */
    private final List<ItemStack> allItems = new ArrayList<>();
    private CreatorItemsGridArea outputSlot;
    /**
     * Item following the cursor; it is always a copy of a browser item, so placing it never alters
     * allItems.
     */
    private ItemStack heldStack = ItemStack.EMPTY;
    /**
     * Index of the first visible browser row, kept between 0 and getMaxScroll().
     */
    private int scrollOffset = 0;
    private boolean isShapeless = true; // Shapeless by default
    private boolean isDraggingScrollbar = false;
    private boolean isEditMode = false;
    /**
     * Set on a left press while holding a stack and reset on left release; mouseDragged copies
     * draggedStack into each crafting slot the cursor crosses, and filledSlots ensures each slot
     * is written once per drag.
     */
    private boolean isDraggingItem = false; // Flag for dragging
    private ItemStack draggedStack = ItemStack.EMPTY; // Store the dragged item
    private final Set<CraftingGridSlot> filledSlots = new HashSet<>(); // Track filled slots

    // Invisible buttons
    private InvisibleButton addRecipeButton;
    private InvisibleButton clearButton;
    private InvisibleButton shapelessButton;
    private InvisibleButton reloadButton;
    private InvisibleButton toEditorArrowButton;
    private CircularInvisibleButton quitEditModeButton;
    
    // Edit mode info
    private String editingRecipeId = null;
    // The edit-mode constructor's fill, run once by init after the slots exist
    private Runnable pendingFill = null;

    // Search field
    private EditBox searchField;
    /**
     * The items of allItems that match the search text, kept in the same sorted order; render and
     * mouseClicked both index into it.
     */
    private final List<ItemStack> filteredItems = new ArrayList<>();

    /**
     * Builds the item list, then adopts any edit session already stored in RecipeEditState, so
     * reopening the screen resumes that edit.
     */
    public RecipeCreatorScreen() {
        super(Component.literal("Recipe Editor"));
        // Initialize all items
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR) {
                allItems.add(new ItemStack(item));
            }
        }
        // Sort items alphabetically
        allItems.sort((a, b) -> a.getHoverName().getString().compareToIgnoreCase(b.getHoverName().getString()));

        // Check edit mode state
        RecipeEditState editState = RecipeEditState.getInstance();
        if (editState.isEditMode()) {
            this.isEditMode = true;
            this.editingRecipeId = editState.getRecipeId();
            this.isShapeless = editState.isShapeless();
        }
    }

    // Constructor for edit mode
    public RecipeCreatorScreen(String recipeId, ItemStack[] ingredients, ItemStack output, boolean shapeless) {
        // Running the default constructor first means the shared-state check happens, and the
        // explicit arguments then override what it set.
        this();
        this.isEditMode = true;
        this.editingRecipeId = recipeId;
        this.isShapeless = shapeless;
        
        // Pre-fill the ingredients and output
        this.pendingFill = () -> {
            // This fill is kept for init; it indexes craftingSlots and outputSlot, which exist
            // only once init has run. Each stack is copied before it is placed.
            for (int i = 0; i < ingredients.length && i < craftingSlots.size(); i++) {
                if (ingredients[i] != null && !ingredients[i].isEmpty()) {
                    craftingSlots.get(i).setStack(ingredients[i].copy());
                }
            }
            if (output != null && !output.isEmpty()) {
                outputSlot.setStack(output.copy());
            }
        };
    }

    @Override
    protected void init() {
        super.init();

        // Top-left corner of the centered panel; an 854x480 window gives leftPos (854 - 256) / 2 =
        // 299 and topPos (480 - 256) / 2 = 112.
        int leftPos = (this.width - CreatorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (this.height - CreatorGuiConstants.TEXTURE_HEIGHT) / 2;

        // Initialize search field
        this.searchField = new EditBox(this.font,
                leftPos + CreatorGuiConstants.SEARCH_FIELD_LEFT_OFFSET,
                topPos + CreatorGuiConstants.SEARCH_FIELD_TOP_OFFSET,
                CreatorGuiConstants.SEARCH_FIELD_WIDTH, CreatorGuiConstants.SEARCH_FIELD_HEIGHT, Component.empty());
        this.searchField.setMaxLength(50);
        this.searchField.setHint(Component.literal("Search..."));
        // Every change to the text reruns updateSearch, which rebuilds filteredItems and jumps
        // back to the first row.
        this.searchField.setResponder(this::updateSearch);
        this.addRenderableWidget(searchField);
        filteredItems.clear();
        filteredItems.addAll(allItems);

        // Initialize crafting grid (3x3)
        craftingSlots.clear();
        // Slots sit 18 pixels apart, so the grid covers 54x54 pixels starting at panel offset (26,
        // 169).
        for (int row = 0; row < CreatorGuiConstants.GRID_SIZE; row++) {
            for (int col = 0; col < CreatorGuiConstants.GRID_SIZE; col++) {
                craftingSlots.add(new CraftingGridSlot(
                        leftPos + CreatorGuiConstants.CRAFTING_GRID_LEFT_OFFSET + col * CreatorGuiConstants.SLOT_SIZE,
                        topPos + CreatorGuiConstants.CRAFTING_GRID_TOP_OFFSET + row * CreatorGuiConstants.SLOT_SIZE));
            }
        }

        // Initialize output slot
        this.outputSlot = new CreatorItemsGridArea(
                leftPos + CreatorGuiConstants.OUTPUT_SLOT_LEFT_OFFSET,
                topPos + CreatorGuiConstants.OUTPUT_SLOT_TOP_OFFSET);

        // Restores the stacks saved in RecipeEditState; any entries beyond the ninth are ignored
        // because the loop stops at the slot count.
        if (isEditMode) {
            RecipeEditState editState = RecipeEditState.getInstance();

            // Restore saved ingredients
            List<ItemStack> ingredients = editState.getIngredients();
            for (int i = 0; i < ingredients.size() && i < craftingSlots.size(); i++) {
                ItemStack ingredient = ingredients.get(i);
                if (ingredient != null && !ingredient.isEmpty()) {
                    craftingSlots.get(i).setStack(ingredient.copy());
                }
            }

            // Restore saved output
            ItemStack output = editState.getOutputStack();
            if (output != null && !output.isEmpty()) {
                outputSlot.setStack(output.copy());
            }

            // The round exit button clears the shared edit state before opening a fresh screen, so
            // the new screen's constructor finds no edit session.
            quitEditModeButton = this.addRenderableWidget(new CircularInvisibleButton(
                    leftPos + CreatorGuiConstants.QUIT_EDIT_MODE_BUTTON_CENTER_X,
                    topPos + CreatorGuiConstants.QUIT_EDIT_MODE_BUTTON_CENTER_Y,
                    CreatorGuiConstants.QUIT_EDIT_MODE_BUTTON_RADIUS,
                    button -> {
                        RecipeEditState.getInstance().clearEditMode();
                        assert this.minecraft != null;
                        this.minecraft.setScreen(new RecipeCreatorScreen());
                    }));
            quitEditModeButton.setTooltip(Component.literal("Exit Edit Mode"), Component.literal("§7Return to normal recipe creation"));
            quitEditModeButton.setActive(isEditMode);
        }
        if (pendingFill != null) {
            pendingFill.run();
            pendingFill = null;
        }

        // Cleared first because init runs again on every resize; 7 by 13 cells at 18-pixel spacing
        // match the 91 items per page used in mouseClicked.
        this.itemSlots.clear();
        for (int row = 0; row < CreatorGuiConstants.VISIBLE_ROWS; row++) {
            for (int col = 0; col < CreatorGuiConstants.ITEMS_PER_ROW; col++) {
                itemSlots.add(new CreatorItemsGridArea(
                        leftPos + CreatorGuiConstants.ITEMS_AREA_LEFT_OFFSET + col * CreatorGuiConstants.SLOT_SIZE,
                        topPos + CreatorGuiConstants.ITEMS_AREA_TOP + row * CreatorGuiConstants.SLOT_SIZE));
            }
        }

        int addRecipeX = leftPos + CreatorGuiConstants.SAVE_RECIPEBUTTON_LEFT_OFFSET;
        int addRecipeY = topPos + CreatorGuiConstants.SAVE_RECIPEBUTTON_TOP_OFFSET;
        // Saves through confirmRecipe, then, once it is saved, clears the grid and ends any edit
        // session; a recipe that is not saved stays for the user to mend.
        this.addRecipeButton = this.addRenderableWidget(new InvisibleButton(
                addRecipeX, addRecipeY,
                CreatorGuiConstants.SAVE_RECIPEBUTTON_WIDTH, CreatorGuiConstants.SAVE_RECIPEBUTTON_HEIGHT,
                button -> {
                    if (!confirmRecipe()) {
                        return;
                    }
                    clearRecipe();
                    if (isEditMode) {
                        RecipeEditState.getInstance().clearEditMode();
                        isEditMode = false;
                    }
                }));
        addRecipeButton.setTooltip(isEditMode ? "Confirm Edit" : "Add a new Recipe");

        int clearX = leftPos + CreatorGuiConstants.CLEAR_BUTTON_LEFT_OFFSET;
        int clearY = topPos + CreatorGuiConstants.CLEAR_BUTTON_TOP_OFFSET;
        // Calls clearEditMode unconditionally, so a shared edit session is dropped even when this
        // screen is not in edit mode.
        this.clearButton = this.addRenderableWidget(new InvisibleButton(
                clearX, clearY, CreatorGuiConstants.CLEAR_BUTTON_WIDTH, CreatorGuiConstants.CLEAR_BUTTON_HEIGHT,
                button -> {
                    clearRecipe();
                    RecipeEditState.getInstance().clearEditMode();
                    isEditMode = false;
                }));
        clearButton.setTooltip("Clear All");

        int shapelessX = leftPos + CreatorGuiConstants.SHAPELESS_BUTTON_LEFT_OFFSET;
        int shapelessY = topPos + CreatorGuiConstants.SHAPELESS_BUTTON_TOP_OFFSET;
        this.shapelessButton = this.addRenderableWidget(new InvisibleButton(
                shapelessX, shapelessY,
                CreatorGuiConstants.SHAPELESS_BUTTON_WIDTH, CreatorGuiConstants.SHAPELESS_BUTTON_HEIGHT,
                button -> {
                    isShapeless = !isShapeless;
                    updateShapelessButtonTooltip();
                }));
        // Sets the initial tooltip to match isShapeless, which the constructor may have restored
        // from the edit state.
        updateShapelessButtonTooltip();

        int reloadX = leftPos + CreatorGuiConstants.RELOAD_BUTTON_LEFT_OFFSET;
        int reloadY = topPos + CreatorGuiConstants.RELOAD_BUTTON_TOP_OFFSET;
        this.reloadButton = this.addRenderableWidget(new InvisibleButton(
                reloadX, reloadY, CreatorGuiConstants.RELOAD_BUTTON_SIZE, CreatorGuiConstants.RELOAD_BUTTON_SIZE,
                button -> {
                    // Sends the reload command through the player's connection; with no player,
                    // nothing happens.
                    if (Minecraft.getInstance().player != null) {
                        Minecraft.getInstance().player.connection.sendCommand("reload");
                    }
                }));
        reloadButton.setTooltip("Reload", "§7Updates all recipes");

        int arrowX = leftPos + CreatorGuiConstants.TO_EDITOR_ARROW_LEFT_OFFSET;
        int arrowY = topPos + CreatorGuiConstants.TO_EDITOR_ARROW_TOP_OFFSET;
        this.toEditorArrowButton = this.addRenderableWidget(new InvisibleButton(
                arrowX, arrowY, CreatorGuiConstants.TO_EDITOR_ARROW_WIDTH, CreatorGuiConstants.TO_EDITOR_ARROW_HEIGHT,
                button -> {
                    if (this.minecraft != null) {
                        // Edit state is cleared before switching, so the editor screen starts
                        // without a pending edit.
                        RecipeEditState.getInstance().clearEditMode();
                        this.minecraft.setScreen(new RecipeEditorScreen());
                    }
                }));
        toEditorArrowButton.setTooltip("Recipe Editor", "§7Let's edit some recipe!");
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        this.renderBackground(context);

        // Keeps the exit button's active state in step with isEditMode, which the clear and add
        // buttons can turn off mid-session.
        if (this.quitEditModeButton != null) {
            this.quitEditModeButton.setActive(this.isEditMode);
        }

        int leftPos = (this.width - CreatorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (this.height - CreatorGuiConstants.TEXTURE_HEIGHT) / 2;

        // Draw background
        context.blit(TEXTURE, leftPos, topPos, 0, 0,
                CreatorGuiConstants.TEXTURE_WIDTH, CreatorGuiConstants.TEXTURE_HEIGHT);

        // Draw scrollbar
        int scrollbarX = leftPos + CreatorGuiConstants.SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = topPos + CreatorGuiConstants.SCROLLBAR_TOP_OFFSET;
        int scrollbarHeight = 126;
        renderScrollbar(context, scrollbarX, scrollbarY, scrollbarHeight);

        // Update and render items
        int startIndex = scrollOffset * CreatorGuiConstants.ITEMS_PER_ROW;
        // Each cell shows filteredItems[scrollOffset * 13 + i]; with scrollOffset 2 the first cell
        // shows item 26, and cells past the end of the list are emptied.
        for (int i = 0; i < itemSlots.size(); i++) {
            CreatorItemsGridArea slot = itemSlots.get(i);
            int itemIndex = startIndex + i;
            if (itemIndex < filteredItems.size()) {
                slot.setStack(filteredItems.get(itemIndex));
            } else {
                slot.setStack(ItemStack.EMPTY);
            }
            slot.render(context, slot.isMouseOver(mouseX, mouseY));
        }

        // Render crafting grid
        for (CraftingGridSlot slot : craftingSlots) {
            // The red tint is drawn only in shaped mode, so the grid shows at a glance that slot
            // positions matter.
            if (!isShapeless)
                context.fill(slot.getX(), slot.getY(),
                        slot.getX() + CreatorGuiConstants.SLOT_SIZE, slot.getY() + CreatorGuiConstants.SLOT_SIZE,
                        CreatorGuiConstants.CRAFTING_RED_TINT_COLOR); // Semi-transparent red highlight

            slot.render(context, slot.isMouseOver(mouseX, mouseY));
        }

        // Gray marks the output slot as locked, matching mouseClicked, which ignores clicks on it
        // in edit mode.
        if(isEditMode)
            context.fill(outputSlot.getX(), outputSlot.getY(),
                outputSlot.getX() + CreatorGuiConstants.SLOT_SIZE, outputSlot.getY() + CreatorGuiConstants.SLOT_SIZE,
                0x80808080); // Semi-transparent gray highlight

        // Render output slot
        outputSlot.render(context, outputSlot.isMouseOver(mouseX, mouseY));

        searchField.render(context, mouseX, mouseY, delta);
        // super.render draws the registered buttons after the slots, so they sit on top of them.
        super.render(context, mouseX, mouseY, delta);

        // Render held item
        if (!heldStack.isEmpty()) {
            // Pushed 300 units toward the viewer so the held item draws above slots and widgets;
            // the -8 offsets center the 16-pixel icon on the cursor.
            context.pose().pushPose();
            context.pose().translate(0, 0, 300);
            context.renderItem(heldStack, mouseX - 8, mouseY - 8);
            context.renderItemDecorations(Minecraft.getInstance().font,
                    heldStack, mouseX - 8, mouseY - 8);
            context.pose().popPose();
        }

        // The buttons are invisible, so hover feedback is a translucent white fill over the same
        // rectangle each button was given in init.
        if (this.reloadButton.isHovered()) {
            int reloadX = leftPos + CreatorGuiConstants.RELOAD_BUTTON_LEFT_OFFSET;
            int reloadY = topPos + CreatorGuiConstants.RELOAD_BUTTON_TOP_OFFSET;
            context.fill(reloadX, reloadY,
                    reloadX + CreatorGuiConstants.RELOAD_BUTTON_SIZE, reloadY + CreatorGuiConstants.RELOAD_BUTTON_SIZE,
                    CreatorGuiConstants.HOVER_OVERLAY_COLOR);
        }

        if (this.toEditorArrowButton.isHovered()) {
            int arrowX = leftPos + CreatorGuiConstants.TO_EDITOR_ARROW_LEFT_OFFSET;
            int arrowY = topPos + CreatorGuiConstants.TO_EDITOR_ARROW_TOP_OFFSET;
            context.fill(arrowX, arrowY,
                    arrowX + CreatorGuiConstants.TO_EDITOR_ARROW_WIDTH,
                    arrowY + CreatorGuiConstants.TO_EDITOR_ARROW_HEIGHT,
                    CreatorGuiConstants.HOVER_OVERLAY_COLOR);
        }

        if (isEditMode) {
            RenderSystem.setShaderTexture(0, EDIT_MODE_TEXTURE);
            RenderSystem.enableBlend();
            context.blit(EDIT_MODE_TEXTURE,
                    leftPos + CreatorGuiConstants.EDIT_MODE_TEXTURE_LEFT_OFFSET,
                    topPos + CreatorGuiConstants.EDIT_MODE_TEXTURE_TOP_OFFSET,
                    0.0F, 0.0F,
                    CreatorGuiConstants.EDIT_MODE_TEXTURE_WIDTH, CreatorGuiConstants.EDIT_MODE_TEXTURE_HEIGHT,
                    CreatorGuiConstants.EDIT_MODE_TEXTURE_WIDTH, CreatorGuiConstants.EDIT_MODE_TEXTURE_HEIGHT);
            RenderSystem.disableBlend();
        }
    }

    /**
     * The handle's top is at scrollOffset / getMaxScroll() of the track height minus the 15-pixel
     * handle; with height 126 and scrollOffset 3 of 6, it sits 0.5 * 111 = 55 pixels down. With
     * nothing to scroll only the track is drawn, which also avoids dividing by zero.
     */
    private void renderScrollbar(GuiGraphics context, int x, int y, int height) {
        // Draw scrollbar background
        context.fill(x, y, x + CreatorGuiConstants.SCROLLBAR_WIDTH, y + height,
                CreatorGuiConstants.SCROLLBAR_BG_COLOR);

        // Draw scrollbar handle
        if (getMaxScroll() > 0) {
            float scrollPercentage = (float) scrollOffset / getMaxScroll();
            int handleY = y + (int) (scrollPercentage * (height - CreatorGuiConstants.SCROLLBAR_HANDLE_HEIGHT));
            context.fill(x + 1, handleY,
                    x + CreatorGuiConstants.SCROLLBAR_WIDTH - 1, handleY + CreatorGuiConstants.SCROLLBAR_HANDLE_HEIGHT,
                    CreatorGuiConstants.SCROLLBAR_HANDLE_COLOR);
        }
    }

    /**
     * Rows beyond the seven visible ones: 100 items give (100 + 12) / 13 = 8 rows, so one row of
     * scroll, while 91 or fewer items give 0.
     */
    private int getMaxScroll() {
        // Count a partly filled last row as a full row
        return Math.max(0, ((filteredItems.size() + CreatorGuiConstants.ITEMS_PER_ROW - 1)
                / CreatorGuiConstants.ITEMS_PER_ROW) - CreatorGuiConstants.VISIBLE_ROWS);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Check for count adjuster
        if (isMouseOverCountAdjuster(mouseX, mouseY) || outputSlot.isMouseOver(mouseX, mouseY)) {
            ItemStack outputStack = outputSlot.getStack();
            if (!outputStack.isEmpty()) {
                int newCount = outputStack.getCount() + (amount > 0 ? 1 : -1);
                newCount = Math.max(1, Math.min(64, newCount)); // Clamp between 1 and 64
                outputStack.setCount(newCount);
                return true;
            }
        }
        // Handle item scrolling
        if (getMaxScroll() > 0) {
            // A positive amount (wheel up) lowers scrollOffset toward the top, and the result is
            // clamped to 0..getMaxScroll().
            scrollOffset = Math.max(0, Math.min(getMaxScroll(),
                    scrollOffset - (int) amount));
            return true;
        }
        return false;
    }

    /**
     * Uses the same rectangle that render passes to renderScrollbar.
     */
    private boolean isMouseOverScrollbar(double mouseX, double mouseY) {
        int leftPos = (this.width - CreatorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (this.height - CreatorGuiConstants.TEXTURE_HEIGHT) / 2;
        int scrollbarX = leftPos + CreatorGuiConstants.SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = topPos + CreatorGuiConstants.SCROLLBAR_TOP_OFFSET;
        int scrollbarHeight = 126;

        return mouseX >= scrollbarX && mouseX < scrollbarX + CreatorGuiConstants.SCROLLBAR_WIDTH &&
                mouseY >= scrollbarY && mouseY < scrollbarY + scrollbarHeight;
    }

    /**
     * The 25x18 area just right of the output slot, which mouseScrolled treats like the slot
     * itself.
     */
    private boolean isMouseOverCountAdjuster(double mouseX, double mouseY) {
        int leftPos = (this.width - CreatorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (this.height - CreatorGuiConstants.TEXTURE_HEIGHT) / 2;
        int adjusterX = leftPos + CreatorGuiConstants.COUNT_ADJUSTER_LEFT_OFFSET;
        int adjusterY = topPos + CreatorGuiConstants.COUNT_ADJUSTER_TOP_OFFSET;

        return mouseX >= adjusterX && mouseX < adjusterX + CreatorGuiConstants.MOUSE_BUTTON_WIDTH &&
                mouseY >= adjusterY && mouseY < adjusterY + CreatorGuiConstants.MOUSE_BUTTON_HEIGHT;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left press while holding a stack starts a drag before any other handling, so
        // mouseDragged can paint the stack into every slot crossed afterward.
        if (button == 0 && !heldStack.isEmpty()) {
            isDraggingItem = true;
            draggedStack = heldStack.copy();
            filledSlots.clear();
        }
        // Checked before super.mouseClicked, so the click is consumed before any widget sees it.
        if (isEditMode) {
            if (outputSlot.isMouseOver(mouseX, mouseY)) {
                // Prevent clicking on output slot in edit mode
                return true;
            }
        }

        // Buttons and the search field get priority over slots and the browser.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        // Handle right click to clear held item
        if (button == 1 && !heldStack.isEmpty()) {
            heldStack = ItemStack.EMPTY;
            return true;
        }

        // Handle right click to clear search field
        if (button == 1 && searchField.isMouseOver(mouseX, mouseY)) {
            searchField.setValue("");
            updateSearch("");
            return true;
        }

        // Handle scrollbar click
        if (isMouseOverScrollbar(mouseX, mouseY)) {
            isDraggingScrollbar = true;
            int topPos = (this.height - CreatorGuiConstants.TEXTURE_HEIGHT) / 2;
            int scrollbarY = topPos + CreatorGuiConstants.SCROLLBAR_TOP_OFFSET;
            int scrollbarHeight = 126;
            updateScrollPosition(mouseY, scrollbarY, scrollbarHeight);
            return true;
        }

        // Handle crafting grid clicks
        for (CraftingGridSlot slot : craftingSlots) {
            // The slot's own handler gets the first chance; only if it declines does the screen
            // place or clear the stack.
            if (slot.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
            if (slot.isMouseOver(mouseX, mouseY)) {
                // A left click places a copy of the held stack, or with an empty hand empties the
                // slot and drops its tag; a right click always empties it.
                if (button == 0) { // Left click
                    if (!heldStack.isEmpty()) {
                        slot.setStack(heldStack.copy());
                    } else {
                        slot.setStack(ItemStack.EMPTY);
                        slot.clearTag(); // Also clear tag when clearing the slot
                    }
                } else if (button == 1) { // Right click
                    slot.setStack(ItemStack.EMPTY);
                    slot.clearTag(); // Also clear tag when clearing the slot
                }
                return true;
            }
        }

        // Same placement rules as the grid, without tag handling.
        if (outputSlot.isMouseOver(mouseX, mouseY)) {
            if (button == 0) { // Left click
                if (!heldStack.isEmpty()) {
                    outputSlot.setStack(heldStack.copy());
                } else {
                    outputSlot.setStack(ItemStack.EMPTY);
                }
            } else if (button == 1) { // Right click
                outputSlot.setStack(ItemStack.EMPTY);
            }
            return true;
        }

        // Handle item grid clicks
        int itemsPerPage = CreatorGuiConstants.ITEMS_PER_ROW * CreatorGuiConstants.VISIBLE_ROWS;
        int startIndex = scrollOffset * CreatorGuiConstants.ITEMS_PER_ROW;
        int endIndex = Math.min(startIndex + itemsPerPage, filteredItems.size());

        for (CreatorItemsGridArea slot : itemSlots) {
            if (slot.isMouseOver(mouseX, mouseY)) {
                // Maps the cell to its position in filteredItems, the same mapping render uses;
                // cells past the end of the list do nothing but still consume the click.
                int index = itemSlots.indexOf(slot) + startIndex;
                if (index < endIndex) {
                    if (button == 0) { // Left click
                        // With a stack already held, a left click on any browser cell drops it
                        // instead of swapping, so picking a new item takes a second click.
                        if (!heldStack.isEmpty()) {
                            heldStack = ItemStack.EMPTY; // Put held item back
                        } else {
                            heldStack = filteredItems.get(index).copy();
                        }
                    }
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Each crossed slot gets its own copy, and filledSlots stops a slot from being rewritten
        // while the cursor stays inside it during the same drag.
        if (isDraggingItem && button == 0 && !draggedStack.isEmpty()) {
            // Handle crafting grid drag
            for (CraftingGridSlot slot : craftingSlots) {
                if (!filledSlots.contains(slot) &&
                        mouseX >= slot.getX() && mouseX < slot.getX() + CreatorGuiConstants.SLOT_SIZE &&
                        mouseY >= slot.getY() && mouseY < slot.getY() + CreatorGuiConstants.SLOT_SIZE) {
                    slot.setStack(draggedStack.copy());
                    filledSlots.add(slot);
                }
            }
            return true;
        }
        if (isDraggingScrollbar) {
            int topPos = (this.height - CreatorGuiConstants.TEXTURE_HEIGHT) / 2;
            int scrollbarY = topPos + CreatorGuiConstants.SCROLLBAR_TOP_OFFSET;
            int scrollbarHeight = 126;
            updateScrollPosition(mouseY, scrollbarY, scrollbarHeight);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button release ends a scrollbar drag, but only a left release ends an item drag.
        isDraggingScrollbar = false;
        if (button == 0) {
            isDraggingItem = false;
            draggedStack = ItemStack.EMPTY;
            filledSlots.clear();
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Maps the cursor to a row: 55 pixels below the track top with getMaxScroll() of 10 gives 55 /
     * 111 ≈ 0.495, which rounds to scrollOffset 5. Clamping the fraction to 0..1 pins drags past
     * either end to the first or last row.
     */
    private void updateScrollPosition(double mouseY, int scrollbarY, int scrollbarHeight) {
        float percentage = (float) (mouseY - scrollbarY)
                / (scrollbarHeight - CreatorGuiConstants.SCROLLBAR_HANDLE_HEIGHT);
        percentage = Math.max(0, Math.min(1, percentage));
        scrollOffset = Math.round(percentage * getMaxScroll());
    }

    /**
     * Validates the output and checks that some slot holds a stack, builds the JSON, then saves it
     * as new or as an update to editingRecipeId. The outcome is reported on the action bar and, on
     * success, with a toast; it returns whether the recipe was saved.
     */
    private boolean confirmRecipe() {
        // Check if we have a valid recipe
        ItemStack result = outputSlot.getStack();
        if (result.isEmpty()) {
            showMessage("Please set an output item!");
            return false;
        }

        // Check if we have at least one ingredient
        ItemStack[] ingredients = new ItemStack[9];
        boolean hasIngredients = false;
        // hasIngredients becomes true at the first slot holding a non-empty stack or a tag.
        for (int i = 0; i < craftingSlots.size(); i++) {
            CraftingGridSlot slot = craftingSlots.get(i);
            ItemStack stack = slot.getStack();
            ingredients[i] = stack;
            if (!stack.isEmpty() || slot.getSelectedTag() != null) {
                hasIngredients = true;
            }
        }

        if (!hasIngredients) {
            showMessage("Please add at least one ingredient!");
            return false;
        }

        // Create the recipe JSON
        JsonObject recipeJson = createRecipeJson();

        // Save recipe
        boolean success;
        // The update path needs both edit mode and a known id; otherwise the recipe is saved as
        // new. An id such as "my_recipe.json" loses its last five characters and becomes
        // "my_recipe".
        if (isEditMode && editingRecipeId != null) {
            // Remove .json extension if present
            String recipeIdWithoutExtension = editingRecipeId.endsWith(".json")
                ? editingRecipeId.substring(0, editingRecipeId.length() - 5)
                : editingRecipeId;

            // Update existing recipe
            success = LazyRecipesEditor.getDatapackManager().updateRecipe(recipeJson.toString(),
                result, recipeIdWithoutExtension);
        } else {
            // Save new recipe
            success = LazyRecipesEditor.getDatapackManager().saveRecipe(recipeJson.toString(), result);
        }

        if (success) {
            // In both branches clearRecipe also ends edit mode and removes the exit button.
            if (isEditMode) {
                showMessage("Recipe updated successfully!");
                RecipeToast.showRecipeUpdated();
                clearRecipe();
            } else {
                showMessage("Recipe added successfully!");
                RecipeToast.showRecipeAdded();
                clearRecipe();
            }
        } else {
            showMessage(isEditMode ? "Failed to update recipe!" : "Failed to save recipe!");
        }
        return success;
    }

    private JsonObject createRecipeJson() {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", isShapeless ? "minecraft:crafting_shapeless" : "minecraft:crafting_shaped");

        // Shapeless: one ingredient per filled slot, in slot order, and a selected tag takes
        // precedence over the slot's item.
        if (isShapeless) {
            // Handle shapeless recipe
            JsonArray ingredients = new JsonArray();
            for (CraftingGridSlot slot : craftingSlots) {
                if (!slot.getStack().isEmpty() || slot.getSelectedTag() != null) {
                    JsonObject ingredient = new JsonObject();
                    if (slot.getSelectedTag() != null) {
                        // Use tag instead of item
                        ingredient.addProperty("tag", slot.getSelectedTag().location().toString());
                    } else {
                        // Use regular item
                        ingredient.addProperty("item", BuiltInRegistries.ITEM.getKey(slot.getStack().getItem()).toString());
                    }
                    ingredients.add(ingredient);
                }
            }
            recipe.add("ingredients", ingredients);
        } else {
            // Handle shaped recipe
            List<String> pattern = new ArrayList<>();
            // Each distinct item id or tag id gets the next letter from 'A'; existingKeys reuses
            // the letter when the same id appears again, so the key has one entry per distinct
            // ingredient.
            JsonObject key = new JsonObject();
            StringBuilder currentRow = new StringBuilder();
            char nextKey = 'A';
            Map<String, Character> existingKeys = new HashMap<>();

            // Process each slot in the crafting grid
            for (int i = 0; i < 9; i++) {
                // Slots are read in row-major order: planks in slots 0, 1 and 3 and a stick in
                // slot 4 give rows "AA " and "AB ", with A the planks item and B the stick.
                CraftingGridSlot slot = craftingSlots.get(i);

                if (slot.getStack().isEmpty() && slot.getSelectedTag() == null) {
                    currentRow.append(' ');
                } else {
                    String itemKey;
                    if (slot.getSelectedTag() != null) {
                        itemKey = slot.getSelectedTag().location().toString();
                    } else {
                        itemKey = BuiltInRegistries.ITEM.getKey(slot.getStack().getItem()).toString();
                    }

                    char keyChar;
                    if (existingKeys.containsKey(itemKey)) {
                        keyChar = existingKeys.get(itemKey);
                    } else {
                        keyChar = nextKey++;
                        existingKeys.put(itemKey, keyChar);

                        JsonObject ingredient = new JsonObject();
                        if (slot.getSelectedTag() != null) {
                            ingredient.addProperty("tag", itemKey);
                        } else {
                            ingredient.addProperty("item", itemKey);
                        }
                        key.add(String.valueOf(keyChar), ingredient);
                    }
                    currentRow.append(keyChar);
                }

                // Add row to pattern when we've processed 3 slots
                if (currentRow.length() == 3) {
                    // A row of only spaces before the first filled row is left out here, and one
                    // after the last below, so a recipe that fills only the top two rows gets a
                    // two-row pattern while an empty row between filled rows stays.
                    if (!pattern.isEmpty() || !currentRow.toString().trim().isEmpty()) {
                        pattern.add(currentRow.toString());
                    }
                    currentRow = new StringBuilder();
                }
            }
            while (!pattern.isEmpty() && pattern.get(pattern.size() - 1).trim().isEmpty()) {
                pattern.remove(pattern.size() - 1);
            }

            // Add pattern and key
            JsonArray patternArray = new JsonArray();
            pattern.forEach(patternArray::add);
            recipe.add("pattern", patternArray);
            recipe.add("key", key);
        }

        // Add result
        JsonObject result = new JsonObject();
        result.addProperty("item", BuiltInRegistries.ITEM.getKey(outputSlot.getStack().getItem()).toString());
        // count is written only above 1, leaving a single result item implicit.
        if (outputSlot.getStack().getCount() > 1) {
            result.addProperty("count", outputSlot.getStack().getCount());
        }
        recipe.add("result", result);

        return recipe;
    }

    /**
     * Shows gold text above the hotbar (the true flag selects the action bar over chat); does
     * nothing without a player.
     */
    private void showMessage(String message) {
        if (this.minecraft != null && this.minecraft.player != null) {
            Component text = Component.literal(message)
                    .withStyle(Style.EMPTY.applyFormat(ChatFormatting.GOLD));
            this.minecraft.player.displayClientMessage(text, true);
        }
    }

    /**
     * Empties every slot and its tag, the output and the held stack; in edit mode it also ends the
     * shared edit session and removes the exit button from the screen.
     */
    private void clearRecipe() {
        for (CraftingGridSlot slot : craftingSlots) {
            slot.setStack(ItemStack.EMPTY);
            slot.clearTag(); // Also clear tag selection
        }
        outputSlot.setStack(ItemStack.EMPTY);
        heldStack = ItemStack.EMPTY;
        // Clear edit mode when resetting
        if (isEditMode) {
            RecipeEditState.getInstance().clearEditMode();
            isEditMode = false;
            this.removeWidget(quitEditModeButton);
        }
    }

    private void updateShapelessButtonTooltip() {
        // The label describes shaped mode, so it reads OFF while isShapeless is true.
        shapelessButton.setTooltip(isShapeless ? "Shaped: OFF" : "Shaped: ON");
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // First check if any slot is in tag selection mode and wants to handle the key
        for (CraftingGridSlot slot : craftingSlots) {
            // A slot may consume a key while it is taking tag input; the first slot that does so
            // stops the key from reaching the search field and the default handling.
            if (slot.handleTagInput(keyCode, scanCode, modifiers)) {
                return true; // Key was consumed by a slot
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        // Pass character to active slots
        for (CraftingGridSlot slot : craftingSlots) {
            // Every slot receives every typed character, and the character still goes on to super,
            // so a focused search field sees it too.
            slot.handleCharTyped(chr);
        }
        return super.charTyped(chr, modifiers);
    }

    private void updateSearch(String searchText) {
        filteredItems.clear();
        // Empty text restores the full sorted list.
        if (searchText.isEmpty()) {
            filteredItems.addAll(allItems);
        } else {
            String searchLower = searchText.toLowerCase();
            // A leading @ filters by registry namespace: "@mine" keeps every item whose namespace
            // contains "mine", such as minecraft.
            if (searchLower.startsWith("@")) {
                // Mod search
                String modId = searchLower.substring(1);
                for (ItemStack item : allItems) {
                    String itemModId = BuiltInRegistries.ITEM.getKey(item.getItem()).getNamespace().toLowerCase();
                    if (itemModId.contains(modId)) {
                        filteredItems.add(item);
                    }
                }
            } else {
                // Regular item search
                for (ItemStack item : allItems) {
                    // Otherwise a case-insensitive substring match on the display name.
                    if (item.getHoverName().getString().toLowerCase().contains(searchLower)) {
                        filteredItems.add(item);
                    }
                }
            }
        }
        // Reset so the view never points past the end of a shorter list.
        scrollOffset = 0;
    }
}
