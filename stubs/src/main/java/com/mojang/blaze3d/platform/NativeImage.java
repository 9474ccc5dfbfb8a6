// Stand-in for the host API com.mojang.blaze3d.platform.NativeImage; not the host's code.
package com.mojang.blaze3d.platform;

/** An image held in an int array, one ABGR value per pixel. */
public class NativeImage implements AutoCloseable {

    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void m_84988_(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    public int getPixelRGBA(int x, int y) {
        return pixels[y * width + x];
    }

    @Override
    public void close() {
        pixels = null;
    }
}
