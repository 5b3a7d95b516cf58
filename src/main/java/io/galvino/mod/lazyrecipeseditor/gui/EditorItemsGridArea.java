/*
 * Builds the hover tooltip for an item in the editor's item grid, on top of the common creator
 * grid. The first line is the item's registry id with the namespace in yellow and the path in
 * white. When display mode is 2 and the stack carries a non-empty recipeId string in its NBT, a
 * blank line and a gray label with the id in green follow. setDisplayMode only changes what the
 * next call to createTooltipLines returns.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

/**
 * Editor-specific items grid area that extends the common CreatorItemsGridArea
 */
public class EditorItemsGridArea extends CreatorItemsGridArea {
    
    // Tooltip display mode
    private int displayMode = 0; // 2 = also show recipe id
    
    public EditorItemsGridArea(int x, int y, String recipeName) {
        super(x, y);
    }

    /**
     * Any int is accepted; only the value 2 changes the tooltip, and every other value yields the
     * id line alone.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }
    
    /**
     * Create tooltip lines for the current item with mode-specific information
     */
    @Override
    protected List<Component> createTooltipLines() {
        List<Component> tooltipLines = new ArrayList<>();
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(this.getStack().m_41720_());

        String namespace = itemId.m_135827_();
        String path = itemId.m_135815_();

        // Build tooltip with colored parts
        Component modText = Component.m_237113_(namespace)
                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));
        Component separatorText = Component.m_237113_(":")
                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE));
        Component itemText = Component.m_237113_(path)
                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE));

        // Example: an item with id minecraft:stone gives one line made of yellow "minecraft"
        // followed by white ":stone".
        Component tooltip = Component.m_237119_()
                .m_7220_(modText)
                .m_7220_(separatorText)
                .m_7220_(itemText);
        tooltipLines.add(tooltip);

        // Mode 2: Show recipe ID if item has recipeId in its NBT
        if (displayMode == 2 && this.getStack().m_41782_()) {
            assert this.getStack().m_41783_() != null;
            String recipeId = this.getStack().m_41783_().m_128461_("recipeId");
            // An absent or empty recipeId adds nothing, so the tooltip stays at a single line.
            if (recipeId != null && !recipeId.isEmpty()) {
                tooltipLines.add(Component.m_237119_()); // Empty line separator

                MutableComponent recipeIdLabel = Component.m_237113_("Recipe ID: ")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY));
                Component recipeIdValue = Component.m_237113_(recipeId)
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN));

                tooltipLines.add(recipeIdLabel.m_7220_(recipeIdValue));
            }
        }

        // Returns one line, or three when a recipe id is shown.
        return tooltipLines;
    }
}
