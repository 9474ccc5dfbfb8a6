// Stand-in for the host API net.minecraft.server.MinecraftServer; not the host's code.
package net.minecraft.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The (integrated) server: an overworld, a nether and an end, the player list, the profile cache
 * and the recipes read from the class path. Making one makes it the current server.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList;
    private final WorldData worldData = new WorldData("world");
    private final Commands commands = new Commands();

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, DimensionType.OVERWORLD));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, DimensionType.NETHER));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, DimensionType.END));
        recipeManager.loadFromClassPath();
        playerList = new PlayerList(this);
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> m_129785_() {
        return Collections.unmodifiableCollection(levels.values());
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public WorldData m_129910_() {
        return worldData;
    }

    /** Names of the players online. */
    public String[] m_7641_() {
        return playerList.getPlayers().stream().map(player -> player.m_36316_().getName()).toArray(String[]::new);
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public Commands getCommands() {
        return commands;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** One server tick: START ServerTickEvent, every level's tick, END ServerTickEvent. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Stops the server: ServerStoppingEvent, then it is no longer the current server. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
