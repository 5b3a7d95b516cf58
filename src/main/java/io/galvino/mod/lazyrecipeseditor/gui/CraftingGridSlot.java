/*
 * Crafting grid slot that holds either an item stack or an item tag. Shift + left click opens a
 * text field whose text filters all item tags by substring; Tab cycles the visible suggestions,
 * Enter picks one and Esc closes the field. A chosen tag is shown as a carousel of its items, and
 * placing a non-empty stack clears it. Input reaches the slot only through mouseClicked,
 * handleTagInput and handleCharTyped, so the owning screen has to forward those events.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class CraftingGridSlot extends CreatorItemsGridArea {
    /**
     * True while the tag text field is open; the key and character handlers return early when it
     * is false.
     */
    private boolean isTagInputActive = false;
    private final StringBuilder tagInput = new StringBuilder();
    /**
     * Null means the slot shows its plain stack; when set, render draws taggedItems instead.
     */
    private TagKey<Item> selectedTag = null;
    /**
     * One single-item stack per item in selectedTag, rebuilt by updateTaggedItems.
     */
    private final List<ItemStack> taggedItems = new ArrayList<>();
    /**
     * Time of the last carousel step. It is not reset together with the index, so the first render
     * after a tag is chosen may step at once.
     */
    private long lastCarouselUpdate = 0;
    private int currentCarouselIndex = 0;
    /**
     * Index into the drawn suggestions, reset to 0 whenever the text changes so it stays below the
     * count Tab wraps at.
     */
    private int selectedSuggestionIndex = 0;
    private static final long CAROUSEL_INTERVAL = 1000;
    private static final int TOOLTIP_DELAY_MS = 1000;
    /**
     * 0 means not hovered; otherwise it holds the time hovering began, which delays the empty-slot
     * hint.
     */
    private long hoverStartTime = 0;
    private static final String PLACEHOLDER_TEXT = "insert a tag";
    /**
     * The cursor toggles every 500 ms in renderTagInput, measured from this time.
     */
    private long lastCursorBlink = System.currentTimeMillis();
    private boolean cursorVisible = true;

    public CraftingGridSlot(int x, int y) {
        super(x, y);
    }


    private Component createTagHintText() {
        return Component.m_237113_("Shift + Left Click to set tag")
                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY));
    }

    /**
     * Draws in layers: hover overlay, then carousel item or stack, then the tag field, then the
     * tooltip, so later layers overlap earlier ones.
     */
    @Override
    public void render(GuiGraphics context, boolean isHovered) {
        // Handle hover start time for tooltip delay
        if (isHovered) {
            if (hoverStartTime == 0) {
                hoverStartTime = System.currentTimeMillis();
            }
            // Render hover overlay
            context.m_280509_(getX(), getY(),
                    getX() + CreatorGuiConstants.SLOT_SIZE, getY() + CreatorGuiConstants.SLOT_SIZE,
                    CreatorGuiConstants.HOVER_OVERLAY_COLOR);
        } else {
            // Leaving the slot resets the hover clock, so the hint delay starts over on the next
            // hover.
            hoverStartTime = 0;
        }

        // Handle tag carousel display
        if (selectedTag != null && !taggedItems.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            // Advances one step at most per frame, once more than CAROUSEL_INTERVAL ms have
            // passed; with three items the index runs 0, 1, 2, 0 about once a second.
            if (currentTime - lastCarouselUpdate > CAROUSEL_INTERVAL) {
                currentCarouselIndex = (currentCarouselIndex + 1) % taggedItems.size();
                lastCarouselUpdate = currentTime;
            }

            ItemStack displayStack = taggedItems.get(currentCarouselIndex);
            context.m_280168_().m_85836_();
            context.m_280168_().m_252880_(0, 0, 100);
            context.m_280480_(displayStack, getX(), getY());
            context.m_280370_(Minecraft.m_91087_().f_91062_, displayStack, getX(), getY());
            context.m_280168_().m_85849_();

            // Count text is drawn only for stacks above one, as in the plain-stack branch.
            if (displayStack.m_41613_() > 1) {
                context.m_280302_(Minecraft.m_91087_().f_91062_, displayStack, getX(), getY(), String.valueOf(displayStack.m_41613_()));
            }
        } else if (!getStack().m_41619_()) {
            // Render regular item
            context.m_280168_().m_85836_();
            context.m_280168_().m_252880_(0, 0, 100);
            context.m_280480_(getStack(), getX(), getY());
            context.m_280370_(Minecraft.m_91087_().f_91062_, getStack(), getX(), getY());
            context.m_280168_().m_85849_();

            if (getStack().m_41613_() > 1) {
                context.m_280302_(Minecraft.m_91087_().f_91062_, getStack(), getX(), getY(), String.valueOf(getStack().m_41613_()));
            }
        }

        // Render tag input UI
        if (isTagInputActive) {
            renderTagInput(context);
        }

        // Render tooltip after everything else
        if (isHovered) {
            // The first match wins: the tag id in yellow, else the item's namespace in yellow
            // followed by :path in white, else the shift-click hint for an empty slot after the
            // delay.
            List<Component> tooltipLines = new ArrayList<>();
            
            if (selectedTag != null) {
                Component tagText = Component.m_237113_(selectedTag.f_203868_().toString())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));
                tooltipLines.add(tagText);
            } else if (!getStack().m_41619_()) {
                ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(getStack().m_41720_());
                Component modText = Component.m_237113_(itemId.m_135827_())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));
                Component separatorText = Component.m_237113_(":")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE));
                Component itemText = Component.m_237113_(itemId.m_135815_())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE));
                tooltipLines.add(Component.m_237119_()
                    .m_7220_(modText)
                    .m_7220_(separatorText)
                    .m_7220_(itemText));
            } else if (System.currentTimeMillis() - hoverStartTime >= TOOLTIP_DELAY_MS) {
                // Only show the hint if the delay has elapsed
                tooltipLines.add(createTagHintText());
            }
            
            if (!tooltipLines.isEmpty()) {
                context.m_280666_(Minecraft.m_91087_().f_91062_, tooltipLines,
                        getX() + CreatorGuiConstants.TOOLTIP_OFFSET_X, getY() + CreatorGuiConstants.TOOLTIP_OFFSET_Y);
            }
        }
    }

    /**
     * Width is the larger of TAG_INPUT_MIN_WIDTH and the widest suggestion text plus 4, capped at
     * TAG_INPUT_MAX_WIDTH. Every suggestion is measured, although at most TAG_SUGGESTION_MAX_COUNT
     * are drawn. With suggestions 60 and 90 pixels wide, the box is 94 wide unless the minimum is
     * larger or the cap smaller.
     */
    private void renderTagInput(GuiGraphics context) {
        int inputX = getX() + CreatorGuiConstants.SLOT_SIZE - 2;  // Moved 2 pixels left
        int inputY = getY();
        Font textRenderer = Minecraft.m_91087_().f_91062_;

        // Get suggestions first to calculate width
        List<TagKey<Item>> suggestions = getSuggestions(tagInput.toString());
        
        // Calculate width based on longest suggestion (max 300px)
        int maxWidth = CreatorGuiConstants.TAG_INPUT_MIN_WIDTH;
        // Check widths of all suggestions
        for (TagKey<Item> suggestion : suggestions) {
            int textWidth = textRenderer.m_92895_(suggestion.f_203868_().toString()) + 4; // +4 for padding
            maxWidth = Math.max(maxWidth, textWidth);
        }
        // Don't limit by remaining space - suggestions can go off-screen if needed
        maxWidth = Math.min(maxWidth, CreatorGuiConstants.TAG_INPUT_MAX_WIDTH);

        // Render input box
        context.m_280168_().m_85836_();
        context.m_280168_().m_252880_(0, 0, 400);

        // Input box background
        context.m_280509_(inputX, inputY, inputX + maxWidth, inputY + CreatorGuiConstants.TAG_INPUT_HEIGHT,
                CreatorGuiConstants.TAG_INPUT_BG_COLOR);

        // Input text or placeholder
        String currentText = tagInput.toString();
        if (currentText.isEmpty()) {
            context.m_280056_(textRenderer, PLACEHOLDER_TEXT,
                    inputX + CreatorGuiConstants.TAG_TEXT_PADDING, inputY + CreatorGuiConstants.TAG_TEXT_PADDING,
                    CreatorGuiConstants.TAG_PLACEHOLDER_COLOR, false);
        } else {
            context.m_280056_(textRenderer, currentText,
                    inputX + CreatorGuiConstants.TAG_TEXT_PADDING, inputY + CreatorGuiConstants.TAG_TEXT_PADDING,
                    0xFFFFFF, false);
        }

        // Handle cursor blinking
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCursorBlink >= 500) { // Blink every 500ms
            cursorVisible = !cursorVisible;
            lastCursorBlink = currentTime;
        }

        // Only render cursor if it's visible
        if (cursorVisible) {
            // The cursor sits right after the typed text, measured with the same font, and spans
            // f_92713_ pixels down from the text top.
            int cursorX = inputX + CreatorGuiConstants.TAG_TEXT_PADDING + textRenderer.m_92895_(currentText);
            context.m_280509_(cursorX, inputY + CreatorGuiConstants.TAG_TEXT_PADDING,
                    cursorX + 1, inputY + CreatorGuiConstants.TAG_TEXT_PADDING + textRenderer.f_92713_, 0xFFFFFFFF);
        }

        // Render suggestions box if we have suggestions
        if (!suggestions.isEmpty()) {
            int suggestY = inputY + CreatorGuiConstants.TAG_INPUT_HEIGHT;
            
            // Render each suggestion on its own line
            for (int i = 0; i < Math.min(CreatorGuiConstants.TAG_SUGGESTION_MAX_COUNT, suggestions.size()); i++) {
                TagKey<Item> suggestion = suggestions.get(i);
                boolean isSelected = i == selectedSuggestionIndex;
                
                // Background for this suggestion
                context.m_280509_(inputX, suggestY,
                    inputX + maxWidth, suggestY + CreatorGuiConstants.TAG_SUGGESTION_HEIGHT,
                    isSelected ? CreatorGuiConstants.TAG_SUGGESTION_SELECTED_BG_COLOR
                            : CreatorGuiConstants.TAG_SUGGESTION_BG_COLOR);

                // Suggestion text
                context.m_280056_(textRenderer, suggestion.f_203868_().toString(), 
                    inputX + CreatorGuiConstants.TAG_TEXT_PADDING, suggestY + CreatorGuiConstants.TAG_TEXT_PADDING,
                    isSelected ? CreatorGuiConstants.TAG_SUGGESTION_SELECTED_TEXT_COLOR
                            : CreatorGuiConstants.TAG_SUGGESTION_TEXT_COLOR, false);

                suggestY += CreatorGuiConstants.TAG_SUGGESTION_HEIGHT;  // Move to next line
            }
        }

        context.m_280168_().m_85849_();
    }

    /**
     * Lowercases the input and keeps every item tag whose full id contains it, in the registry's
     * stream order; empty input matches all tags.
     */
    private List<TagKey<Item>> getSuggestions(String input) {
        return BuiltInRegistries.f_257033_.m_203613_()
            .filter(tag -> tag.f_203868_().toString().contains(input.toLowerCase()))
            .collect(Collectors.toList());
    }

    /**
     * Returns true when the key was consumed. Backspace on empty text and all other keys return
     * false so the caller can handle them.
     */
    public boolean handleTagInput(int keyCode, int scanCode, int modifiers) {
        // Only handle key events if tag input is active
        if (!isTagInputActive) return false;

        List<TagKey<Item>> suggestions = getSuggestions(tagInput.toString());

        // ESC - cancel tag input
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            clearTagInput();
            return true;
        }

        // TAB - cycle through suggestions
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            if (!suggestions.isEmpty()) {
                // Wraps within the drawn rows: with 3 visible suggestions and index 2, Tab goes
                // back to 0.
                selectedSuggestionIndex = (selectedSuggestionIndex + 1)
                        % Math.min(CreatorGuiConstants.TAG_SUGGESTION_MAX_COUNT, suggestions.size());
            }
            return true;
        }

        // ENTER - select tag
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            if (!suggestions.isEmpty()) {
                // Tab keeps the index below the suggestion count, and text edits reset it to 0, so
                // it points into this list.
                selectTag(suggestions.get(selectedSuggestionIndex));
            }
            return true;
        }

        // BACKSPACE
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !tagInput.isEmpty()) {
            tagInput.setLength(tagInput.length() - 1);
            selectedSuggestionIndex = 0;
            return true;
        }

        return false;
    }

    public void handleCharTyped(char chr) {
        if (!isTagInputActive) return;

        // Only letters, digits, ':', '_' and '/' are accepted; any other character is dropped
        // silently.
        if (Character.isLetterOrDigit(chr) || chr == ':' || chr == '_' || chr == '/') {
            tagInput.append(chr);
            selectedSuggestionIndex = 0;
        }
    }

    /**
     * While the field is open, any click other than a left click with left shift held closes it
     * and is consumed. A shift + left click on the slot opens or restarts the field with empty
     * text. A shift + left click elsewhere returns false and leaves the field open.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // If we're already in tag input mode and clicked anywhere, clear the input
        if (isTagInputActive && (button != 0 || !InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT))) {
            clearTagInput();
            return true;  // Consume the click
        }

        // Start tag input with shift+left click
        if (isMouseOver(mouseX, mouseY) && button == 0 && InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT)) {
            isTagInputActive = true;
            tagInput.setLength(0);
            selectedSuggestionIndex = 0;
            return true;  // Consume the click
        }

        return false;
    }

    private void clearTagInput() {
        isTagInputActive = false;
        tagInput.setLength(0);
        selectedSuggestionIndex = 0;
    }

    /**
     * Closes the field and rebuilds taggedItems for the new tag.
     */
    private void selectTag(TagKey<Item> tag) {
        selectedTag = tag;
        clearTagInput();
        updateTaggedItems();
    }

    /**
     * Resets the carousel index together with the list, and turns each tag entry into a new
     * one-item stack.
     */
    private void updateTaggedItems() {
        taggedItems.clear();
        // Restart the carousel so the index stays within the new list
        currentCarouselIndex = 0;
        if (selectedTag != null) {
            BuiltInRegistries.f_257033_.m_206058_(selectedTag).forEach(tagged -> 
                taggedItems.add(new ItemStack(tagged.m_203334_()))
            );
        }
    }

    public TagKey<Item> getSelectedTag() {
        return selectedTag;
    }

    /**
     * Removes the tag, its items and any open field, so render falls back to the plain stack.
     */
    public void clearTag() {
        selectedTag = null;
        taggedItems.clear();
        currentCarouselIndex = 0;
        clearTagInput();
    }

    @Override
    public void setStack(ItemStack stack) {
        // The stack is stored first; the tag is cleared only when the new stack is non-empty, so
        // an empty stack leaves a chosen tag in place.
        super.setStack(stack);
        // Clear any tag when setting a new stack
        if (!stack.m_41619_()) {
            clearTag();
        }
    }
}
