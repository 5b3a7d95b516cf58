/*
 * Shows recipe outputs in a scrollable, searchable grid and loads the picked entry's ingredients
 * into a crafting area, with buttons to step through, edit, delete or restore recipes. The grid's
 * source depends on displayMode: 0 reads recipe JSON files under the datapack's data folder, 1
 * takes recipes from the loaded level, and 2 lists datapack files whose result is minecraft:air,
 * tagging each icon with its recipe id. loadRecipes rebuilds recipeOutputs sorted by name, and
 * updateSearch narrows it into filteredRecipes, which the drawing and click code both index
 * through scrollOffset rows. A grid click goes through updateCurrentItemRecipes to displayRecipe,
 * and the delete, edit and arrow buttons then act on the crafting area's output stack and
 * currentRecipeIndex.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import io.galvino.mod.lazyrecipeseditor.LazyRecipesEditor;
import io.galvino.mod.lazyrecipeseditor.gui.toast.RecipeToast;
import io.galvino.mod.lazyrecipeseditor.recipe.DeletedRecipeTracker;
import io.galvino.mod.lazyrecipeseditor.recipe.RecipeEditState;
import io.galvino.mod.lazyrecipeseditor.recipe.RecipeEditor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * All widget fields are assigned in m_7856_ and stay null until it runs, which is why
 * updateToggleButtonTooltip and updateDeleteButtonTooltip check for null before using their
 * button.
 */
public class RecipeEditorScreen extends Screen {
    // Texture resources
    private static final ResourceLocation TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/recipe_editor.png");
    /**
     * Drawn over the panel only in mode 2, where the delete button restores recipes; it is
     * brightened while deleteButton.m_274382_() is true.
     */
    private static final ResourceLocation READD_BUTTON_TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/re-add_button.png");
    /**
     * Mode overlays for the toggle switch: the all-recipes one for mode 1 and the disabled one for
     * mode 2, while mode 0 draws no overlay.
     */
    private static final ResourceLocation ALL_RECIPES_SWITCH_TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/all_recipes_switch.png");
    private static final ResourceLocation DISABLED_RECIPES_SWITCH_TEXTURE = new ResourceLocation("lazyrecipeseditor", "textures/gui/disabled_recipes_switch.png");

    // Collections and state variables
    private final List<EditorItemsGridArea> itemSlots = new ArrayList<>();
    /**
     * One stack per grid entry, rebuilt by loadRecipes and sorted by display name. In modes 0 and
     * 1 a stack's count is the number of recipes found for that item; in mode 2 each stack stands
     * for one recipe file and carries its id in a recipeId tag.
     */
    private final List<ItemStack> recipeOutputs = new ArrayList<>();
    // Essential UI components
    private EditorCraftingArea craftingArea;
    private InvisibleButton clearButton;
    private InvisibleButton reloadButton;
    private InvisibleButton toCreatorArrowButton;
    private InvisibleButton recipeUpButton;
    private InvisibleButton recipeDownButton;
    private InvisibleButton deleteButton;
    private InvisibleButton editButton;
    private InvisibleButton toggleRecipesButton;
    private EditBox searchField;

    // Search and filtering
    private List<ItemStack> filteredRecipes = new ArrayList<>();

    // Scrolling state
    private int scrollOffset = 0;
    /**
     * Set by a press on the scrollbar track and cleared by any mouse release; while set, drag
     * events move the scroll position.
     */
    private boolean isDraggingScrollbar = false;
    /**
     * Drawn at the cursor above everything else unless m_41619_ reports it empty; the clear button
     * resets it.
     */
    private ItemStack heldStack = ItemStack.f_41583_;

    // Recipe management
    private int currentRecipeIndex = 0;
    /**
     * Entries for the item last picked in the grid. cycleRecipe does nothing while it is empty,
     * and in mode 2 it holds the single tagged stack that the delete button reads its recipeId
     * from.
     */
    private final List<ItemStack> currentItemRecipes = new ArrayList<>();

    // Display mode (0=Custom Recipes, 1=All Recipes, 2=Original Disabled)
    private int displayMode = 0;

    public RecipeEditorScreen() {
        super(Component.m_237113_("Recipe Editor"));
    }

    /**
     * Builds the UI around a panel centered on the screen. The order matters: craftingArea,
     * searchField and itemSlots must exist before loadRecipes runs, because it pushes the display
     * mode into the slots and the crafting area and then calls updateSearch with the search
     * field's text.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centers the panel, e.g. a 480-wide screen and a 256-wide texture give leftPos (480 -
        // 256) / 2 = 112; integer division drops the half pixel when the difference is odd.
        int leftPos = (f_96543_ - EditorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (f_96544_ - EditorGuiConstants.TEXTURE_HEIGHT) / 2;

        // Initialize crafting area
        craftingArea = new EditorCraftingArea(leftPos, topPos);

        // Create search field
        searchField = new EditBox(this.f_96547_,
                leftPos + EditorGuiConstants.SEARCH_FIELD_LEFT_OFFSET,
                topPos + EditorGuiConstants.SEARCH_FIELD_TOP_OFFSET,
                EditorGuiConstants.SEARCH_FIELD_WIDTH, EditorGuiConstants.SEARCH_FIELD_HEIGHT, Component.m_237119_());
        searchField.m_94199_(50);
        searchField.m_257771_(Component.m_237113_("Search..."));
        // updateSearch is passed to the field as its listener and takes the field's text as its
        // argument, so typing refilters the grid and scrolls back to the top.
        searchField.m_94151_(this::updateSearch);
        this.m_142416_(searchField);

        // Initialize items grid
        itemSlots.clear();
        // Slots are created row by row, so slot i sits at row i / ITEMS_PER_ROW and column i %
        // ITEMS_PER_ROW; drawing and click handling rely on this order when they add startIndex to
        // a slot's position in itemSlots.
        for(int row = 0; row < EditorGuiConstants.VISIBLE_ROWS; row++) {
            for(int col = 0; col < EditorGuiConstants.ITEMS_PER_ROW; col++) {
                itemSlots.add(new EditorItemsGridArea(
                        leftPos + EditorGuiConstants.ITEMS_AREA_LEFT_OFFSET + col * EditorGuiConstants.SLOT_SIZE,
                        topPos + EditorGuiConstants.ITEMS_AREA_TOP + row * EditorGuiConstants.SLOT_SIZE, ""));
            }
        }

        // Load recipes and set up buttons
        loadRecipes();
        if(displayMode == 0) {
            recipeOutputs.clear();
            filteredRecipes.clear();
            loadRecipes();
        }
        updateToggleButtonTooltip();

        // Recipe navigation buttons
        recipeUpButton = this.m_142416_(new InvisibleButton(
                leftPos + EditorGuiConstants.RECIPE_UP_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.RECIPE_UP_BUTTON_TOP_OFFSET,
                EditorGuiConstants.RECIPES_ARROWS_WIDTH, EditorGuiConstants.RECIPES_ARROWS_HEIGHT,
                button -> {
                    // The arrows act only on a filled output with more than one recipe;
                    // cycleRecipe repeats these checks and also stops in mode 2 or when no grid
                    // entry has been picked.
                    if(!craftingArea.getOutputStack().m_41619_() &&
                            RecipeEditor.getRecipeCount(craftingArea.getOutputStack()) > 1) {
                        cycleRecipe(-1);
                    }
                }
        ));
        recipeUpButton.setTooltip("Previous Recipe", "\u00a77Show previous recipe for this item");
        recipeDownButton = this.m_142416_(new InvisibleButton(
                leftPos + EditorGuiConstants.RECIPE_DOWN_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.RECIPE_DOWN_BUTTON_TOP_OFFSET,
                EditorGuiConstants.RECIPES_ARROWS_WIDTH, EditorGuiConstants.RECIPES_ARROWS_HEIGHT,
                button -> {
                    if(!craftingArea.getOutputStack().m_41619_() &&
                            RecipeEditor.getRecipeCount(craftingArea.getOutputStack()) > 1) {
                        cycleRecipe(1);
                    }
                }
        ));
        recipeDownButton.setTooltip("Next Recipe", "\u00a77Show next recipe for this item");

        // Reload button
        reloadButton = this.m_142416_(new InvisibleButton(
                leftPos + EditorGuiConstants.RELOAD_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.RELOAD_BUTTON_TOP_OFFSET,
                EditorGuiConstants.RELOAD_BUTTON_SIZE, EditorGuiConstants.RELOAD_BUTTON_SIZE,
                button -> {
                    // The string reload is sent through m_246979_ on the player's f_108617_ only
                    // when f_91074_ is set; this screen's own lists are not reloaded by this
                    // callback.
                    if(Minecraft.m_91087_().f_91074_ != null) {
                        Minecraft.m_91087_().f_91074_.f_108617_.m_246979_("reload");
                    }
                }
        ));
        reloadButton.setTooltip("Reload", "\u00a77Updates all recipes");

        // Arrow Button
        toCreatorArrowButton = this.m_142416_(new InvisibleButton(
                leftPos + EditorGuiConstants.TO_CREATOR_ARROW_LEFT_OFFSET,
                topPos + EditorGuiConstants.TO_CREATOR_ARROW_TOP_OFFSET,
                EditorGuiConstants.TO_CREATOR_ARROW_WIDTH, EditorGuiConstants.TO_CREATOR_ARROW_HEIGHT,
                button -> {
                    // Opens a fresh RecipeCreatorScreen without starting an edit session, unlike
                    // the edit button.
                    if(f_96541_ != null) {
                        f_96541_.m_91152_(new RecipeCreatorScreen());
                    }
                }
        ));
        toCreatorArrowButton.setTooltip("Recipe Creator", "\u00a77Back to the recipes creation");

        // Toggle Button
        toggleRecipesButton = this.m_142416_(new InvisibleButton(
                leftPos + EditorGuiConstants.TOGGLE_RECIPES_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.TOGGLE_RECIPES_BUTTON_TOP_OFFSET,
                EditorGuiConstants.TOGGLE_RECIPES_BUTTON_SIZE, EditorGuiConstants.TOGGLE_RECIPES_BUTTON_SIZE,
                button -> {
                    // Everything tied to the old list is reset before loadRecipes, so no scroll
                    // position or crafting-area content refers to the previous mode's entries;
                    // both tooltips then follow the new mode.
                    displayMode = (displayMode + 1) % 3;  // Cycle through 0, 1, 2
                    recipeOutputs.clear();
                    filteredRecipes.clear();
                    scrollOffset = 0;
                    // Clear crafting area when switching modes
                    craftingArea.clear();
                    loadRecipes();
                    updateToggleButtonTooltip();
                    updateDeleteButtonTooltip();  // Update delete button tooltip
                }
        ));
        // toggleRecipesButton exists from here on, so this call sets its tooltip for the current
        // mode.
        updateToggleButtonTooltip();
        // Clear button
        clearButton = new InvisibleButton(
                leftPos + EditorGuiConstants.CLEAR_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.CLEAR_BUTTON_TOP_OFFSET,
                EditorGuiConstants.CLEAR_BUTTON_WIDTH, EditorGuiConstants.CLEAR_BUTTON_HEIGHT,
                button -> {
                    // Empties both the crafting area and the stack drawn at the cursor;
                    // currentRecipeIndex and currentItemRecipes keep their values.
                    craftingArea.clear();
                    heldStack = ItemStack.f_41583_;
                }
        );
        clearButton.setTooltip("Clear All", "\u00a77Clear crafting area and output");
        this.m_142416_(clearButton);

        // Delete button
        deleteButton = new InvisibleButton(
                leftPos + EditorGuiConstants.DELETE_RECIPE_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.DELETE_RECIPE_BUTTON_TOP_OFFSET,
                EditorGuiConstants.DELETE_RECIPE_BUTTON_WIDTH, EditorGuiConstants.DELETE_RECIPE_BUTTON_HEIGHT,
                button -> {
                    // The button has two meanings. In mode 2 it restores an original recipe by
                    // deleting the datapack file that overrides it; in the other modes it asks
                    // RecipeEditor to delete the shown recipe at currentRecipeIndex. success
                    // decides whether the toast, reset and reload at the end run.
                    boolean success = false;
                    if(displayMode == 2) {
                        // Handle disabled recipes
                        if(currentRecipeIndex >= 0 && currentRecipeIndex < currentItemRecipes.size()) {
                            ItemStack disabledOutputStack = currentItemRecipes.get(currentRecipeIndex);
                            // The id comes from the recipeId tag that loadRecipes writes in mode
                            // 2; a stack without a tag yields null and only produces the error
                            // log.
                            String recipeId = (disabledOutputStack.m_41783_() != null) ?
                                    disabledOutputStack.m_41783_().m_128461_("recipeId") : null;

                            if(recipeId != null && !recipeId.isEmpty()) {
                                // Only ids with exactly one colon are used: minecraft:torch gives
                                // namespace minecraft and name torch, so the file is
                                // data/minecraft/recipes/torch.json under the datapack folder. Any
                                // other id is dropped without a log line and success stays false.
                                String[] parts = recipeId.split(":");
                                if(parts.length == 2) {
                                    String modid = parts[0];
                                    String recipeName = parts[1];

                                    Path recipePath = LazyRecipesEditor.getDatapackManager()
                                            .getDatapackDir()
                                            .resolve("data")
                                            .resolve(modid)
                                            .resolve("recipes")
                                            .resolve(recipeName + ".json");
                                    try {
                                        // A missing file only logs a warning and leaves success
                                        // false, so no toast or reload follows.
                                        if(Files.exists(recipePath)) {
                                            Files.delete(recipePath);
                                            success = true;
                                            LazyRecipesEditor.LOGGER.info("Successfully deleted recipe file: {}", recipePath);
                                            // Refresh the display
                                            loadRecipes();
                                            // The shared success block afterwards sets the index
                                            // back to 0 and calls loadRecipes again.
                                            currentRecipeIndex = -1;
                                            craftingArea.clear();
                                        } else {
                                            LazyRecipesEditor.LOGGER.warn("Recipe file not found at path: {}", recipePath);
                                        }
                                    } catch(IOException e) {
                                        LazyRecipesEditor.LOGGER.error("Failed to delete recipe file: {}", recipePath, e);
                                    }
                                }
                            } else {
                                LazyRecipesEditor.LOGGER.error("No recipe ID found for disabled recipe");
                            }
                        }
                    } else {
                        // In modes 0 and 1, success is set as soon as RecipeEditor.deleteRecipe
                        // returns for an output that is not empty.
                        ItemStack outputStack = craftingArea.getOutputStack();
                        if(!outputStack.m_41619_()) {
                            RecipeEditor.deleteRecipe(outputStack, currentRecipeIndex);
                            success = true;
                        }
                    }
                    // Toast text follows the mode: re-added for mode 2, deleted for the others.
                    if(success) {
                        if(displayMode == 2) {
                            RecipeToast.showRecipeReadded();
                        } else {
                            RecipeToast.showRecipeDeleted();
                        }
                        craftingArea.clear();
                        currentRecipeIndex = 0;

                        // Refresh recipe list
                        loadRecipes();

                        // Reapply search filter if one exists
                        if(searchField != null && !searchField.m_94155_().isEmpty()) {
                            updateSearch(searchField.m_94155_());
                        } else {
                            // With no search text every loaded entry is shown; filteredRecipes
                            // becomes a new list copied from recipeOutputs rather than the same
                            // list object, so clearing one later leaves the other intact.
                            filteredRecipes = new ArrayList<>(recipeOutputs);
                        }
                    }
                }
        ) {
            // Skips the inherited m_87963_ while the output slot is empty, so the button is drawn
            // only when there is something to delete or restore; the click callback makes its own
            // checks.
            @Override
            public void m_87963_(GuiGraphics context, int mouseX, int mouseY, float delta) {
                if(!craftingArea.getOutputStack().m_41619_()) {
                    super.m_87963_(context, mouseX, mouseY, delta);
                }
            }
        };
        updateDeleteButtonTooltip();
        this.m_142416_(deleteButton);

        // Edit button
        editButton = new InvisibleButton(
                leftPos + EditorGuiConstants.EDIT_RECIPE_BUTTON_LEFT_OFFSET,
                topPos + EditorGuiConstants.EDIT_RECIPE_BUTTON_TOP_OFFSET,
                EditorGuiConstants.EDIT_RECIPE_BUTTON_WIDTH, EditorGuiConstants.EDIT_RECIPE_BUTTON_HEIGHT,
                button -> {
                    // Mode 2 entries are only icons for disabled recipes, so editing is refused
                    // there, and the m_87963_ override of this button hides it in that mode as
                    // well.
                    if(displayMode != 2) {  // Prevent editing disabled recipes
                        ItemStack outputStack = craftingArea.getOutputStack();
                        // RecipeEditor's id for the shown recipe, the output stack and
                        // currentRecipeIndex go into the shared RecipeEditState before the switch
                        // to RecipeCreatorScreen.
                        if(!outputStack.m_41619_()) {
                            // Start edit session and switch to creator screen
                            RecipeEditState.getInstance().startEdit(
                                    RecipeEditor.getRecipeId(outputStack, currentRecipeIndex),
                                    outputStack,
                                    currentRecipeIndex
                            );
                            if(f_96541_ != null) {
                                f_96541_.m_91152_(new RecipeCreatorScreen());
                            }
                        }
                    }
                }
        ) {
            @Override
            public void m_87963_(GuiGraphics context, int mouseX, int mouseY, float delta) {
                // Drawn under the same conditions the click callback checks: not mode 2 and an
                // output present.
                if(displayMode != 2 && !craftingArea.getOutputStack().m_41619_()) {
                    super.m_87963_(context, mouseX, mouseY, delta);
                }
            }
        };
        editButton.setTooltip("Edit Recipe", "\u00a77Modify this recipe");
        this.m_142416_(editButton);
    }

    /**
     * Rebuilds recipeOutputs for the current displayMode, then refilters by the search text.
     * Entries are gathered in recipeMap so duplicates merge: modes 0 and 1 key by output item id,
     * mode 2 by recipe id, so two disabled recipes showing the same icon still appear as two
     * entries.
     */
    private void loadRecipes() {
        recipeOutputs.clear();
        filteredRecipes.clear();
        scrollOffset = 0;

        Path dataDir = LazyRecipesEditor.getDatapackManager().getDatapackDir().resolve("data");
        Minecraft client = Minecraft.m_91087_();
        // Without a loaded level it returns before any mode runs and before updateSearch, so both
        // lists stay empty and the grid is blank.
        if(client.f_91073_ == null) return; // Make sure level is loaded

        Map<String, ItemStack> recipeMap = new HashMap<>();
        for(EditorItemsGridArea gridArea : itemSlots) {
            // Slots and the crafting area are given the mode before any entries are built.
            gridArea.setDisplayMode(displayMode);
        }
        craftingArea.setDisplayMode(displayMode);
        switch(displayMode) {
            case 0 -> {  // Custom Recipes
                List<Path> namespaces = new ArrayList<>();
                // A missing or unreadable data folder is swallowed, which leaves namespaces empty
                // and the grid blank.
                try(Stream<Path> folders = Files.list(dataDir)) {
                    folders.forEach(folder -> {
                        if(Files.isDirectory(folder)) {
                            namespaces.add(folder);
                        }
                    });
                } catch(IOException ignored) {
                }

                for(Path namespace : namespaces) {
                    Path recipesPath = namespace.resolve("recipes");
                    // A namespace folder without a recipes folder makes Files.list throw, and that
                    // namespace is skipped.
                    try(Stream<Path> files = Files.list(recipesPath)) {
                        files.forEach(recipePath -> {
                            try {
                                String content = Files.readString(recipePath);
                                JsonObject recipe = JsonParser.parseString(content).getAsJsonObject();
                                JsonObject result = recipe.getAsJsonObject("result");

                                // A file without a result object or a result.item field throws
                                // inside the try and is skipped, like unreadable or non-JSON
                                // files.
                                String itemId = result.get("item").getAsString();

                                // Skip air items
                                if(itemId.equals("minecraft:air")) {
                                    return;
                                }

                                // Check if we already have this output item
                                if(recipeMap.containsKey(itemId)) {
                                    // Increment existing recipe count
                                    ItemStack existingStack = recipeMap.get(itemId);
                                    // The count is a tally, not a recipe quantity: two custom
                                    // files producing minecraft:stick give one stick stack with
                                    // count 2.
                                    existingStack.m_41769_(1); // Increase the count
                                } else {
                                    // Create new entry
                                    ItemStack newStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId)), 1);
                                    recipeMap.put(itemId, newStack);
                                }
                            } catch(IOException | RuntimeException ignored) {
                            }
                        });
                    } catch(IOException ignored) {
                    }
                }
            }
            case 1 -> {  // All Recipes
                // Walks the level's recipes of RecipeType.f_44107_ and takes each one's result
                // item.
                client.f_91073_.m_7465_().m_44013_(RecipeType.f_44107_).forEach(recipe -> {
                    ItemStack output = recipe.m_8043_(client.f_91073_.m_9598_());
                    String itemId = BuiltInRegistries.f_257033_.m_7981_(output.m_41720_()).toString();

                    // Skip air items
                    if(itemId.equals("minecraft:air")) {
                        return;
                    }

                    // Check if we already have this output item
                    if(recipeMap.containsKey(itemId)) {
                        // Increment existing recipe count
                        ItemStack existingStack = recipeMap.get(itemId);
                        existingStack.m_41769_(1); // Increase the count
                    } else {
                        // Create new entry
                        ItemStack newStack = output.m_41777_();
                        // Each tally starts at 1 however many items the recipe yields, so a recipe
                        // giving 4 planks counts as one recipe, not four.
                        newStack.m_41764_(1);
                        recipeMap.put(itemId, newStack);
                    }
                });
            }
            case 2 -> {  // Original Disabled
                List<Path> modFolders = new ArrayList<>();
                try(Stream<Path> folders = Files.list(dataDir)) {
                    folders.forEach(folder -> {
                        if(Files.isDirectory(folder)) {
                            modFolders.add(folder);
                        }
                    });
                } catch(IOException ignored) {
                }

                for(Path modFolder : modFolders) {
                    Path emptyRecipesDir = modFolder.resolve("recipes");
                    try(Stream<Path> files = Files.list(emptyRecipesDir)) {
                        files.forEach(path -> {
                            // modid is the namespace folder name:
                            // data/minecraft/recipes/torch.json gives minecraft and, with .json
                            // removed, the id minecraft:torch.
                            String modid = emptyRecipesDir.getParent().getFileName().toString();
                            String filename = path.getFileName().toString();

                            // Skip file names of the form "lazy" followed by digits
                            if(!filename.matches("lazy\\d+$")) {
                                try {
                                    String content = Files.readString(path);
                                    JsonObject recipe = JsonParser.parseString(content).getAsJsonObject();
                                    String recipeName = filename.replace(".json", "");
                                    String fullRecipeId = modid + ":" + recipeName;

                                    // Check if recipe has result field with air item
                                    if(recipe.has("result")) {
                                        JsonObject result = recipe.getAsJsonObject("result");
                                        // Only files whose result item is minecraft:air are
                                        // listed; other files in the datapack are ordinary custom
                                        // recipes and are left out in this mode.
                                        if(result != null && result.has("item") &&
                                                result.get("item").getAsString().equals("minecraft:air")) {

                                            // Get first ingredient to determine original output item
                                            JsonArray ingredients = recipe.getAsJsonArray("ingredients");
                                            // The icon is the item of the first entry in
                                            // ingredients; a file with no ingredients array or an
                                            // empty one adds nothing, and a first ingredient
                                            // without an item field throws and the file is
                                            // skipped.
                                            if(ingredients != null && !ingredients.isEmpty()) {
                                                JsonObject ingredient = ingredients.get(0).getAsJsonObject();
                                                String item = ingredient.get("item").getAsString();

                                                // Create display item with original recipe ID stored in NBT
                                                ItemStack originalOutput = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item)), 1);
                                                // The recipe id is kept in the stack's tag under
                                                // recipeId, where the delete button reads it back in
                                                // mode 2 to find the file to remove.
                                                originalOutput.m_41784_().m_128359_("recipeId", fullRecipeId);
                                                recipeMap.put(fullRecipeId, originalOutput);
                                            }
                                        }
                                    }
                                } catch(IOException | RuntimeException ignored) {
                                }
                            }
                        });
                    } catch(IOException ignored) {
                    }
                }
            }
        }

        // Update the lists
        recipeOutputs.clear();
        // Sorted by display name ignoring case, e.g. apple before Bread; equal names keep the
        // HashMap's iteration order.
        recipeOutputs.addAll(recipeMap.values().stream()
                .sorted((a, b) -> a.m_41786_().getString().compareToIgnoreCase(b.m_41786_().getString()))
                .toList());
        // Refiltering with the field's current text keeps an active search after a reload, and
        // updateSearch also resets the scroll to the top.
        updateSearch(searchField.m_94155_());
    }

    /**
     * Fills the crafting area with one recipe of output. An empty stack clears the area, mode 2
     * leaves it untouched, and a recipe that DeletedRecipeTracker lists shows only its output and
     * quantity with no ingredients.
     */
    private void displayRecipe(ItemStack output, int recipeIndex) {
        if(output.m_41619_()) {
            craftingArea.clear();
            return;
        }

        if(displayMode == 2) {
            return;
        }

        // The tracker is asked with minecraft: in front of RecipeEditor's id, whatever the output
        // item's namespace.
        String recipeId = "minecraft:" + RecipeEditor.getRecipeId(output, recipeIndex);
        if(DeletedRecipeTracker.isRecipeDeleted(recipeId)) {
            craftingArea.setRecipe(output, new ArrayList<>(), RecipeEditor.getRecipeOutputQuantity(output, recipeIndex));
            return;
        }

        List<ItemStack> ingredients = RecipeEditor.getRecipeIngredients(output, recipeIndex);
        craftingArea.setRecipe(output, ingredients, RecipeEditor.getRecipeOutputQuantity(output, recipeIndex));
    }

    /**
     * Draws the background, panel, scrollbar, crafting area and grid, then the widgets through
     * super, then the held stack and the mode overlay on top. The grid slots are given their
     * stacks here, so slot contents follow scrollOffset and filteredRecipes without a separate
     * refresh step.
     */
    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        this.m_280273_(context);
        int leftPos = (f_96543_ - EditorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (f_96544_ - EditorGuiConstants.TEXTURE_HEIGHT) / 2;
        context.m_280218_(TEXTURE, leftPos, topPos, 0, 0,
                EditorGuiConstants.TEXTURE_WIDTH, EditorGuiConstants.TEXTURE_HEIGHT);

        // Render scrollbar
        int scrollbarLeft = leftPos + EditorGuiConstants.SCROLLBAR_LEFT_OFFSET;
        int scrollbarTop = topPos + EditorGuiConstants.SCROLLBAR_TOP_OFFSET;
        // The track height 126 is also written in isMouseOverScrollbar, the click handler and the
        // drag handler; all four must agree for hits and handle position to line up.
        int scrollbarHeight = 126;
        renderScrollbar(context, scrollbarLeft, scrollbarTop, scrollbarHeight);

        // Render crafting area
        craftingArea.render(context, (double) mouseX, (double) mouseY);

        // Render recipe navigation buttons
        if(displayMode != 2) {
            // The arrows are drawn here only outside mode 2, where there are no alternate recipes
            // to step through.
            if(recipeUpButton != null) {
                recipeUpButton.m_88315_(context, mouseX, mouseY, delta);
            }
            if(recipeDownButton != null) {
                recipeDownButton.m_88315_(context, mouseX, mouseY, delta);
            }
        }

        // Render filtered items with pagination
        int startIndex = scrollOffset * EditorGuiConstants.ITEMS_PER_ROW;

        for(int i = 0; i < itemSlots.size(); i++) {
            EditorItemsGridArea slot = itemSlots.get(i);
            // Slot i shows entry scrollOffset * ITEMS_PER_ROW + i, e.g. with 13 per row and
            // scrollOffset 2 slot 0 shows entry 26; slots past the end of filteredRecipes are
            // blanked.
            int itemIndex = startIndex + i;

            // Set the item stack if it exists
            if(itemIndex < filteredRecipes.size()) {
                slot.setStack(filteredRecipes.get(itemIndex));
            } else {
                slot.setStack(ItemStack.f_41583_);
            }

            slot.render(context, slot.isMouseOver(mouseX, mouseY));
        }
        // Widgets are drawn after the grid, so buttons appear above the slots.
        super.m_88315_(context, mouseX, mouseY, delta);

        // Render held stack
        if(!heldStack.m_41619_()) {
            // The pushed pose moves the held stack forward by 300 so it is drawn over the grid and
            // widgets, and the -8 offsets center a 16-pixel item on the cursor; the pose is popped
            // right after.
            context.m_280168_().m_85836_();
            context.m_280168_().m_252880_(0.0f, 0.0f, 300.0f);
            context.m_280480_(heldStack, mouseX - 8, mouseY - 8);
            context.m_280370_(Minecraft.m_91087_().f_91062_, heldStack, mouseX - 8, mouseY - 8);
            context.m_280168_().m_85849_();
        }
        // Toggle button texture based on mode
        if(displayMode == 2) {
            RenderSystem.setShaderTexture(0, READD_BUTTON_TEXTURE);
            RenderSystem.enableBlend();
            // The color is reset right after the draw so later drawing is not tinted.
            if(deleteButton.m_274382_()) {
                RenderSystem.setShaderColor(1.2f, 1.2f, 1.2f, 1.0f);
            }
            context.m_280163_(READD_BUTTON_TEXTURE,
                    leftPos + EditorGuiConstants.READD_BUTTON_TEXTURE_LEFT_OFFSET,
                    topPos + EditorGuiConstants.READD_BUTTON_TEXTURE_TOP_OFFSET,
                    0.0f, 0.0f,
                    EditorGuiConstants.READD_BUTTON_TEXTURE_WIDTH, EditorGuiConstants.READD_BUTTON_TEXTURE_HEIGHT,
                    EditorGuiConstants.READD_BUTTON_TEXTURE_WIDTH, EditorGuiConstants.READD_BUTTON_TEXTURE_HEIGHT);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
            // Render disabled recipes switch
            RenderSystem.setShaderTexture(0, DISABLED_RECIPES_SWITCH_TEXTURE);
            RenderSystem.enableBlend();
            // The switch overlay gets its own pose, moved forward by 100 and popped after the
            // draw.
            context.m_280168_().m_85836_();
            context.m_280168_().m_252880_(0.0f, 0.0f, 100.0f);
            context.m_280163_(DISABLED_RECIPES_SWITCH_TEXTURE,
                    leftPos + EditorGuiConstants.DISABLED_RECIPES_SWITCH_TEXTURE_LEFT_OFFSET,
                    topPos + EditorGuiConstants.DISABLED_RECIPES_SWITCH_TEXTURE_TOP_OFFSET,
                    0.0f, 0.0f,
                    EditorGuiConstants.DISABLED_RECIPES_SWITCH_TEXTURE_WIDTH,
                    EditorGuiConstants.DISABLED_RECIPES_SWITCH_TEXTURE_HEIGHT,
                    EditorGuiConstants.DISABLED_RECIPES_SWITCH_TEXTURE_WIDTH,
                    EditorGuiConstants.DISABLED_RECIPES_SWITCH_TEXTURE_HEIGHT);
            context.m_280168_().m_85849_();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
        } else if(displayMode == 1) {
            // Render all recipes switch
            RenderSystem.setShaderTexture(0, ALL_RECIPES_SWITCH_TEXTURE);
            // Mode 1's overlay is drawn with no forward shift; mode 0 draws none.
            RenderSystem.enableBlend();
            context.m_280163_(ALL_RECIPES_SWITCH_TEXTURE,
                    leftPos + EditorGuiConstants.ALL_RECIPES_SWITCH_TEXTURE_LEFT_OFFSET,
                    topPos + EditorGuiConstants.ALL_RECIPES_SWITCH_TEXTURE_TOP_OFFSET,
                    0.0f, 0.0f,
                    EditorGuiConstants.ALL_RECIPES_SWITCH_TEXTURE_WIDTH,
                    EditorGuiConstants.ALL_RECIPES_SWITCH_TEXTURE_HEIGHT,
                    EditorGuiConstants.ALL_RECIPES_SWITCH_TEXTURE_WIDTH,
                    EditorGuiConstants.ALL_RECIPES_SWITCH_TEXTURE_HEIGHT);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
        }
    }


    /**
     * Draws the track, then a handle inset one pixel on each side. The handle moves over height
     * minus SCROLLBAR_HANDLE_HEIGHT, e.g. a 126 track with a 15 handle gives 111 pixels of travel,
     * and scrollOffset 3 of a maximum 6 puts the handle 55 below the top (0.5 * 111 = 55.5,
     * truncated).
     */
    private void renderScrollbar(GuiGraphics context, int x, int y, int height) {
        context.m_280509_(x, y, x + EditorGuiConstants.SCROLLBAR_WIDTH, y + height,
                EditorGuiConstants.SCROLLBAR_BG_COLOR);
        // With nothing to scroll only the track is drawn, which also avoids dividing by a maximum
        // of 0.
        if(getMaxScroll() > 0) {
            float scrollPercentage = (float) scrollOffset / getMaxScroll();
            int handleY = y + (int) (scrollPercentage * (height - EditorGuiConstants.SCROLLBAR_HANDLE_HEIGHT));
            context.m_280509_(x + 1, handleY,
                    x + EditorGuiConstants.SCROLLBAR_WIDTH - 1, handleY + EditorGuiConstants.SCROLLBAR_HANDLE_HEIGHT,
                    EditorGuiConstants.SCROLLBAR_HANDLE_COLOR);
        }
    }

    private void updateSearch(String searchText) {
        filteredRecipes.clear();

        if(searchText.isEmpty()) {
            filteredRecipes.addAll(recipeOutputs);
        } else {
            String searchLower = searchText.toLowerCase();

            // Check for mod ID search (starts with @)
            if(searchLower.startsWith("@")) {
                String modId = searchLower.substring(1);
                for(ItemStack item : recipeOutputs) {
                    String itemModId = BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).m_135827_().toLowerCase();
                    if(itemModId.contains(modId)) {
                        filteredRecipes.add(item);
                    }
                }
            } else {
                // Regular name search
                for(ItemStack item : recipeOutputs) {
                    if(item.m_41786_().getString().toLowerCase().contains(searchLower)) {
                        filteredRecipes.add(item);
                    }
                }
            }
        }

        // Reset scroll position when search changes
        scrollOffset = 0;
    }

    /**
     * Rounds the entry count up to whole rows and subtracts the visible rows, floored at 0: 100
     * entries over 13 columns make 8 rows, so with 7 visible the maximum is 1, while 91 entries
     * make exactly 7 rows and a maximum of 0.
     */
    private int getMaxScroll() {
        // 13 columns, 7 rows visible; a partly filled last row still counts
        return Math.max(0, ((filteredRecipes.size() + EditorGuiConstants.ITEMS_PER_ROW - 1)
                / EditorGuiConstants.ITEMS_PER_ROW) - EditorGuiConstants.VISIBLE_ROWS);
    }

    /**
     * Hit test for the scrollbar track, rebuilt from the current screen size in the same way
     * drawing places it; the right and bottom edges are excluded.
     */
    private boolean isMouseOverScrollbar(double mouseX, double mouseY) {
        int leftPos = (f_96543_ - EditorGuiConstants.TEXTURE_WIDTH) / 2;
        int topPos = (f_96544_ - EditorGuiConstants.TEXTURE_HEIGHT) / 2;
        int scrollbarLeft = leftPos + EditorGuiConstants.SCROLLBAR_LEFT_OFFSET;
        int scrollbarTop = topPos + EditorGuiConstants.SCROLLBAR_TOP_OFFSET;
        int scrollbarHeight = 126;

        return mouseX >= scrollbarLeft && mouseX < scrollbarLeft + EditorGuiConstants.SCROLLBAR_WIDTH &&
                mouseY >= scrollbarTop && mouseY < scrollbarTop + scrollbarHeight;
    }

    /**
     * Maps the cursor's height on the track to a scroll row. The handle's top follows the cursor,
     * the fraction is clamped to 0..1 and then rounded against getMaxScroll, e.g. track top 50,
     * 111 pixels of travel and a cursor at 105.5 give 0.5, which with a maximum of 6 is row 3.
     */
    private void updateScrollPosition(double mouseY, int scrollbarTop, int scrollbarHeight) {
        float percentage = (float) (mouseY - scrollbarTop)
                / (scrollbarHeight - EditorGuiConstants.SCROLLBAR_HANDLE_HEIGHT);
        percentage = Math.max(0, Math.min(1, percentage));
        scrollOffset = Math.round(percentage * getMaxScroll());
    }

    /**
     * Steps currentRecipeIndex through RecipeEditor's recipe count for the output, wrapping at
     * both ends, and redraws. Adding recipeCount before the modulo keeps the value non-negative,
     * because Java's % keeps the sign: index 0, step -1 and count 3 give (0 - 1 + 3) % 3 = 2.
     */
    private void cycleRecipe(int direction) {
        // currentItemRecipes is filled only by updateCurrentItemRecipes, so cycling needs a prior
        // grid pick made outside mode 2.
        if(displayMode == 2 || currentItemRecipes.isEmpty()) return;

        // Get the current recipe output and its total recipe count
        ItemStack outputStack = craftingArea.getOutputStack();
        if(outputStack.m_41619_()) return;

        int recipeCount = RecipeEditor.getRecipeCount(outputStack);
        if(recipeCount <= 1) return;

        // Update recipe index with wrap-around
        currentRecipeIndex = (currentRecipeIndex + direction + recipeCount) % recipeCount;

        // Update the current display
        craftingArea.setRecipeIndex(currentRecipeIndex);
        // displayRecipe gets the crafting area's own output stack, so the item stays the same and
        // only the recipe changes.
        displayRecipe(outputStack, currentRecipeIndex);
    }

    /**
     * Runs when a grid slot is clicked. Mode 2 puts just the icon in the output slot and records
     * it as the only entry for the delete button; the other modes gather the matching entries of
     * recipeOutputs and show recipe 0 of the first one.
     */
    private void updateCurrentItemRecipes(ItemStack selectedItem) {
        if(displayMode == 2) {
            currentRecipeIndex = 0;
            currentItemRecipes.clear();
            currentItemRecipes.add(selectedItem);
            craftingArea.clear();
            craftingArea.setOutputStack(selectedItem);
            return;
        }

        // Get all recipes for this output item
        currentItemRecipes.clear();
        currentRecipeIndex = 0;

        // An empty selection stops after the reset and leaves the crafting area as it was.
        if(selectedItem.m_41619_()) return;

        String itemId = BuiltInRegistries.f_257033_.m_7981_(selectedItem.m_41720_()).toString();

        // Add all recipes for this item
        for(ItemStack recipeOutput : recipeOutputs) {
            String outputId = BuiltInRegistries.f_257033_.m_7981_(recipeOutput.m_41720_()).toString();
            // Entries match on registry id; the tracker is asked with the plain item id here,
            // while displayRecipe asks with minecraft: plus RecipeEditor's recipe id.
            if(outputId.equals(itemId) && !DeletedRecipeTracker.isRecipeDeleted(outputId)) {
                currentItemRecipes.add(recipeOutput);
            }
        }

        // If we have recipes, display the first one
        if(!currentItemRecipes.isEmpty()) {
            // Only the first match is shown; the arrows then step through RecipeEditor's recipes
            // for that item, not through currentItemRecipes.
            ItemStack firstRecipe = currentItemRecipes.get(0);
            craftingArea.setRecipeIndex(0);
            displayRecipe(firstRecipe, 0);

        }
    }


    /**
     * Handles a press in order of priority: a right-click on the search field, then widgets, the
     * output slot, grid slots and the scrollbar; the first that applies returns true.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Check for right-click on search bar
        if(button == 1 && searchField.m_5953_(mouseX, mouseY)) {
            // A right-click empties both the field and the filter.
            searchField.m_94144_("");
            updateSearch("");
            return true;
        }

        // Let widgets handle clicks first (buttons will get their callbacks here)
        if(super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        // Handle output slot click modifications after button clicks are processed
        if(craftingArea.isOutputSlotHovered()) {
            assert f_96541_ != null;
            assert f_96541_.f_91074_ != null;
            // The output slot takes a copy of the stack from the player's inventory through
            // m_36056_, or is cleared when that stack is empty; currentItemRecipes and
            // currentRecipeIndex are not changed here.
            ItemStack selectedStack = f_96541_.f_91074_.m_150109_().m_36056_();
            if(!selectedStack.m_41619_()) {
                craftingArea.setOutputStack(selectedStack.m_41777_());
            } else {
                craftingArea.clear();
            }
            return true;
        }

        // Handle the rest of the clicks (items grid, scrollbar)
        int itemsPerPage = EditorGuiConstants.ITEMS_PER_ROW * EditorGuiConstants.VISIBLE_ROWS;
        int startIndex = scrollOffset * EditorGuiConstants.ITEMS_PER_ROW;
        // endIndex stops a click on a blank trailing slot from indexing past filteredRecipes, e.g.
        // 30 entries at scrollOffset 2 with 13 per row leave slots 0 to 3 live, showing entries 26
        // to 29.
        int endIndex = Math.min(startIndex + itemsPerPage, filteredRecipes.size());

        // Check clicks on the item slots
        for(EditorItemsGridArea slot : itemSlots) {
            if(slot.isMouseOver(mouseX, mouseY)) {
                int index = itemSlots.indexOf(slot) + startIndex;
                if(index < endIndex) {
                    ItemStack selectedItem = filteredRecipes.get(index).m_41777_();
                    updateCurrentItemRecipes(selectedItem);
                    return true;
                }
            }
        }

        if(isMouseOverScrollbar(mouseX, mouseY)) {
            // A press on the track both starts a drag and jumps the scroll to that point.
            isDraggingScrollbar = true;
            int scrollbarTop = (f_96544_ - EditorGuiConstants.TEXTURE_HEIGHT) / 2
                    + EditorGuiConstants.SCROLLBAR_TOP_OFFSET;
            int scrollbarHeight = 126;
            updateScrollPosition(mouseY, scrollbarTop, scrollbarHeight);
            return true;
        }

        return false;
    }

    // Mouse drag handler for scrollbar
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag updates only follow the cursor's height; moving sideways or off the track does not
        // end the drag, only a release does.
        if(isDraggingScrollbar) {
            int topPos = (f_96544_ - EditorGuiConstants.TEXTURE_HEIGHT) / 2;
            int scrollbarTop = topPos + EditorGuiConstants.SCROLLBAR_TOP_OFFSET;
            int scrollbarHeight = 126;
            updateScrollPosition(mouseY, scrollbarTop, scrollbarHeight);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    // Any button release ends a scrollbar drag
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        isDraggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    // Mouse wheel scroll handler
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        // With nothing to scroll the event is not consumed and scrollOffset stays as it is.
        if(getMaxScroll() > 0) {
            // A positive amount scrolls toward the top. The cast truncates, so 2.7 moves two rows
            // and any amount smaller than 1 moves none, and the result is clamped to
            // 0..getMaxScroll.
            scrollOffset = Math.max(0, Math.min(getMaxScroll(), scrollOffset - (int) amount));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // Updates the toggle button tooltip for the current mode
    private void updateToggleButtonTooltip() {
        // The null guard lets this run before m_7856_ has created toggleRecipesButton.
        if(toggleRecipesButton != null) {
            switch(displayMode) {
                case 0 -> toggleRecipesButton.setTooltip("Custom Recipes", "\u00a77Show only custom recipes");
                case 1 -> toggleRecipesButton.setTooltip("All Recipes", "\u00a77Show all available recipes");
                case 2 -> toggleRecipesButton.setTooltip("Disabled Recipes", "\u00a77Display original recipes", "\u00a77that are currently disabled");
            }
        }
    }

    private void updateDeleteButtonTooltip() {
        // In mode 2 the labels describe a restore, matching what the button's callback does in
        // that mode.
        if(deleteButton != null) {
            switch(displayMode) {
                case 0 -> deleteButton.setTooltip("Delete Custom Recipe", "\u00a77Remove selected recipe");
                case 1 -> deleteButton.setTooltip("Delete Original Recipe", "\u00a77Remove selected recipe");
                case 2 -> deleteButton.setTooltip("Restore Original Recipe", "\u00a77Add back the original recipe");
            }
        }
    }
}
