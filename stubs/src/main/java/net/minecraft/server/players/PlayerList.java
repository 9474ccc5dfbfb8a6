// Stand-in for the host API net.minecraft.server.players.PlayerList; not the host's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/** The players online on a server: login, logout and respawn. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** What each player who left carried (as the host's player data files), loaded at the next login. */
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Online players in login order. */
    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** The online player of that name, ignoring case. */
    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Logs a player in: its profile remembered in the server's profile cache, a new server player at
     * the overworld spawn, added to the level and the list; fires {@link PlayerEvent.PlayerLoggedInEvent}.
     */
    public ServerPlayer placeNewPlayer(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_129927_().add(profile);
        CompoundTag saved = savedPlayers.remove(profile.getId());
        if (saved != null) {
            player.load(saved);
        }
        placeAtSpawn(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Logs a player out: fires {@link PlayerEvent.PlayerLoggedOutEvent}, saves the player for its
     * next login, then takes it out of level and list.
     */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.m_20148_(), player.saveWithoutId(new CompoundTag()));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * Respawns a (dead) player as a new player object at the overworld spawn: the old one leaves
     * (its capabilities go invalid), the part of its persistent data under
     * {@link Player#PERSISTED_NBT_TAG} carries over, {@link PlayerEvent.Clone} and then
     * {@link PlayerEvent.PlayerRespawnEvent} are fired.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        players.remove(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
        player.setPermissionLevel(old.getPermissionLevel());
        CompoundTag oldData = old.getPersistentData();
        if (oldData.m_128441_(Player.PERSISTED_NBT_TAG)) {
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, oldData.m_128469_(Player.PERSISTED_NBT_TAG));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        placeAtSpawn(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    private void placeAtSpawn(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
        player.m_7678_(0.5, y, 0.5, 0.0F, 0.0F);
        level.m_7967_(player);
    }
}
