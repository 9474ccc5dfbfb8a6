// Stand-in for the host API net.minecraftforge.client.settings.KeyModifier; not the host's code.
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public enum KeyModifier {
    CONTROL(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL),
    NONE();

    private final int[] keys;

    KeyModifier(int... keys) {
        this.keys = keys;
    }

    /** Whether one of this modifier's keys is held (NONE is always active). */
    public boolean isActive() {
        for (int key : keys) {
            if (InputConstants.m_84830_(0L, key)) return true;
        }
        return keys.length == 0;
    }
}
