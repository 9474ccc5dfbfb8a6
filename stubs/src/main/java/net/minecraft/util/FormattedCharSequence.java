// Stand-in for the host API net.minecraft.util.FormattedCharSequence; not the host's code.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A styled run of characters (one wrapped line of text) walked by a {@link FormattedCharSink}. */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;

    boolean accept(FormattedCharSink sink);

    /** The code points of the text in order, all with one style. */
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
