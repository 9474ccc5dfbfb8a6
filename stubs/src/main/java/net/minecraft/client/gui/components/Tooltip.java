// Stand-in for the host API net.minecraft.client.gui.components.Tooltip; not the host's code.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text shown while the mouse rests on a widget. */
public class Tooltip {

    final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }
}
