// Stand-in for the host API com.mojang.blaze3d.platform.Window; not the host's code.
package com.mojang.blaze3d.platform;

/** The game window: a handle and the gui-scaled size screens and overlays are laid out in. */
public class Window {

    /** A 1920x1080 window at gui scale 4. */
    private final int guiScaledWidth = 480;
    private final int guiScaledHeight = 270;

    public long m_85439_() {
        return 1L;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
