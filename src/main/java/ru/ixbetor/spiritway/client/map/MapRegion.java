/*
 * Keeps one 512×512 pixel tile of the map, covering 32×32 chunks, with an explored flag per chunk.
 * put copies a snapshot's colours into that chunk's slot and raises two flags: dirty, which the
 * caller resets with clearDirty, and textureDirty, which consumeTextureDirty reads and resets for
 * the GPU upload. write and read use the same fixed order (magic, version, explored flags,
 * pixels), so any change to one must be made in the other.
 */
package ru.ixbetor.spiritway.client.map;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.world.level.ChunkPos;

/**
 * Один регион 32×32 чанка (512×512 px), расположенный в общей сетке мира — отсюда и
 * {@code regionX/Z}. Хранит пиксели и отметки изученных чанков.
 */
public class MapRegion {

    public static final int CHUNKS = 32;
    public static final int PIXELS = CHUNKS * ChunkSnapshot.SIZE; // 512
    private static final int MAGIC = 0x53574D52;             // «SWMR»
    private static final int VERSION = 2;

    private final int regionX;
    private final int regionZ;
    /**
     * Stored row by row: pixel (x, z) is at index z * PIXELS + x.
     */
    private final int[] pixels = new int[PIXELS * PIXELS];   // 0xAARRGGBB
    private final boolean[] explored = new boolean[CHUNKS * CHUNKS];
    private boolean dirty;
    /**
     * Starts true, so the first consumeTextureDirty call reports pixels waiting for upload.
     */
    private boolean textureDirty = true;

    public MapRegion(int regionX, int regionZ) {
        this.regionX = regionX;
        this.regionZ = regionZ;
    }

    public int regionX() { return regionX; }
    public int regionZ() { return regionZ; }

    /**
     * Returns the live array, so writes through it change the region without setting either flag.
     */
    public int[] pixels() { return pixels; }

    public boolean isDirty() { return dirty; }

    public void clearDirty() { dirty = false; }

    /** Нужно ли перезалить регион в текстуру — читает и сразу сбрасывает флаг. */
    public boolean consumeTextureDirty() {
        boolean was = textureDirty;
        textureDirty = false;
        return was;
    }

    public boolean isChunkExplored(int localChunkX, int localChunkZ) {
        // There is no bounds check: both arguments must be in 0..31, laid out as z * 32 + x.
        return explored[localChunkZ * CHUNKS + localChunkX];
    }

    public void put(ChunkSnapshot snapshot) {
        ChunkPos pos = snapshot.pos();
        // floorMod wraps world chunk coordinates into 0..31, including negative ones: chunk -1
        // maps to 31 and chunk 33 maps to 1. The snapshot is not checked against regionX/regionZ.
        int lcx = Math.floorMod(pos.f_45578_, CHUNKS);
        int lcz = Math.floorMod(pos.f_45579_, CHUNKS);
        int baseX = lcx * ChunkSnapshot.SIZE;
        int baseZ = lcz * ChunkSnapshot.SIZE;
        int[] colors = snapshot.colors();
        for (int z = 0; z < ChunkSnapshot.SIZE; z++) {
            // Example: local chunk (2, 3) gives baseX 32 and baseZ 48, so its first row starts at
            // 48 * 512 + 32.
            int dst = (baseZ + z) * PIXELS + baseX;
            System.arraycopy(colors, z * ChunkSnapshot.SIZE, pixels, dst, ChunkSnapshot.SIZE);
        }
        explored[lcz * CHUNKS + lcx] = true;
        dirty = true;
        textureDirty = true;
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(MAGIC);
        out.writeInt(VERSION);
        // Nothing carries a length, so read depends on both arrays keeping the same sizes: 1024
        // one-byte booleans, then 262144 ints.
        for (boolean b : explored) out.writeBoolean(b);
        for (int px : pixels) out.writeInt(px);
    }

    /** Возвращает {@code false}, если сигнатура или версия формата не совпали. */
    public boolean read(DataInputStream in) throws IOException {
        // The version is read only if the magic matched. On a mismatch both arrays stay untouched,
        // but an IOException part-way through leaves them partly overwritten.
        if (in.readInt() != MAGIC || in.readInt() != VERSION) return false;
        for (int i = 0; i < explored.length; i++) explored[i] = in.readBoolean();
        for (int i = 0; i < pixels.length; i++) pixels[i] = in.readInt();
        textureDirty = true;    // залить прочитанное в GPU при следующем textureFor()
        return true;
    }
}
