/*
 * Declares every tunable of the mod as Forge config values, built into two independent specs:
 * COMMON for teleport economy, spirit catching and waypoint limits, and CLIENT for minimap and
 * in-world marker rendering. The static block runs each holder constructor through
 * ForgeConfigSpec.Builder.configure, which returns the filled holder paired with the finished
 * spec. Other code reads the holder's value fields at runtime. Inside each constructor values are
 * grouped into named sections with push and pop, so every push needs its pop before the
 * constructor returns.
 */
package ru.ixbetor.spiritway.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * All tunables, split into a common spec (economy) and a client spec
 * (rendering options).
 */
public final class SpiritWayConfig {

    /**
     * Assigned once in the static block; holder and spec are final, so the same instances serve
     * for the class's whole lifetime.
     */
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        // configure calls the constructor with the builder and then builds the spec from
        // everything it defined, so each value must be defined inside the constructor and not
        // later.
        Pair<Common, ForgeConfigSpec> common = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = common.getLeft();
        COMMON_SPEC = common.getRight();

        // A separate builder keeps the client values out of the common spec; the two specs share
        // no section.
        Pair<Client, ForgeConfigSpec> client = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    private SpiritWayConfig() {}

    /** How the Return Staff is meant to be used. */
    public enum StaffMode { CONSUMABLE, DURABILITY }

    /**
     * Server-side and shared values; a value's path is its section plus key, e.g.
     * teleport.baseEssenceCost.
     */
    public static final class Common {

        // --- Teleport economy -------------------------------------------------
        public final ForgeConfigSpec.IntValue baseEssenceCost;
        public final ForgeConfigSpec.IntValue blocksPerEssence;
        public final ForgeConfigSpec.DoubleValue freeJumpCostMultiplier;
        public final ForgeConfigSpec.DoubleValue fieldJumpCostMultiplier;
        /**
         * A flat sum, in contrast to the two multipliers above, and allowed to be 0 so that
         * crossing dimensions costs nothing extra.
         */
        public final ForgeConfigSpec.IntValue crossDimensionExtraCost;
        public final ForgeConfigSpec.BooleanValue allowCrossDimension;
        public final ForgeConfigSpec.BooleanValue allowFreeJump;
        public final ForgeConfigSpec.IntValue teleportCooldownTicks;
        public final ForgeConfigSpec.IntValue combatLockSeconds;
        public final ForgeConfigSpec.IntValue ritualDurationTicks;

        // --- Catching ---------------------------------------------------------
        public final ForgeConfigSpec.IntValue flowerRadius;

        public final ForgeConfigSpec.IntValue trapPointsNeeded;
        public final ForgeConfigSpec.IntValue trapMaxFlowers;

        public final ForgeConfigSpec.IntValue jarFeedTicks;
        public final ForgeConfigSpec.IntValue jarFeedTicksFast;
        public final ForgeConfigSpec.IntValue jarFlowerCap;
        public final ForgeConfigSpec.IntValue jarMaxEssence;

        // --- Waypoints & staff ------------------------------------------------
        public final ForgeConfigSpec.IntValue maxWaypoints;
        public final ForgeConfigSpec.IntValue minWaypointDistance;
        public final ForgeConfigSpec.EnumValue<StaffMode> staffMode;
        public final ForgeConfigSpec.IntValue staffDurability;
        public final ForgeConfigSpec.BooleanValue oneTablePerPlayer;

        public final ForgeConfigSpec.ConfigValue<List<? extends String>> dimensionBlacklist;

        Common(ForgeConfigSpec.Builder b) {
            b.comment("Teleportation cost, cooldowns and ritual timing.").push("teleport");
            baseEssenceCost = b
                    .comment("Flat essence cost added to every jump.")
                    .defineInRange("baseEssenceCost", 1, 0, 64);
            // The lower bound of 1 rules out zero blocks per essence.
            blocksPerEssence = b
                    .comment("Blocks of travel distance covered by one extra essence.")
                    .defineInRange("blocksPerEssence", 500, 1, 100_000);
            // Both multipliers have a floor of 1.0, so neither free jumps nor field jumps can be
            // set cheaper than the unmultiplied cost.
            freeJumpCostMultiplier = b
                    .comment("Cost multiplier for a free jump to an arbitrary explored map pixel.")
                    .defineInRange("freeJumpCostMultiplier", 3.0d, 1.0d, 100.0d);
            fieldJumpCostMultiplier = b
                    .comment("Cost multiplier when jumping from the field via the Return Staff.")
                    .defineInRange("fieldJumpCostMultiplier", 2.0d, 1.0d, 100.0d);
            crossDimensionExtraCost = b
                    .comment("Extra essence charged when the target is in another dimension.")
                    .defineInRange("crossDimensionExtraCost", 4, 0, 256);
            allowCrossDimension = b
                    .comment("Allow teleporting between dimensions.")
                    .define("allowCrossDimension", true);
            allowFreeJump = b
                    .comment("Allow jumping to an arbitrary explored point (table mode only).")
                    .define("allowFreeJump", true);
            // Measured in ticks at 20 per second, so the ceiling of 432000 is six hours.
            teleportCooldownTicks = b
                    .comment("Per-player cooldown between teleports, in ticks. 180 = 9 seconds.")
                    .defineInRange("teleportCooldownTicks", 180, 0, 432_000);
            // Unlike the tick-based timings around it, this one is in seconds.
            combatLockSeconds = b
                    .comment("Teleport is blocked for this many seconds after taking damage.")
                    .defineInRange("combatLockSeconds", 5, 0, 300);
            // With the default 120 the warp lands near tick 70 (120 × 0.58 ≈ 69.6); the floor of
            // 40 keeps that point past tick 23.
            ritualDurationTicks = b
                    .comment("Total ritual length in ticks. The actual warp happens at ~58% of it.")
                    .defineInRange("ritualDurationTicks", 120, 40, 1200);
            b.pop();

            b.comment("Catching wandering spirits and turning them into essence.").push("spirits");
            // Traps and jars share this one radius, so changing it affects both.
            flowerRadius = b
                    .comment("Horizontal radius (blocks) searched for flowers around a trap or a jar. Vertically it is always +-1.")
                    .defineInRange("flowerRadius", 3, 1, 8);

            // At the stated rate a trap with one flower needs 240 × 20 = 4800 ticks, while 8
            // flowers give 8 points per 20 ticks and finish in 600 ticks.
            trapPointsNeeded = b
                    .comment("Bait points a trap must gather to catch a spirit. One flower gives one point every 20 ticks.")
                    .defineInRange("trapPointsNeeded", 240, 1, 100_000);
            trapMaxFlowers = b
                    .comment("Flowers counted at most; more of them stop making the trap faster.")
                    .defineInRange("trapMaxFlowers", 8, 1, 64);

            // Each feed time is checked only against its own range, not against the other.
            jarFeedTicks = b
                    .comment("Ticks one essence takes with no flowers planted around the jar. 140 = 7 seconds.")
                    .defineInRange("jarFeedTicks", 140, 1, 100_000);
            jarFeedTicksFast = b
                    .comment("Ticks one essence takes when the jar is surrounded by jarFlowerCap flowers. 50 = 2.5 seconds.")
                    .defineInRange("jarFeedTicksFast", 50, 1, 100_000);
            jarFlowerCap = b
                    .comment("Flowers around the jar that reach full speed; more of them change nothing.")
                    .defineInRange("jarFlowerCap", 8, 1, 64);
            jarMaxEssence = b
                    .comment("Essence a jar holds before it has to be emptied.")
                    .defineInRange("jarMaxEssence", 4, 1, 64);
            b.pop();

            b.comment("Waypoint limits and Return Staff behaviour.").push("waypoints");
            // This section covers anchor limits and the Return Staff; its values live under
            // waypoints.
            maxWaypoints = b
                    .comment("Maximum waypoints a single player may hold.")
                    .defineInRange("maxWaypoints", 32, 1, 512);
            // The lower bound of 0 is accepted, which permits anchors right next to each other.
            minWaypointDistance = b
                    .comment("Minimum distance (blocks) between two anchors of the same player.")
                    .defineInRange("minWaypointDistance", 16, 0, 1024);
            staffMode = b
                    .comment("CONSUMABLE: staff is used up per action. DURABILITY: staff has charges.")
                    .defineEnum("staffMode", StaffMode.CONSUMABLE);
            // Counted only in the DURABILITY staff mode; in CONSUMABLE mode this value is ignored.
            staffDurability = b
                    .comment("Charges of the Return Staff in DURABILITY mode.")
                    .defineInRange("staffDurability", 8, 1, 512);
            oneTablePerPlayer = b
                    .comment("Restrict every player to a single Spirit Table.")
                    .define("oneTablePerPlayer", true);
            // The element validator accepts any String and rejects other types; the default is an
            // empty list, so no dimension is excluded.
            dimensionBlacklist = b
                    .comment("Dimension ids where anchors and teleports are forbidden, e.g. \"minecraft:the_end\".")
                    .defineList("dimensionBlacklist", new ArrayList<>(),
                            o -> o instanceof String);
            b.pop();
        }
    }

    /**
     * Client values all sit in one client section of their own spec; most carry the comment text
     * shown in the config file.
     */
    public static final class Client {

        public final ForgeConfigSpec.BooleanValue minimapEnabled;
        public final ForgeConfigSpec.IntValue minimapSize;
        public final ForgeConfigSpec.EnumValue<MinimapShape> minimapShape;
        public final ForgeConfigSpec.EnumValue<MinimapCorner> minimapCorner;
        public final ForgeConfigSpec.DoubleValue minimapZoom;
        public final ForgeConfigSpec.BooleanValue showEntitiesOnMinimap;
        public final ForgeConfigSpec.IntValue mapCacheRegionsInMemory;
        public final ForgeConfigSpec.BooleanValue waypointBeacons;
        public final ForgeConfigSpec.IntValue waypointBeaconMaxDistance;

        Client(ForgeConfigSpec.Builder b) {
            b.comment("Client-only rendering options. The minimap can never be expanded to fullscreen.").push("client");
            minimapEnabled = b.define("minimapEnabled", true);
            minimapSize = b
                    .comment("Minimap edge length in GUI pixels.")
                    .defineInRange("minimapSize", 128, 48, 512);
            minimapShape = b.defineEnum("minimapShape", MinimapShape.SQUARE);
            minimapCorner = b.defineEnum("minimapCorner", MinimapCorner.TOP_RIGHT);
            minimapZoom = b
                    .comment("Blocks-per-pixel scale. Higher zoom = closer.")
                    .defineInRange("minimapZoom", 1.0d, 0.25d, 8.0d);
            showEntitiesOnMinimap = b.define("showEntitiesOnMinimap", false);
            // The floor of 4 keeps at least that many baked regions resident.
            mapCacheRegionsInMemory = b
                    .comment("How many baked map regions stay resident in memory.")
                    .defineInRange("mapCacheRegionsInMemory", 32, 4, 512);
            waypointBeacons = b
                    .comment("Draw waypoint icons, names and distances in the world, visible through blocks.")
                    .define("waypointBeacons", true);
            // Applies to the markers that waypointBeacons turns on.
            waypointBeaconMaxDistance = b
                    .comment("Blocks beyond which in-world waypoint markers stop being drawn.")
                    .defineInRange("waypointBeaconMaxDistance", 512, 16, 100_000);
            b.pop();
        }
    }

    /**
     * The constant names are the values written in the config file, so renaming one breaks files
     * that hold the old name.
     */
    public enum MinimapShape { SQUARE, CIRCLE }
    public enum MinimapCorner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
}
