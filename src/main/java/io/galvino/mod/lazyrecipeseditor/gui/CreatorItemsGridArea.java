/*
 * Draws one 18-pixel slot of the creator's item grid and shows its tooltip after a delay. The slot
 * has a fixed position and a replaceable stack. The owner calls setStack, then calls render every
 * frame with a hover flag it works out itself, for example with isMouseOver. hoverStartTime
 * carries over between frames, so the tooltip only appears if render keeps being called while the
 * slot is hovered. createTooltipLines builds the text only once the tooltip is due.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class CreatorItemsGridArea {
	private ItemStack stack = ItemStack.f_41583_;
	private final int x, y;
	/**
	 * -1 means no hover is in progress; any other value is the time the current hover began.
	 */
	private long hoverStartTime = -1;
	/**
	 * Separate from the delay constants in CreatorGuiConstants.
	 */
	private static final int TOOLTIP_DELAY_MS = 200;
	
	public CreatorItemsGridArea(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public void render(GuiGraphics context, boolean isHovered) {
		// Draw hover highlight
		if (isHovered) {
			context.m_280509_(x, y, x + CreatorGuiConstants.SLOT_SIZE, y + CreatorGuiConstants.SLOT_SIZE,
					CreatorGuiConstants.HOVER_OVERLAY_COLOR);
		}
		
		// Render item
		if (!stack.m_41619_()) {
			context.m_280480_(stack, x, y);
			context.m_280370_(Minecraft.m_91087_().f_91062_, stack, x, y);
		}
		// Handle tooltip timing
		if (isHovered && !stack.m_41619_()) {
			// The first hovered frame only starts the timer, so the tooltip shows on a later frame
			// once 200 ms have passed: a hover that starts at t = 1000 shows the tooltip from the
			// first frame at or after t = 1200.
			if (hoverStartTime == -1) {
				hoverStartTime = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - hoverStartTime >= TOOLTIP_DELAY_MS) {
				// Show tooltip based on SHIFT state
				List<Component> tooltipLines = createTooltipLines();
				// The tooltip is placed at the slot corner plus 14 on each axis, not at the mouse.
				context.m_280666_(Minecraft.m_91087_().f_91062_, tooltipLines, x + CreatorGuiConstants.TOOLTIP_OFFSET_X, y + CreatorGuiConstants.TOOLTIP_OFFSET_Y);
			}
		} else {
			// Also resets while the hovered slot is empty, so filling a slot under the cursor
			// restarts the delay.
			hoverStartTime = -1;  // Reset timer when not hovering
		}
	}
	
	/**
	 * Expects a non-empty stack; render calls it only in that case.
	 */
	protected List<Component> createTooltipLines() {
		List<Component> tooltipLines = new ArrayList<>();
		
		// Add item id with the namespace highlighted in yellow
		ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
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
		
		// Check if either SHIFT key is pressed
		boolean isShiftPressed = InputConstants.m_84830_(
				Minecraft.m_91087_().m_91268_().m_85439_(),
				GLFW.GLFW_KEY_LEFT_SHIFT) ||
				InputConstants.m_84830_(
						Minecraft.m_91087_().m_91268_().m_85439_(),
						GLFW.GLFW_KEY_RIGHT_SHIFT);
		
		// Shift is read from the window each time the lines are built, so pressing or releasing it
		// changes the tooltip on the next frame without moving the mouse.
		if (isShiftPressed) {
			// List the item's tags
			tooltipLines.add(Component.m_237119_());
			
			Item item = stack.m_41720_();
			boolean hasTags = false;
			
			// Iterate through tags
			for (TagKey<Item> tag : item.m_204114_().m_203616_().toList()) {
				hasTags = true;
				String tagPath = tag.f_203868_().toString();
				
				tooltipLines.add(Component.m_237113_("- " + tagPath)
						.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
			}
			
			// hasTags stays false only when the tag stream is empty, which gives the single "- No
			// tags" line.
			if (!hasTags) {
				tooltipLines.add(Component.m_237113_("- No tags")
						.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
			}
		} else {
			tooltipLines.add(Component.m_237113_("Hold SHIFT to show tags")
					.m_6270_(Style.f_131099_.m_178520_(CreatorGuiConstants.TOOLTIP_HINT_COLOR)));
		}
		return tooltipLines;
	}
	protected ItemStack getStack() { return stack; }
	public void setStack(ItemStack stack) { this.stack = stack; }
	public int getX() { return x; }
	public int getY() { return y; }
	public boolean isMouseOver(double mouseX, double mouseY) {
		// Bounds are half-open: a slot at x = 10 covers 10 up to but not including 28, so two
		// adjacent 18-pixel slots never both report the mouse.
		return mouseX >= x && mouseX < x + CreatorGuiConstants.SLOT_SIZE
				&& mouseY >= y && mouseY < y + CreatorGuiConstants.SLOT_SIZE;
	}
}
