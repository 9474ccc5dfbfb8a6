// Stand-in for the host API net.minecraft.util.FormattedCharSink; not the host's code.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives the characters of a {@link FormattedCharSequence}; returning false stops the walk. */
@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
