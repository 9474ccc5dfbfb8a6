// Stand-in for the host API net.minecraft.server.level.ServerPlayer; not the host's code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;

import org.jetbrains.annotations.Nullable;

/** A player on the server: its server, its connection, its game mode and moves between levels. */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode gameMode;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Teleports to a position, moving into {@code level} first when that is another level. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        boolean otherLevel = level != m_9236_();
        if (otherLevel) {
            moveToLevel(level);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (otherLevel) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
    }

    /**
     * Changes dimension through a teleporter: it says where to land and places the player; fires
     * {@link PlayerEvent.PlayerChangedDimensionEvent}. Null when the teleporter gives no landing.
     */
    @Nullable
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        ServerLevel origin = m_284548_();
        PortalInfo info = teleporter.getPortalInfo(this, destination, dest -> null);
        if (info == null) {
            return null;
        }
        Entity moved = teleporter.placeEntity(this, origin, destination, m_146908_(), spawnPortal -> {
            moveToLevel(destination);
            m_7678_(info.pos.f_82479_, info.pos.f_82480_, info.pos.f_82481_, info.yRot, info.xRot);
            m_20256_(info.speed);
            return this;
        });
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return moved;
    }

    private void moveToLevel(ServerLevel level) {
        setLevel(level);
        level.m_7967_(this);
    }

    /** The server sends the player a chunk: fires {@link ChunkWatchEvent.Watch}. */
    public void trackChunk(ChunkPos pos) {
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(this, pos, m_284548_()));
    }
}
