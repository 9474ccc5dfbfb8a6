// Stand-in for the host API net.minecraft.network.chat.FormattedText; not the host's code.
package net.minecraft.network.chat;

/** Text that can be flattened to a plain string. */
public interface FormattedText {
    String getString();
}
