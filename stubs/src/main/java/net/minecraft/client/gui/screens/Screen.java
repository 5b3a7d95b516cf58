// Stand-in for Minecraft 1.20.1's Screen: the host calls the numbered callbacks, whose defaults call the plain ones.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft minecraft;
    protected Minecraft f_96541_;
    public int width;
    public int f_96543_;
    public int height;
    public int f_96544_;
    protected Font font;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    /**
     * Drops the title, which Minecraft keeps for getTitle and narration.
     */
    protected Screen(Component title) {
    }

    /** Opens the screen in a window of the given size. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = this.f_96541_ = minecraft;
        this.width = this.f_96543_ = width;
        this.height = this.f_96544_ = height;
        this.font = this.f_96547_ = minecraft.font;
        widgets.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {
        init();
    }

    protected void init() {
    }

    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        render(context, mouseX, mouseY, delta);
    }

    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            widget.m_88315_(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Draws nothing; Minecraft darkens the screen or draws its background here.
     */
    public void renderBackground(GuiGraphics context) {
    }

    public void m_280273_(GuiGraphics context) {
        renderBackground(context);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        return addRenderableWidget(widget);
    }

    protected void removeWidget(AbstractWidget widget) {
        widgets.remove(widget);
        if (focused == widget) {
            setFocused(null);
        }
    }

    private void setFocused(AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return mouseClicked(mouseX, mouseY, button);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                setFocused(widget);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Never forwards the drag, while Minecraft passes it to the focused child during a drag.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        return mouseScrolled(mouseX, mouseY, amount);
    }

    /**
     * Never forwards, while Minecraft passes the scroll to the child under the mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Closes on escape without asking shouldCloseOnEsc or calling onClose as Minecraft does,
        // and Tab moves no focus.
        if (keyCode == 256) {
            minecraft.setScreen(null);
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }

    public boolean m_7043_() {
        return isPauseScreen();
    }

    public boolean isPauseScreen() {
        return true;
    }
}
