/*
 * Invisible button whose hover highlight and point test use a circle instead of its square bounds.
 * It also has an on/off flag and an optional title-plus-description tooltip. m_5953_ answers with
 * a circle test, the widget render fills only pixels inside the circle, and m_88315_ adds the
 * tooltip after the parent's rendering.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class CircularInvisibleButton extends InvisibleButton {
    private final double centerX;
    private final double centerY;
    private final int radius;
    private boolean active;
    private Component tooltipTitle;
    private Component tooltipDescription;

    /**
     * The square bounds are the circle's enclosing box, truncated to int: center (50.5, 40.5) with
     * radius 8 gives x 42, y 32 and a 16 by 16 box.
     */
    public CircularInvisibleButton(double centerX, double centerY, int radius, Button.OnPress onPress) {
        // Calculate the bounding box
        super((int)(centerX - radius), (int)(centerY - radius), radius * 2, radius * 2, onPress);
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.active = true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        // An inactive button reports false for every point.
        if (!active) return false;
        
        // Calculate the distance from the center
        double dx = mouseX - centerX;
        // Squared distances avoid a square root, and points exactly on the rim count as inside.
        double dy = mouseY - centerY;
        
        // Check if the point is within the circle
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public void m_87963_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Only render the hover effect if the button is active and hovered
        if (!active || !m_274382_()) return;

        // Draw a semi-transparent overlay in the shape of a circle
        for (int x = m_252754_(); x < m_252754_() + m_5711_(); x++) {
            // Each pixel is tested at its center (x + 0.5, y + 0.5) against the same squared
            // radius, filling the circle one pixel at a time.
            for (int y = m_252907_(); y < m_252907_() + m_93694_(); y++) {
                // Calculate distance from center
                double dx = x + 0.5 - centerX;
                double dy = y + 0.5 - centerY;
                
                // If point is within circle, draw it
                if (dx * dx + dy * dy <= radius * radius) {
                    context.m_280509_(x, y, x + 1, y + 1, CreatorGuiConstants.HOVER_OVERLAY_COLOR);
                }
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setTooltip(Component title, Component description) {
        this.tooltipTitle = title;
        this.tooltipDescription = description;
    }

    /**
     * The description is added only when a title is set, so a description alone never shows.
     */
    public void appendTooltip(List<Component> tooltip) {
        if (tooltipTitle != null) {
            tooltip.add(tooltipTitle);
            if (tooltipDescription != null) {
                tooltip.add(tooltipDescription);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float partialTick) {
        // Parent rendering runs first, then the tooltip is drawn at the mouse when the guard holds
        // and a title exists.
        super.m_88315_(context, mouseX, mouseY, partialTick);
        
        // Render tooltip if hovered
        if (m_274382_() && tooltipTitle != null) {
            List<Component> tooltip = new ArrayList<>();
            appendTooltip(tooltip);
            context.m_280666_(
                Minecraft.m_91087_().f_91062_,
                tooltip,
                mouseX,
                mouseY
            );
        }
    }
}
