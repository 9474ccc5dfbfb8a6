package ru.ixbetor.spiritway.teleport;

/** Stages of a teleport ritual. */
public enum RitualStage {
    GATHER,
    RISE,
    FLASH,
    ARRIVE,
    END,
    ABORT;

    private static final RitualStage[] VALUES = values();

    /** Out-of-range ids wrap around. */
    public static RitualStage byId(int id) {
        // floorMod keeps negative ids in range. With six stages, -1 gives ABORT and 6 gives
        // GATHER.
        return VALUES[Math.floorMod(id, VALUES.length)];
    }
}
