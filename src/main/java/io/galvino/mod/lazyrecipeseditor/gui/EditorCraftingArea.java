/*
 * Shows a crafting recipe as an output stack and a nine-slot ingredient grid, where a slot with
 * alternatives cycles to the next item every second. setRecipe, or setOutputStack followed by
 * setRecipeIndex, fills the state from RecipeEditor and, when a world is loaded, from the client's
 * recipe manager. render(GuiGraphics, double, double) is then called each frame to advance the
 * carousels, draw the slots and show delayed tooltips. Three maps keyed by slot index hold the
 * carousel state and are always filled and cleared together. craftingGrid always holds exactly 9
 * stacks, and one hover timer is shared by all ten slots.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import io.galvino.mod.lazyrecipeseditor.recipe.RecipeEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class EditorCraftingArea {
	private final int leftPos;
	private final int topPos;
	private ItemStack outputSlotStack = ItemStack.f_41583_;
	/**
	 * Every path that rebuilds this list adds exactly 9 entries, and clear() replaces entries in
	 * place, so indexes 0 to 8 are always valid.
	 */
	private final List<ItemStack> craftingGrid = new ArrayList<>(9);  // Initialize as ArrayList with capacity
	
	private boolean isOutputSlotHovered = false;
	/**
	 * Holds 1 or 0 per grid slot, as written by the last render call; isAnyCraftingSlotHovered and
	 * isCraftingSlotHovered read it.
	 */
	private final int[] craftingSlotHovered = new int[9];
	/**
	 * Shared by all ten slots: moving straight from one hovered slot to another keeps the running
	 * time, so the next slot's tooltip can appear at once.
	 */
	private long hoverStartTime = -1;
	private static final int TOOLTIP_DELAY_MS = 500;
	
	// Recipe handling
	private int currentRecipeIndex = 0;
	private boolean isShapeless = true;
	/**
	 * Only the value 2 is checked: it adds the stored recipe id to tooltips and makes mouseClicked
	 * return false.
	 */
	private int displayMode = 0;
	
	// Fields for carousel functionality
	private final Map<Integer, List<ItemStack>> taggedItemsMap = new HashMap<>();
	/**
	 * Uses the same keys as taggedItemsMap and holds each slot's position in its list and the time
	 * that slot last advanced.
	 */
	private final Map<Integer, Integer> carouselIndices = new HashMap<>();
	private final Map<Integer, Long> lastCarouselUpdates = new HashMap<>();
	private static final long CAROUSEL_INTERVAL = 1000; // 1 second per item
	
	public EditorCraftingArea(int leftPos, int topPos) {
		this.leftPos = leftPos;
		this.topPos = topPos;
		for (int i = 0; i < 9; i++) {
			craftingGrid.add(ItemStack.f_41583_);  // Initialize 9 empty slots
		}
	}
	
	// Advances each tagged slot to its next alternative once per interval
	private void updateCarousels() {
		long currentTime = System.currentTimeMillis();
		
		for (int slotIndex : taggedItemsMap.keySet()) {
			Long lastUpdate = lastCarouselUpdates.get(slotIndex);
			
			// A slot advances once the elapsed time reaches 1000 ms; the stored time becomes now
			// rather than last + 1000, so after a long stall it moves only one step.
			if (lastUpdate != null && currentTime - lastUpdate >= CAROUSEL_INTERVAL) {
				List<ItemStack> items = taggedItemsMap.get(slotIndex);
				if (items != null && !items.isEmpty()) {
					// Update carousel index
					int currentIndex = carouselIndices.getOrDefault(slotIndex, 0);
					// Wraps around: with 3 alternatives the index goes 0, 1, 2, 0.
					currentIndex = (currentIndex + 1) % items.size();
					carouselIndices.put(slotIndex, currentIndex);
					
					// Update the display stack
					craftingGrid.set(slotIndex, items.get(currentIndex).m_41777_());
				}
				lastCarouselUpdates.put(slotIndex, currentTime);
			}
		}
	}
	
	// Renders the output slot and crafting grid with hover tooltips
	public void render(GuiGraphics context, double mouseX, double mouseY) {
		// Update carousels during render
		updateCarousels();
		// Draw output slot
		int outputX = leftPos + EditorGuiConstants.OUTPUT_SLOT_LEFT_OFFSET;
		int outputY = topPos + EditorGuiConstants.OUTPUT_SLOT_TOP_OFFSET;
		
		// Check hover state
		isOutputSlotHovered = isMouseOverSlot(mouseX, mouseY, outputX, outputY);
		
		// Draw hover overlay for output slot
		if (isOutputSlotHovered) {
			context.m_280509_(outputX, outputY, outputX + 16, outputY + 16, EditorGuiConstants.HOVER_OVERLAY_COLOR);
		}
		
		// Render output item
		if (!outputSlotStack.m_41619_()) {
			context.m_280480_(outputSlotStack, outputX, outputY);
			context.m_280370_(Minecraft.m_91087_().f_91062_, outputSlotStack, outputX, outputY);
			
			// Handle tooltip
			if (isOutputSlotHovered) {
				// The timer only starts while the output slot holds an item; a hovered empty
				// output slot neither starts nor resets it.
				if (hoverStartTime == -1) {
					hoverStartTime = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - hoverStartTime >= TOOLTIP_DELAY_MS) {
					List<Component> tooltipLines = createTooltipLines(outputSlotStack);
					// Tooltips in this class are drawn at the mouse position.
					context.m_280666_(Minecraft.m_91087_().f_91062_, tooltipLines, (int)mouseX, (int)mouseY);
				}
			}
		}
		
		// Draw crafting grid
		for (int row = 0; row < EditorGuiConstants.GRID_SIZE; row++) {
			for (int col = 0; col < EditorGuiConstants.GRID_SIZE; col++) {
				// Row-major index: with a grid size of 3, row 1 and column 2 give slot 5;
				// craftingGrid and craftingSlotHovered hold 9 entries, so the grid size squared
				// must not exceed 9.
				int index = row * EditorGuiConstants.GRID_SIZE + col;
				int x = leftPos + EditorGuiConstants.CRAFTING_GRID_LEFT_OFFSET + col * EditorGuiConstants.SLOT_SIZE;
				int y = topPos + EditorGuiConstants.CRAFTING_GRID_TOP_OFFSET + row * EditorGuiConstants.SLOT_SIZE;
				
				// Shaped recipes tint every grid slot, empty or not.
				if (!isShapeless) {
					context.m_280509_(x, y, x + EditorGuiConstants.SLOT_SIZE, y + EditorGuiConstants.SLOT_SIZE,
							EditorGuiConstants.CRAFTING_RED_TINT_COLOR);
				}
				
				// Check hover state
				boolean isHovered = isMouseOverSlot(mouseX, mouseY, x, y);
				craftingSlotHovered[index] = isHovered ? 1 : 0;
				
				// Draw hover overlay
				if (isHovered) {
					context.m_280509_(x, y, x + 16, y + 16, EditorGuiConstants.HOVER_OVERLAY_COLOR);
				}
				
				// Render item
				ItemStack stack = craftingGrid.get(index);
				if (!stack.m_41619_()) {
					context.m_280480_(stack, x, y);
					context.m_280370_(Minecraft.m_91087_().f_91062_, stack, x, y);
					
					// Handle tooltip
					if (isHovered) {
						if (hoverStartTime == -1) {
							hoverStartTime = System.currentTimeMillis();
						} else if (System.currentTimeMillis() - hoverStartTime >= TOOLTIP_DELAY_MS) {
							List<Component> tooltipLines = createTooltipLines(stack);
							
							// Add carousel information if slot has tagged items
							if (taggedItemsMap.containsKey(index)) {
								List<ItemStack> taggedItems = taggedItemsMap.get(index);
								tooltipLines.add(Component.m_237113_(""));
								tooltipLines.add(Component.m_237113_("Tag Ingredient")
										.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)));
								tooltipLines.add(Component.m_237113_(String.format("(%d/%d)",
												carouselIndices.getOrDefault(index, 0) + 1,
												taggedItems.size()))
										.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
							}
							
							context.m_280666_(Minecraft.m_91087_().f_91062_, tooltipLines, (int)mouseX, (int)mouseY);
						}
					}
				}
			}
		}
		
		// Reset hover timer when not hovering over anything
		if (!isOutputSlotHovered && !isAnyCraftingSlotHovered()) {
			// The reset needs the hover flags written earlier in this same call, so it must stay
			// after the grid loop.
			hoverStartTime = -1;
		}
	}
	
	private List<Component> createTooltipLines(ItemStack stack) {
		List<Component> tooltipLines = new ArrayList<>();
		ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
		
		// Add item id with the namespace highlighted in yellow
		Component modText = Component.m_237113_(itemId.m_135827_())
				.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));
		Component separatorText = Component.m_237113_(":")
				.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));
		Component itemText = Component.m_237113_(itemId.m_135815_())
				.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE));
		
		Component tooltip = Component.m_237119_()
				.m_7220_(modText)
				.m_7220_(separatorText)
				.m_7220_(itemText);
		
		tooltipLines.add(tooltip);
		
		// If it's the output slot and it has a recipe, add recipe information
		if (stack == outputSlotStack && RecipeEditor.hasRecipe(stack)) {
			// The check above compares references, so only the outputSlotStack object itself gets
			// these lines, never a grid stack holding the same item; the id is looked up with
			// currentRecipeIndex.
			String recipeId = RecipeEditor.getRecipeId(stack, currentRecipeIndex);
			if (!recipeId.isEmpty()) {
				tooltipLines.add(Component.m_237119_());
				tooltipLines.add(Component.m_237113_("Recipe ID: ")
						.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY))
						.m_7220_(Component.m_237113_(recipeId)
								.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN))));
				// Uses isShapeless from the last setRecipe or setRecipeIndex call.
				tooltipLines.add(Component.m_237113_(isShapeless ? "Shapeless recipe" : "Shaped recipe")
						.m_6270_(Style.f_131099_.m_131140_(isShapeless ? ChatFormatting.DARK_GRAY : ChatFormatting.DARK_RED)));
			}
		}
		
		// For the output stack in display mode 2, this can add a second Recipe ID line after the
		// one above.
		if (displayMode == 2 && stack.m_41782_()) {
			assert stack.m_41783_() != null;
			String recipeId = stack.m_41783_().m_128461_("recipeId");
			if (recipeId != null && !recipeId.isEmpty()) {
				tooltipLines.add(Component.m_237119_());
				tooltipLines.add(Component.m_237113_("Recipe ID: ")
						.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY))
						.m_7220_(Component.m_237113_(recipeId)
								.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN))));
			}
		}
		
		return tooltipLines;
	}
	
	private boolean isMouseOverSlot(double mouseX, double mouseY, int slotX, int slotY) {
		return mouseX >= slotX && mouseX < slotX + EditorGuiConstants.SLOT_SIZE
				&& mouseY >= slotY && mouseY < slotY + EditorGuiConstants.SLOT_SIZE;
	}
	
	private boolean isAnyCraftingSlotHovered() {
		for (int hovered : craftingSlotHovered) {
			if (hovered == 1) return true;
		}
		return false;
	}
	
	public boolean isOutputSlotHovered() {
		return isOutputSlotHovered;
	}
	
	public boolean isCraftingSlotHovered(int index) {
		return craftingSlotHovered[index] == 1;
	}
	
	// Only reset carousels when output stack changes
	public void setOutputStack(ItemStack stack) {
		// Compares only the item and the count, so a stack that differs in anything else keeps the
		// old stack and carousels. On a change, the carousel maps clear, but craftingGrid and
		// currentRecipeIndex keep their values until setRecipeIndex or setRecipe refills them.
		if (!stack.m_150930_(outputSlotStack.m_41720_()) || stack.m_41613_() != outputSlotStack.m_41613_()) {
			outputSlotStack = stack.m_41777_();
			// Reset carousels only for new recipes
			taggedItemsMap.clear();
			carouselIndices.clear();
			lastCarouselUpdates.clear();
		}
	}
	
	public void setRecipeIndex(int index) {
		// Passing the same index skips this clear, yet the loop below still restarts every
		// multi-item slot at position 0 with a fresh timestamp.
		if (currentRecipeIndex != index) {
			currentRecipeIndex = index;
			// Clear carousels only when actually changing recipes
			taggedItemsMap.clear();
			carouselIndices.clear();
			lastCarouselUpdates.clear();
		}
		
		// Update recipe display using existing grid
		if (!outputSlotStack.m_41619_()) {
			// Get current recipe's ingredients
			List<List<ItemStack>> allIngredients = RecipeEditor.getRecipeIngredientsWithAlternatives(outputSlotStack, currentRecipeIndex);
			
			// Update existing grid
			craftingGrid.clear();
			// Reached only with a non-empty output; otherwise the grid and isShapeless keep their
			// old values.
			for (int i = 0; i < 9; i++) {
				// Lists past the ninth are ignored, and missing or empty ones become empty slots:
				// 5 lists fill slots 0 to 4 and leave 5 to 8 empty.
				if (i < allIngredients.size() && !allIngredients.get(i).isEmpty()) {
					// Show first item
					craftingGrid.add(allIngredients.get(i).get(0));
					
					// If this slot has alternatives, add to carousel
					if (allIngredients.get(i).size() > 1) {
						taggedItemsMap.put(i, allIngredients.get(i));
						carouselIndices.put(i, 0);
						lastCarouselUpdates.put(i, System.currentTimeMillis());
					}
				} else {
					craftingGrid.add(ItemStack.f_41583_);
				}
			}
			
			// Update shapeless state
			Minecraft client = Minecraft.m_91087_();
			// Without a loaded world, isShapeless keeps its previous value.
			if (client.f_91073_ != null) {
				RecipeManager recipeManager = client.f_91073_.m_7465_();
				// Collects every crafting recipe whose result has the output's item, in the recipe
				// manager's order, and index picks one of them; an index out of range leaves
				// isShapeless unchanged.
				List<CraftingRecipe> matchingRecipes = recipeManager.m_44013_(RecipeType.f_44107_).stream()
						.filter(recipe -> recipe.m_8043_(client.f_91073_.m_9598_())
								.m_150930_(outputSlotStack.m_41720_()))
						.toList();
				
				if (!matchingRecipes.isEmpty() && index >= 0 && index < matchingRecipes.size()) {
					// Any recipe that is not a ShapedRecipe counts as shapeless.
					isShapeless = !(matchingRecipes.get(index) instanceof ShapedRecipe);
				}
			}
		}
	}
	
	public void setRecipe(ItemStack output, List<ItemStack> ingredients, int quantity) {
		// The ingredient lookup below uses currentRecipeIndex as it stands, so call setRecipeIndex
		// first, or clear() to go back to 0, to show a different recipe.
		outputSlotStack = output.m_41777_();
		outputSlotStack.m_41764_(quantity);
		
		// Get all possible ingredients for the recipe
		List<List<ItemStack>> allIngredients = RecipeEditor.getRecipeIngredientsWithAlternatives(output, currentRecipeIndex);
		
		// Update crafting grid
		craftingGrid.clear();
		// Unlike setOutputStack and setRecipeIndex, this always clears all carousel state.
		taggedItemsMap.clear();
		carouselIndices.clear();
		lastCarouselUpdates.clear();
		
		for (int i = 0; i < 9; i++) {
			if (i < allIngredients.size() && !allIngredients.get(i).isEmpty()) {
				// Show first item
				craftingGrid.add(allIngredients.get(i).get(0));
				// If this slot has multiple alternatives, add to carousel
				if (allIngredients.get(i).size() > 1) {
					taggedItemsMap.put(i, allIngredients.get(i));
					carouselIndices.put(i, 0);
					lastCarouselUpdates.put(i, System.currentTimeMillis());
				}
			} else {
				craftingGrid.add(ItemStack.f_41583_);
			}
		}
		
		// Update shapeless state based on recipe
		Minecraft client = Minecraft.m_91087_();
		if (client.f_91073_ != null) {
			RecipeManager recipeManager = client.f_91073_.m_7465_();
			List<CraftingRecipe> matchingRecipes = recipeManager.m_44013_(RecipeType.f_44107_).stream()
					.filter(recipe -> recipe.m_8043_(client.f_91073_.m_9598_())
							.m_150930_(outputSlotStack.m_41720_()))
					.toList();
			
			if (!matchingRecipes.isEmpty() && currentRecipeIndex >= 0 && currentRecipeIndex < matchingRecipes.size()) {
				isShapeless = !(matchingRecipes.get(currentRecipeIndex) instanceof ShapedRecipe);
			}
		}
	}
	
	/**
	 * This overload only advances carousels and draws nothing; Java chooses it when the mouse
	 * coordinates are ints and the other render when they are doubles.
	 */
	public void render(GuiGraphics context, int mouseX, int mouseY) {
		// Update carousel items if needed
		long currentTime = System.currentTimeMillis();
		for (Map.Entry<Integer, List<ItemStack>> entry : taggedItemsMap.entrySet()) {
			int slotIndex = entry.getKey();
			List<ItemStack> alternatives = entry.getValue();
			
			// The unboxing get calls here depend on the three maps always having the same keys.
			if (currentTime - lastCarouselUpdates.get(slotIndex) >= CAROUSEL_INTERVAL) {
				int currentIndex = carouselIndices.get(slotIndex);
				// Dividing by size is safe, since every stored list has at least 2 items.
				currentIndex = (currentIndex + 1) % alternatives.size();
				carouselIndices.put(slotIndex, currentIndex);
				lastCarouselUpdates.put(slotIndex, currentTime);
				
				// Update the displayed item
				craftingGrid.set(slotIndex, alternatives.get(currentIndex));
			}
		}
	}
	
	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}
	
	/**
	 * The mouse position and button are ignored; only displayMode decides the result.
	 */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (displayMode == 2) return false;
		return true;
	}
	
	/**
	 * isShapeless and displayMode keep their values; craftingGrid keeps its 9 entries, each
	 * replaced with an empty stack.
	 */
	public void clear() {
		// Clear output slot
		outputSlotStack = ItemStack.f_41583_;
		currentRecipeIndex = 0;
		
		// Clear crafting grid
		craftingGrid.replaceAll(ignored -> ItemStack.f_41583_);
		
		// Clear carousel data
		taggedItemsMap.clear();
		carouselIndices.clear();
		lastCarouselUpdates.clear();
	}
	
	/**
	 * Returns the field itself, not a copy.
	 */
	public ItemStack getOutputStack() {
		return outputSlotStack;
	}
}
