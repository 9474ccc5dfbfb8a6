/*
 * Replaces the current client screen with a new BestiaryScreen whenever openBestiary is called.
 */
package ru.ixbetor.spiritway.client;

import net.minecraft.client.Minecraft;

import ru.ixbetor.spiritway.client.screen.BestiaryScreen;

/** Opens client screens. */
public final class ClientHooks {

    private ClientHooks() {}

    public static void openBestiary() {
        Minecraft.m_91087_().m_91152_(new BestiaryScreen());
    }
}
