// Stand-in for the host API net.minecraft.commands.CommandSourceStack; not the host's code.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Who runs a command: the server, the player (if any) and the permission level. Feedback sent to
 * the source is kept in order for reading.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    @Nullable
    public ServerPlayer m_230896_() {
        return player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** Sends feedback; {@code broadcastToAdmins} is not used by the stand-in. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        successes.add(message.get());
    }

    public void m_81352_(Component message) {
        failures.add(message);
    }

    /** The success feedback sent so far, oldest first. */
    public List<Component> getSuccessMessages() {
        return successes;
    }

    /** The failure messages sent so far, oldest first. */
    public List<Component> getFailureMessages() {
        return failures;
    }
}
