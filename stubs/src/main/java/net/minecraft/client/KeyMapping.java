// Stand-in for the host API net.minecraft.client.KeyMapping; not the host's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

/** A named binding of one key (with an optional modifier); held state and queued clicks. */
public class KeyMapping {

    private final String name;
    private final KeyConflictContext context;
    private final KeyModifier modifier;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier,
                      InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.modifier = modifier;
        this.key = new InputConstants.Key(type, keyCode);
    }

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, context, KeyModifier.NONE, type, keyCode, category);
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Whether the key is held, with its modifier, in a context where the binding is active. */
    public boolean m_90857_() {
        return down && context.isActive() && modifier.isActive();
    }

    /** Takes one queued press; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The keyboard sets the held state; a press (up to down) in an active context queues a click. */
    public void setDown(boolean down) {
        if (down && !this.down && context.isActive() && modifier.isActive()) clickCount++;
        this.down = down;
    }

    public String getName() {
        return name;
    }
}
