// Stand-in for the host API net.minecraft.network.chat.Style; not the host's code.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** An immutable text style: at most one colour plus decorations. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ChatFormatting color;
    private final Set<ChatFormatting> decorations;

    private Style(ChatFormatting color, Set<ChatFormatting> decorations) {
        this.color = color;
        this.decorations = decorations;
    }

    /** This style with the colour replaced, or the decoration added. */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return new Style(format, decorations);
        Set<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(decorations);
        more.add(format);
        return new Style(color, more);
    }

    /** The colour formatting, or null. */
    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.decorations.equals(decorations);
    }

    @Override
    public int hashCode() {
        return 31 * (color == null ? 0 : color.hashCode()) + decorations.hashCode();
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", decorations=" + decorations + "}";
    }
}
