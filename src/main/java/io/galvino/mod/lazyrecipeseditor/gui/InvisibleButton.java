/*
 * A button with an empty label and no drawn texture: while hovered it paints a translucent white
 * rectangle over its bounds and, after 350 milliseconds of continuous hover, a tooltip made from
 * the lines given to setTooltip. Hover timing lives in hoverStartTime, which rendering sets on the
 * first hovered frame and resets to -1 as soon as the mouse leaves.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class InvisibleButton extends Button {
    /**
     * -1 means the mouse is not currently over the button.
     */
    private long hoverStartTime = -1;
    private static final long TOOLTIP_DELAY = 350;
    private List<String> tooltipLines = new ArrayList<>();
    
    public InvisibleButton(int x, int y, int width, int height, OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
    }
    
    public void setTooltip(String... lines) {
        // Replaces any earlier lines.
        this.tooltipLines = Arrays.asList(lines);
    }
    
    @Override
    public void m_87963_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        if (this.m_274382_()) {
            // Draw semi-transparent white overlay
            context.m_280509_(this.m_252754_(), this.m_252907_(), 
                            this.m_252754_() + this.f_93618_, 
                            this.m_252907_() + this.f_93619_, 
                            CreatorGuiConstants.HOVER_OVERLAY_COLOR);
            
            // The first hovered frame only records the time, so the tooltip can appear at the
            // earliest on a later frame.
            if (this.hoverStartTime == -1) {
                this.hoverStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - this.hoverStartTime >= TOOLTIP_DELAY) {
                List<Component> tooltip = new ArrayList<>();
                
                for (String line : tooltipLines) {
                    // A line such as "§7Ctrl" loses its two-character prefix and is shown gray,
                    // while other lines are shown as given.
                    if (line.startsWith("§7")) {
                        tooltip.add(Component.m_237113_(line.substring(2))
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
                    } else {
                        tooltip.add(Component.m_237113_(line));
                    }
                }
                
                context.m_280666_(Minecraft.m_91087_().f_91062_, tooltip, mouseX, mouseY);
            }
        } else {
            // Resetting here makes each new hover wait the full delay again.
            this.hoverStartTime = -1;
        }
    }
}
