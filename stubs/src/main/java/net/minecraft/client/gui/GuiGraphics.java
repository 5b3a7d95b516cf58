// Stand-in for Minecraft 1.20.1's GuiGraphics: no renderer; it records what a frame draws, for the launcher's look.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return drawn;
    }

    private void record(String what, int x, int y) {
        drawn.add(what + " at " + pose.x(x) + "," + pose.y(y));
    }

    public PoseStack pose() {
        return pose;
    }

    public PoseStack m_280168_() {
        return pose();
    }

    /**
     * Draws and records nothing, unlike Minecraft, which fills the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int colour) {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        fill(x1, y1, x2, y2, colour);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // Looks the texture up on the classpath and records an absent one without a position;
        // Minecraft draws its magenta and black placeholder instead.
        if (GuiGraphics.class.getResource("/assets/" + texture.m_135827_() + "/" + texture.m_135815_()) == null) {
            drawn.add("[missing texture] " + texture);
        } else {
            record("texture " + texture, x, y);
        }
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Drops the texture size and truncates u and v, so only the texture and position are
        // recorded.
        blit(texture, x, y, (int) u, (int) v, width, height);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount(), x, y);
        }
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        renderItem(stack, x, y);
    }

    /**
     * Records nothing; Minecraft draws the stack count and durability bar here.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y);
    }

    public void m_280302_(Font font, ItemStack stack, int x, int y, String text) {
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        record("tooltip " + lines.stream().map(line -> "\"" + line.getString() + "\"").collect(Collectors.joining(" | ")), x, y);
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        record("text \"" + text + "\"", x, y);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, colour, shadow);
    }
}
