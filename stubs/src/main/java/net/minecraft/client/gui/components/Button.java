// Stand-in for Minecraft 1.20.1's Button: runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Draws nothing and drops the message; Minecraft renders the button and its label.
 */
public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = message -> message;
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height);
        this.onPress = onPress;
    }

    @Override
    protected void onClick() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component narrate(Component message);
    }
}
