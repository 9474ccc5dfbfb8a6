// Stand-in for the host API net.minecraft.client.player.LocalPlayer; not the host's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The player of this client, in its client level. */
public class LocalPlayer extends Player {

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
