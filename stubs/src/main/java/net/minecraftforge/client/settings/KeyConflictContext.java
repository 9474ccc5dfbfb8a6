// Stand-in for the host API net.minecraftforge.client.settings.KeyConflictContext; not the host's code.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Active while no screen is open. */
    IN_GAME,
    UNIVERSAL;

    public boolean isActive() {
        return this == UNIVERSAL || Minecraft.m_91087_().screen == null;
    }
}
