package ru.ixbetor.spiritway.teleport;

/** Context a jump is made from; field jumps use their own cost multiplier. */
public enum MapContext {
    /**
     * TABLE adds no context multiplier in TeleportCost.compute; FIELD does.
     */
    TABLE,
    FIELD
}
