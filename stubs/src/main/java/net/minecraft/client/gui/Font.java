// Stand-in for the host API net.minecraft.client.gui.Font; not the host's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/** A fixed-width font: every character is {@link #CHAR_WIDTH} pixels wide, lines are 9 high. */
public class Font {

    public static final int CHAR_WIDTH = 6;

    /** Height used to centre a line of text. */
    public final int f_92709_ = 9;
    /** Line height. */
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.codePointCount(0, text.length()), maxWidth / CHAR_WIDTH));
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Splits the text into lines no wider than the width, breaking at spaces where it can. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        while (rest.codePointCount(0, rest.length()) > perLine) {
            int cut = rest.offsetByCodePoints(0, perLine);
            int space = rest.lastIndexOf(' ', cut);
            int end = space > 0 ? space : cut;
            lines.add(FormattedCharSequence.forward(rest.substring(0, end), Style.EMPTY));
            rest = rest.substring(space > 0 ? end + 1 : end);
        }
        lines.add(FormattedCharSequence.forward(rest, Style.EMPTY));
        return lines;
    }

    /** The plain characters of a sequence. */
    public static String plain(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((position, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    /** Draws text into world buffers; here it only measures it. Returns the x after the text. */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92852_(text);
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH
    }
}
