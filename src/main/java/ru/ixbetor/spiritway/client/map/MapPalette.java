package ru.ixbetor.spiritway.client.map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Палитра карты на основе {@link MapColor} блоков. Светотень задаётся перепадом высоты колонки
 * относительно северного соседа.
 */
public final class MapPalette {

    private MapPalette() {}

    /** Упаковывает цвет карты в 0xAARRGGBB. {@link MapColor#f_283808_} (воздух) = прозрачный. */
    public static int toArgb(MapColor color, MapColor.Brightness brightness) {
        if (color == MapColor.f_283808_) return 0;
        int rgb = color.f_283871_;                  // каннонический 0xRRGGBB без учёта brightness
        int mul = brightness.f_283785_;             // 180=LOW, 220=NORMAL, 255=HIGH
        // Each channel is scaled by mul/255 with integer truncation. For example, 200 at 220
        // becomes 172, and 255 at 255 stays 255.
        int r = ((rgb >> 16) & 0xFF) * mul / 255;
        int g = ((rgb >> 8) & 0xFF) * mul / 255;
        int b = (rgb & 0xFF) * mul / 255;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Колонка выше северной — светлее, ниже — темнее. */
    public static MapColor.Brightness shadeFor(int surfaceY, int northSurfaceY) {
        // Only the sign of the height difference matters, so a one-block step and a fifty-block
        // step shade alike. compare also avoids overflowing a subtraction.
        int diff = Integer.compare(surfaceY, northSurfaceY);
        if (diff > 0) return MapColor.Brightness.HIGH;
        if (diff < 0) return MapColor.Brightness.LOW;
        return MapColor.Brightness.NORMAL;
    }

    /** Цвет одной колонки: {@link MapColor} блока × светотень по высоте. */
    public static int colorOf(BlockGetter level, BlockPos pos, BlockState state, int surfaceY, int northSurfaceY) {
        MapColor mapColor = state.m_284242_(level, pos);
        return toArgb(mapColor, shadeFor(surfaceY, northSurfaceY));
    }

    /** Затемнение RGB-каналов ARGB-цвета; альфа сохраняется. */
    public static int darken(int argb, float factor) {
        int a = argb & 0xFF000000;
        // Expects factor in 0..1 so each channel stays within a byte. Each channel truncates, e.g.
        // 200 × 0.5 = 100.
        int r = (int) (((argb >> 16) & 0xFF) * factor);
        int g = (int) (((argb >> 8) & 0xFF) * factor);
        int b = (int) ((argb & 0xFF) * factor);
        return a | (r << 16) | (g << 8) | b;
    }

    /** ARGB → ABGR, ровно то, что ждёт {@code NativeImage.m_84988_}. */
    public static int argbToAbgr(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Red and blue swap while alpha and green stay put: 0xFF112233 becomes 0xFF332211.
        return (a << 24) | (b << 16) | (g << 8) | r;
    }
}
