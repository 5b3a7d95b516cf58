// Stand-in for Minecraft 1.20.1's AbstractWidget: a rectangle that is hovered, clicked with the left button and focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    protected int f_93618_;
    protected int f_93619_;
    private boolean hovered;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
    }

    /**
     * Always sets hovered and draws, while Minecraft does both only for a visible widget.
     */
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float partialTick) {
        hovered = m_5953_(mouseX, mouseY);
        m_87963_(context, mouseX, mouseY, partialTick);
    }

    public void render(GuiGraphics context, int mouseX, int mouseY, float partialTick) {
        m_88315_(context, mouseX, mouseY, partialTick);
    }

    public void m_87963_(GuiGraphics context, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * No active or visible check here, unlike Minecraft's isMouseOver.
     */
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return m_5953_(mouseX, mouseY);
    }

    public boolean m_274382_() {
        return hovered;
    }

    public boolean isHovered() {
        return m_274382_();
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** Takes a left click inside the widget. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Plays no click sound and skips the active and visible checks Minecraft makes before
        // onClick.
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        onClick();
        return true;
    }

    protected void onClick() {
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        return false;
    }
}
