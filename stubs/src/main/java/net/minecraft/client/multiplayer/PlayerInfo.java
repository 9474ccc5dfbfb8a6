// Stand-in for the host API net.minecraft.client.multiplayer.PlayerInfo; not the host's code.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

/** One entry of the connection's online player list. */
public class PlayerInfo {

    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile m_105312_() {
        return profile;
    }
}
