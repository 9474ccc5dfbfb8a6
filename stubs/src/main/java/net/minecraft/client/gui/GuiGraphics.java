// Stand-in for the host API net.minecraft.client.gui.GuiGraphics; not the host's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Accepts the 2D drawing calls of one frame. Nothing is rasterised: the text, fills, textures and
 * items drawn are kept in order, so a run can read what a screen or overlay shows.
 */
public class GuiGraphics {

    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    /** The pose each fill was drawn under, in step with {@link #fills}. */
    private final List<Matrix4f> fillPoses = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();

    public List<Text> texts() {
        return texts;
    }

    public List<Fill> fills() {
        return fills;
    }

    public List<Blit> blits() {
        return blits;
    }

    public List<ItemStack> items() {
        return items;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** Tint for the following texture draws. */
    public void m_280246_(float red, float green, float blue, float alpha) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
        fillPoses.add(new Matrix4f(pose.m_85850_().m_252922_()));
    }

    /** Where the point (x, y) of a drawn fill lands on the screen, through the pose it was drawn under. */
    public Vector3f onScreen(Fill fill, float x, float y) {
        return fillPoses.get(fills.indexOf(fill)).transformPosition(x, y, 0.0F, new Vector3f());
    }

    public void m_280656_(int x1, int x2, int y, int color) {
        m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void m_280315_(int x, int y1, int y2, int color) {
        m_280509_(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** Draws a part (u, v, width, height of the region) of a texture stretched to the box. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    /** The stack count, drawn at the slot's lower right when it is not 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() != 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    /** Returns the x after the text (empty text draws nothing). */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.plain(text), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }

    /** A tooltip box of lines next to the mouse. */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        int y = mouseY - 12;
        for (Component line : lines) {
            m_280614_(font, line, mouseX + 12, y, 0xFFFFFFFF, true);
            y += font.f_92710_ + 1;
        }
    }
}
