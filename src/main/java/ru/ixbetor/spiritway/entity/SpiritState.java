package ru.ixbetor.spiritway.entity;

/**
 * Synced {@link SpiritEntity} behaviour phase, also used to pick its animation.
 */
public enum SpiritState {
    /** Hovering over the table, slowly orbiting and looking at nearby players. */
    IDLE,
    /** Short phase after being woken, hovering more slowly before returning to IDLE. */
    AWAKENING,
    /** Carrying a player; the spirit faces that player. */
    CARRYING,
    /** Playing the dissolve animation before removal. */
    DISSOLVING;

    /**
     * Cached so byId does not copy values() on each call.
     */
    private static final SpiritState[] VALUES = values();

    public static SpiritState byId(int id) {
        // floorMod wraps both ways. With four states, 5 gives AWAKENING and -1 gives DISSOLVING.
        return VALUES[Math.floorMod(id, VALUES.length)];
    }
}
