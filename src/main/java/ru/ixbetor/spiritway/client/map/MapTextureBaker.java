/*
 * Keeps one DynamicTexture per dimension-and-region key and returns the ResourceLocation it is
 * registered under with the texture manager. On a miss, textureFor creates, registers and fills
 * the texture, then evicts least-recently-used entries beyond maxResident. On a hit it re-uploads
 * only when the region reports pending pixels. TEXTURES and LOCATIONS are static and share their
 * keys, so every insertion or removal must touch both maps, and clear releases everything.
 */
package ru.ixbetor.spiritway.client.map;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.SpiritWays;

/**
 * Заливает регионы в GPU: одна текстура 512×512 на регион. Число загруженных текстур
 * ограничивается по LRU. Пиксели переводятся из ARGB в ABGR через {@link MapPalette#argbToAbgr}.
 */
public final class MapTextureBaker {

    private record Key(String dimension, int regionX, int regionZ) {}

    /**
     * The access-order flag makes get move an entry to the end, so iteration starts at the least
     * recently used texture.
     */
    private static final Map<Key, DynamicTexture> TEXTURES = new LinkedHashMap<>(16, 0.75f, true);
    private static final Map<Key, ResourceLocation> LOCATIONS = new HashMap<>();

    private MapTextureBaker() {}

    /**
     * Текстура региона — заливает её при первом обращении и каждый раз, когда
     * {@link MapRegion#consumeTextureDirty свежие} пиксели ждут аплоада; иначе отдаёт кешированную.
     */
    @Nullable
    public static ResourceLocation textureFor(String dimension, MapRegion region, int maxResident) {
        Key key = new Key(dimension, region.regionX(), region.regionZ());

        DynamicTexture texture = TEXTURES.get(key);
        if (texture == null) {
            texture = new DynamicTexture(MapRegion.PIXELS, MapRegion.PIXELS, false);
            ResourceLocation id = SpiritWays.id("map/"
                    + sanitize(dimension) + "_" + region.regionX() + "_" + region.regionZ());
            Minecraft.m_91087_().m_91097_().m_118495_(id, texture);
            TEXTURES.put(key, texture);
            // The id is stored because later hits return it from LOCATIONS, not by rebuilding it.
            LOCATIONS.put(key, id);
            upload(texture, region);
            // Eviction runs after the insert. The new entry is last in access order, so with
            // maxResident of at least 1 it survives.
            evict(maxResident);
            return id;
        }

        // This reads and clears the region's flag, so each batch of new pixels is uploaded once.
        if (region.consumeTextureDirty()) upload(texture, region);
        return LOCATIONS.get(key);
    }

    private static void upload(DynamicTexture texture, MapRegion region) {
        NativeImage image = texture.m_117991_();
        // If the texture has no pixel buffer, nothing is copied or uploaded.
        if (image == null) return;
        int[] pixels = region.pixels();
        for (int y = 0; y < MapRegion.PIXELS; y++) {
            int row = y * MapRegion.PIXELS;
            for (int x = 0; x < MapRegion.PIXELS; x++) {
                // Each pixel is converted because the region stores ARGB and the image takes ABGR.
                image.m_84988_(x, y, MapPalette.argbToAbgr(pixels[row + x]));
            }
        }
        // Pushes the filled image to the GPU. Without it, the changes stay in CPU memory only.
        texture.m_117985_();
    }

    private static void evict(int maxResident) {
        if (TEXTURES.size() <= maxResident) return;
        Iterator<Map.Entry<Key, DynamicTexture>> it = TEXTURES.entrySet().iterator();
        // Removes from the head, so the oldest entries go first until the size fits.
        while (TEXTURES.size() > maxResident && it.hasNext()) {
            Map.Entry<Key, DynamicTexture> eldest = it.next();
            it.remove();
            ResourceLocation id = LOCATIONS.remove(eldest.getKey());
            // The id is released from the texture manager before the native image is closed.
            if (id != null) Minecraft.m_91087_().m_91097_().m_118513_(id);
            eldest.getValue().close();
        }
    }

    /** Выгружает все текстуры карты. */
    public static void clear() {
        for (Map.Entry<Key, DynamicTexture> entry : TEXTURES.entrySet()) {
            ResourceLocation id = LOCATIONS.get(entry.getKey());
            if (id != null) Minecraft.m_91087_().m_91097_().m_118513_(id);
            entry.getValue().close();
        }
        TEXTURES.clear();
        LOCATIONS.clear();
    }

    /** Приводит имя измерения к символам, допустимым в пути {@link ResourceLocation}. */
    private static String sanitize(String raw) {
        // Example: "minecraft:the_nether" is lower-cased and its colon replaced, giving
        // "minecraft_the_nether".
        return raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
    }
}
