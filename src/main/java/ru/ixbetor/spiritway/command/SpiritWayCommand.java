/*
 * Builds the /spiritway command tree and implements its handlers: waypoint listing and clearing,
 * reporting the player's table, and granting or revoking access for other players. Each handler
 * reads per-player state from the waypoint capability, TableTracker or the server-wide
 * SpiritAccessData, replies through the command source, and returns the number Brigadier reports
 * as the command result, which is 0 on the failure paths. Access changes are pushed through
 * ModNetwork to both sides of the relation. Names typed as arguments become UUIDs through resolve,
 * which tries online players, the server profile cache and then names SpiritAccessData has stored.
 */
package ru.ixbetor.spiritway.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.waypoint.TableTracker;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;

/** {@code /spiritway ...} administration and inspection commands. */
public final class SpiritWayCommand {

    private SpiritWayCommand() {}

    /**
     * Builds one literal root with three branches; only waypoints clear carries a requires
     * predicate, so every other subcommand is open to any source that can run the root. Access add
     * and remove take a single-word string rather than a player selector, so offline names are
     * accepted and resolved later in setAccess; the two differ only in their suggestion provider
     * and the grant flag.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("spiritway")

                .then(Commands.m_82127_("waypoints")
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> list(ctx.getSource())))
                        .then(Commands.m_82127_("clear")
                                .requires(src -> src.m_6761_(2))
                                .executes(ctx -> clear(ctx.getSource()))))

                .then(Commands.m_82127_("table")
                        .executes(ctx -> table(ctx.getSource())))

                .then(Commands.m_82127_("access")
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> accessList(ctx.getSource())))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .suggests(SpiritWayCommand::suggestPlayers)
                                        .executes(ctx -> setAccess(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "player"), true))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .suggests(SpiritWayCommand::suggestGuests)
                                        .executes(ctx -> setAccess(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "player"), false)))));

        dispatcher.register(root);
    }

    /**
     * Offers every online player name followed by every name SpiritAccessData has recorded; the
     * LinkedHashSet drops a name found in both while keeping online names first, e.g. online [A,
     * B] plus known [B, C] gives A, B, C.
     */
    private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<CommandSourceStack> ctx,
                                                                 SuggestionsBuilder builder) {
        Set<String> names = new LinkedHashSet<>(
                List.of(ctx.getSource().m_81377_().m_7641_()));
        names.addAll(SpiritAccessData.get(ctx.getSource().m_81377_()).knownNames());
        return SharedSuggestionProvider.m_82970_(names, builder);
    }

    private static CompletableFuture<Suggestions> suggestGuests(CommandContext<CommandSourceStack> ctx,
                                                                SuggestionsBuilder builder) {
        ServerPlayer player = ctx.getSource().m_230896_();
        // Guests are keyed by the executing player's UUID, so a source without a player gets no
        // suggestions rather than an error.
        if (player == null) return Suggestions.empty();
        SpiritAccessData access = SpiritAccessData.get(ctx.getSource().m_81377_());
        // Only current guests are offered, mapped to their stored names, so remove suggests just
        // the names it can actually revoke.
        return SharedSuggestionProvider.m_82970_(
                access.guestsOf(player.m_20148_()).stream().map(access::nameOf).toList(), builder);
    }

    /**
     * Resolves the typed name, refuses unknown names and the caller's own UUID, then grants or
     * revokes; every refusal sends an error and returns 0, and a real change returns 1. A grant
     * also stores the name resolveName finds, which is null when no source knows the UUID.
     */
    private static int setAccess(CommandSourceStack source, String name, boolean grant)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        MinecraftServer server = source.m_81377_();
        SpiritAccessData access = SpiritAccessData.get(server);
        UUID target = resolve(server, access, name);
        if (target == null) {
            source.m_81352_(Component.m_237110_("commands.spiritway.access.unknown_player", name));
            return 0;
        }
        if (target.equals(player.m_20148_())) {
            source.m_81352_(Component.m_237115_("commands.spiritway.access.self"));
            return 0;
        }
        boolean changed = grant
                ? access.grant(player.m_20148_(), target, resolveName(server, access, target))
                : access.revoke(player.m_20148_(), target);
        // grant and revoke report false when the relation already exists or is already absent,
        // which selects the already or missing message.
        if (!changed) {
            source.m_81352_(Component.m_237110_(
                    grant ? "commands.spiritway.access.already" : "commands.spiritway.access.missing",
                    access.nameOf(target)));
            return 0;
        }
        String shown = access.nameOf(target);
        source.m_288197_(() -> Component.m_237110_(
                grant ? "message.spiritway.access_granted" : "message.spiritway.access_revoked", shown),
                false);
        // Both sides are resynced because the caller's guest list and the target's host list both
        // changed; the target is passed by UUID since resolve also yields players who are offline.
        ModNetwork.syncAccess(player);
        ModNetwork.syncAccessTo(server, target);
        return 1;
    }

    /**
     * Prints the guests and then the hosts, showing a dash for an empty list, and returns only the
     * guest count, so a player with hosts but no guests gets result 0 although both lines are
     * sent.
     */
    private static int accessList(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        SpiritAccessData access = SpiritAccessData.get(source.m_81377_());

        List<UUID> guests = access.guestsOf(player.m_20148_());
        source.m_288197_(() -> Component.m_237110_("commands.spiritway.access.guests",
                guests.isEmpty() ? "—"
                        : guests.stream().map(access::nameOf).collect(Collectors.joining(", "))),
                false);

        List<UUID> hosts = access.hostsOf(player.m_20148_());
        source.m_288197_(() -> Component.m_237110_("commands.spiritway.access.hosts",
                hosts.isEmpty() ? "—"
                        : hosts.stream().map(access::nameOf).collect(Collectors.joining(", "))),
                false);
        return guests.size();
    }

    /** Online, then ever-seen, then previously known — in that order. */
    @Nullable
    private static UUID resolve(MinecraftServer server, SpiritAccessData access, String name) {
        // Returns null only after all three lookups miss; a null profile cache is skipped instead
        // of ending the search.
        ServerPlayer online = server.m_6846_().m_11255_(name);
        if (online != null) return online.m_20148_();

        GameProfileCache cache = server.m_129927_();
        if (cache != null) {
            Optional<UUID> cached = cache.m_10996_(name).map(GameProfile::getId);
            if (cached.isPresent()) return cached.get();
        }
        return access.byName(name).orElse(null);
    }

    @Nullable
    private static String resolveName(MinecraftServer server, SpiritAccessData access, UUID id) {
        // Reverse lookup used when granting, in the same order as resolve; knows is checked before
        // nameOf so the stored name is read only for ids the access data holds, otherwise null is
        // returned.
        ServerPlayer online = server.m_6846_().m_11259_(id);
        if (online != null) return online.m_36316_().getName();

        GameProfileCache cache = server.m_129927_();
        if (cache != null) {
            Optional<String> cached = cache.m_11002_(id).map(GameProfile::getName);
            if (cached.isPresent()) return cached.get();
        }
        return access.knows(id) ? access.nameOf(id) : null;
    }

    /**
     * Returns the waypoint count: 0 with the empty message for an empty list, and 0 with no
     * message at all when the player has no waypoint capability.
     */
    private static int list(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        return WaypointCapability.get(player).map(data -> {
            if (data.count() == 0) {
                source.m_288197_(() -> Component.m_237115_("commands.spiritway.list.empty"), false);
                return 0;
            }
            source.m_288197_(() -> Component.m_237110_("commands.spiritway.list.header", data.count()), false);
            for (var waypoint : data.all()) {
                // One line per waypoint with its name, block X, Y and Z and the dimension id as
                // text.
                source.m_288197_(() -> Component.m_237110_("commands.spiritway.list.entry",
                        waypoint.name(),
                        waypoint.pos().m_123341_(),
                        waypoint.pos().m_123342_(),
                        waypoint.pos().m_123343_(),
                        waypoint.dimension().m_135782_().toString()), false);
            }
            return data.count();
        }).orElse(0);
    }

    private static int clear(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // The client copy is resynced right after clearing; when the capability is absent nothing
        // is cleared, yet the confirmation is still sent and 1 returned. This reply alone passes
        // true as the second feedback argument.
        WaypointCapability.get(player).ifPresent(data -> {
            data.clear();
            ModNetwork.syncWaypoints(player);
        });
        source.m_288197_(() -> Component.m_237115_("commands.spiritway.cleared"), true);
        return 1;
    }

    private static int table(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // An empty result from TableTracker.validated gives the none message and result 0;
        // otherwise the block coordinates and dimension id of the table are printed.
        Optional<GlobalPos> table = TableTracker.validated(player);
        if (table.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("commands.spiritway.table.none"), false);
            return 0;
        }
        GlobalPos pos = table.get();
        source.m_288197_(() -> Component.m_237110_("commands.spiritway.table.at",
                pos.m_122646_().m_123341_(), pos.m_122646_().m_123342_(), pos.m_122646_().m_123343_(),
                pos.m_122640_().m_135782_().toString()),
                false);
        return 1;
    }
}
