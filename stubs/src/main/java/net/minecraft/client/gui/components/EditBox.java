// Stand-in for Minecraft 1.20.1's EditBox: a one-line text field that edits its text while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94199_(int maxLength) {
        setMaxLength(maxLength);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void m_257771_(Component hint) {
        setHint(hint);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94151_(Consumer<String> responder) {
        setResponder(responder);
    }

    /**
     * Does not call the responder, unlike Minecraft, whose setValue reports the new text to it.
     */
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public void m_94144_(String value) {
        setValue(value);
    }

    public String m_94155_() {
        return value;
    }

    private void changed(String newValue) {
        value = newValue;
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        // Appends at the end with no cursor or character filter; Minecraft inserts at the cursor
        // and drops disallowed characters.
        if (!isFocused()) {
            return false;
        }
        if (value.length() < maxLength) {
            changed(value + chr);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || keyCode != 259) {
            return false;
        }
        if (!value.isEmpty()) {
            changed(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    public void m_87963_(GuiGraphics context, int mouseX, int mouseY, float partialTick) {
        String text = value.isEmpty() && hint != null ? hint.getString() : value;
        if (!text.isEmpty()) {
            context.m_280056_(font, text, m_252754_() + 4, m_252907_() + 2, 0xE0E0E0, true);
        }
    }
}
