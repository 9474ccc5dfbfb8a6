package ru.ixbetor.spiritway.client.map;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.SpiritWays;

/**
 * Client-side scanner and persistent store of the explored map.
 *
 * <p>Chunks the client has loaded are snapshotted ring by ring around the player,
 * nearest first, with a bounded number per pass.
 *
 * <p>On-disk layout, gzipped, relative to the game directory:
 *
 * <pre>
 *   spiritway_maps/{worldId}/{dimensionKey}/r.{regionX}.{regionZ}.bin
 * </pre>
 */
public final class MapChunkCache {

    private MapChunkCache() {
    }

    /** Ticks between scans. */
    private static final int SCAN_INTERVAL_TICKS = 10;
    /** Ticks between save flushes. 1200 = 60 seconds. */
    private static final int SAVE_INTERVAL_TICKS = 1200;
    /** Cap on chunks processed in a single pass, keeping the tick cost bounded. */
    private static final int MAX_CHUNKS_PER_SCAN = 24;
    /** Height of a cave layer in blocks; changing layers triggers a rescan. */
    private static final int CAVE_LAYER_BLOCKS = 12;

    /** dim key -> regions, and dim key -> scanned chunk keys. */
    private static final Map<String, Long2ObjectOpenHashMap<MapRegion>> REGIONS = new HashMap<>();
    private static final Map<String, LongOpenHashSet> SCANNED = new HashMap<>();
    /** The cave layer each dimension was last scanned on. */
    private static final Map<String, Integer> CAVE_LAYERS = new HashMap<>();

    /**
     * A single thread writes files in submission order. As a daemon it does not keep the JVM
     * alive.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SpiritWays-MapIO");
        t.setDaemon(true);
        return t;
    });

    private static String worldId = "unknown";
    private static int tickCounter;

    // ------------------------------------------------------------ lifecycle --

    public static void onJoinWorld() {
        // Set before any region loads, so lookups resolve under the new world's directory.
        worldId = detectWorldId();
        REGIONS.clear();
        SCANNED.clear();
        CAVE_LAYERS.clear();
        MapTextureBaker.clear();
    }

    public static void onLeaveWorld() {
        // Saves before clearing; otherwise dirty regions would be dropped unwritten.
        saveAll();
        REGIONS.clear();
        SCANNED.clear();
        CAVE_LAYERS.clear();
        MapTextureBaker.clear();
    }

    // ---------------------------------------------------------------- tick --

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) {
            return;
        }
        tickCounter++;
        if (tickCounter % SCAN_INTERVAL_TICKS == 0) {
            scanAround(level, mc);
        }
        if (tickCounter % SAVE_INTERVAL_TICKS == 0) {
            saveAll();
        }
    }

    /** Walks the rings around the player and snapshots chunks not scanned yet, plus the player's own chunk. */
    private static void scanAround(ClientLevel level, Minecraft mc) {
        ChunkPos center = mc.f_91074_.m_146902_();
        // At least 2 rings are scanned even at a smaller render distance.
        int radius = Math.max(2, mc.f_91066_.m_231984_().m_231551_());
        String dim = dimensionKey(level.m_46472_());
        LongOpenHashSet scanned = SCANNED.computeIfAbsent(dim, k -> new LongOpenHashSet());
        int hintY = mc.f_91074_.m_146904_();

        if (level.m_6042_().f_63856_()) {
            // floorDiv rounds negative Y down: y 11 is layer 0, y 12 is layer 1, y -1 is layer -1.
            int layer = Math.floorDiv(hintY, CAVE_LAYER_BLOCKS);
            Integer previous = CAVE_LAYERS.put(dim, layer);
            // previous is unboxed here, so this compares numbers rather than Integer identity.
            if (previous != null && previous != layer) {
                // Snapshots from the old layer show a different floor, so the
                // dimension is rescanned from scratch.
                scanned.clear();
            }
        }

        int budget = MAX_CHUNKS_PER_SCAN;
        for (int ring = 0; ring <= radius && budget > 0; ring++) {
            for (int dx = -ring; dx <= ring && budget > 0; dx++) {
                for (int dz = -ring; dz <= ring && budget > 0; dz++) {
                    // Keeps only the ring's perimeter, 8 * ring chunks, so inner chunks are not
                    // visited twice.
                    if (ring > 0 && Math.abs(dx) != ring && Math.abs(dz) != ring) {
                        continue;
                    }
                    ChunkPos pos = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                    boolean closest = ring == 0;
                    // The player's own chunk is recaptured on every pass and uses budget each
                    // time.
                    if (!closest && scanned.contains(pos.m_45588_())) {
                        continue;
                    }
                    LevelChunk chunk = level.m_7726_().m_62227_(pos.f_45578_, pos.f_45579_, false);
                    // Unavailable chunks are not marked scanned, so a later pass retries them.
                    if (chunk == null || chunk.m_6430_()) {
                        continue;
                    }
                    // >> 5 maps a chunk to its 32-chunk (512-block) region; chunk -1 falls in
                    // region -1.
                    regionFor(level.m_46472_(), pos.f_45578_ >> 5,
                            pos.f_45579_ >> 5, true)
                            .put(ChunkSnapshot.capture(level, chunk, hintY));
                    scanned.add(pos.m_45588_());
                    budget--;
                }
            }
        }
    }

    // --------------------------------------------------------------- queries --

    /** The key the current connection's tiles are filed under. */
    public static String currentWorldId() {
        return worldId;
    }

    /** {@code {namespace}_{path}}, with a {@code _cave} suffix for the Nether. */
    public static String dimensionKey(ResourceKey<Level> dimension) {
        String key = dimension.m_135782_().m_135827_() + "_" + dimension.m_135782_().m_135815_();
        // This key names the on-disk directory, so changing it leaves existing tiles unfound.
        return Level.f_46429_.equals(dimension) ? key + "_cave" : key;
    }

    /** The region at the given region coordinates, or {@code null} if absent and not created. */
    @Nullable
    public static MapRegion regionFor(ResourceKey<Level> dimension, int regionX, int regionZ, boolean createIfMissing) {
        String dim = dimensionKey(dimension);
        // Creates the dimension's map even for read-only lookups.
        Long2ObjectOpenHashMap<MapRegion> map = REGIONS.computeIfAbsent(dim, k -> new Long2ObjectOpenHashMap<>());
        long key = regionKey(regionX, regionZ);
        MapRegion region = map.get(key);
        if (region != null) {
            return region;
        }
        // Runs file I/O on the caller's thread. A region with no file is checked on disk again at
        // every lookup, because nothing is cached for it.
        region = loadFromDisk(dim, regionX, regionZ);
        if (region == null && !createIfMissing) {
            return null;
        }
        if (region == null) {
            region = new MapRegion(regionX, regionZ);
        }
        map.put(key, region);
        return region;
    }

    /** Colour at an absolute block column, or {@code 0} for unexplored. */
    public static int pixelAt(ResourceKey<Level> dimension, int blockX, int blockZ) {
        MapRegion region = regionFor(dimension, blockX >> 9,
                blockZ >> 9, false);
        if (region == null) {
            return 0;
        }
        // floorMod keeps local indices in 0..511 for negative columns: block -1 is region -1,
        // local 511.
        int localX = Math.floorMod(blockX, MapRegion.PIXELS);
        int localZ = Math.floorMod(blockZ, MapRegion.PIXELS);
        return region.pixels()[localZ * MapRegion.PIXELS + localX];
    }

    /** Whether the chunk has been explored on this map. */
    public static boolean isExplored(ResourceKey<Level> dimension, ChunkPos pos) {
        MapRegion region = regionFor(dimension, pos.f_45578_ >> 5,
                pos.f_45579_ >> 5, false);
        return region != null
                && region.isChunkExplored(Math.floorMod(pos.f_45578_, MapRegion.CHUNKS),
                Math.floorMod(pos.f_45579_, MapRegion.CHUNKS));
    }

    private static long regionKey(int regionX, int regionZ) {
        // Masking stops a negative regionZ from sign-extending over regionX in the high half.
        return ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);
    }

    // ------------------------------------------------------------------ disk --

    private static Path regionDirectory(String dimension) {
        return Minecraft.m_91087_().f_91069_.toPath()
                .resolve("spiritway_maps").resolve(worldId).resolve(dimension);
    }

    private static Path regionFile(String dimension, int regionX, int regionZ) {
        return regionDirectory(dimension).resolve("r." + regionX + "." + regionZ + ".bin");
    }

    @Nullable
    private static MapRegion loadFromDisk(String dimension, int regionX, int regionZ) {
        Path file = regionFile(dimension, regionX, regionZ);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        MapRegion region = new MapRegion(regionX, regionZ);
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new BufferedInputStream(Files.newInputStream(file))))) {
            if (!region.read(in)) {
                // An incompatible layout is discarded rather than half-loaded.
                SpiritWays.LOGGER.warn("Discarding incompatible map region {}", file);
                return null;
            }
        } catch (IOException e) {
            SpiritWays.LOGGER.warn("Failed to read map region {}: {}", file, e.toString());
            return null;
        }
        // A freshly loaded region matches its file, so it is not dirty and is not rewritten.
        region.clearDirty();
        return region;
    }

    /**
     * Queues dirty regions for writing on the I/O thread. Only the dirty flag is
     * cleared; the regions stay cached.
     */
    public static void saveAll() {
        REGIONS.forEach((dimension, map) -> map.values().forEach(region -> {
            if (!region.isDirty()) {
                return;
            }
            // Cleared before the write is queued, so later changes mark the region
            // dirty again for the next flush.
            region.clearDirty();
            // The writer gets this same region object, not a separate copy. The file is resolved
            // now, so a save still queued when another world is joined goes to this world's folder.
            Path file = regionFile(dimension, region.regionX(), region.regionZ());
            IO.execute(() -> writeRegion(file, region));
        }));
    }

    private static void writeRegion(Path file, MapRegion region) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new BufferedOutputStream(Files.newOutputStream(file))))) {
                region.write(out);
            }
        } catch (IOException e) {
            SpiritWays.LOGGER.warn("Failed to write map region {}: {}", file, e.toString());
        }
    }

    /** Server address on multiplayer, save name in singleplayer, sanitized for a path. */
    private static String detectWorldId() {
        Minecraft mc = Minecraft.m_91087_();
        ServerData server = mc.m_91089_();
        if (server != null) {
            // Multiplayer tiles are filed per server entry, so each server gets its own directory.
            return sanitize(server.f_105363_);
        }
        if (mc.m_91092_() != null) {
            return sanitize(mc.m_91092_().m_129910_().m_5462_());
        }
        return "unknown";
    }

    private static String sanitize(String raw) {
        // Lowercases and replaces other characters, e.g. "My World!" becomes "my_world_".
        // Different names can therefore share a directory.
        return raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
    }
}
