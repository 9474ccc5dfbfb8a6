/*
 * Lists the fixed waypoint icons, each with a serialized name and an atlas cell index. byName
 * looks icons up by the name stored in NBT and returns STAR for unknown names, and byIndex wraps
 * any integer onto the declared order.
 */
package ru.ixbetor.spiritway.waypoint;

import net.minecraft.util.StringRepresentable;

/**
 * Waypoint icons; each one's atlas index selects its cell in the icon texture.
 */
public enum WaypointIcon implements StringRepresentable {
    STAR("star", 0),
    HOME("home", 1),
    MINE("mine", 2),
    VILLAGE("village", 3),
    PORTAL("portal", 4),
    DANGER("danger", 5),
    SKULL("skull", 6),
    ANCHOR("anchor", 7);

    public static final WaypointIcon DEFAULT = STAR;
    private static final WaypointIcon[] VALUES = values();

    private final String name;
    private final int atlasIndex;

    WaypointIcon(String name, int atlasIndex) {
        this.name = name;
        this.atlasIndex = atlasIndex;
    }

    public static WaypointIcon byName(String name) {
        for (WaypointIcon icon : VALUES) {
            if (icon.name.equals(name)) return icon;
        }
        return DEFAULT;
    }

    /** Wraps around, so any index maps to a valid icon. */
    public static WaypointIcon byIndex(int index) {
        // floorMod keeps the result non-negative: with 8 icons, -1 maps to ANCHOR and 9 to HOME.
        return VALUES[Math.floorMod(index, VALUES.length)];
    }

    public int atlasIndex() {
        return atlasIndex;
    }

    public String translationKey() {
        return "waypoint.spiritway.icon." + name;
    }

    /**
     * Waypoint.save stores this name, and byName reads it back.
     */
    @Override
    public String m_7912_() {
        return name;
    }
}
