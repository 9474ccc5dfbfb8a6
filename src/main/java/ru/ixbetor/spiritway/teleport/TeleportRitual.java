package ru.ixbetor.spiritway.teleport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModParticles;
import ru.ixbetor.spiritway.registry.ModSounds;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;

/**
 * Server-side state of an in-flight teleport ritual. The ritual runs for a configured number of
 * ticks.
 */
public class TeleportRitual {

    /**
     * Rituals in flight, keyed by player UUID. Entries leave only through abort, tickAll or reset.
     */
    private static final Map<UUID, TeleportRitual> ACTIVE = new HashMap<>();
    /**
     * Refunds owed to players who went offline mid-ritual. Repeated aborts add up through merge,
     * and payPendingRefund pays them out.
     */
    private static final Map<UUID, Integer> PENDING_REFUND = new HashMap<>();
    /** Player UUID -> last game tick on which fall damage is forgiven. */
    private static final Map<UUID, Long> FALL_IMMUNITY = new HashMap<>();

    /** Blocks the player lifts off the ground during the ritual. */
    private static final double RISE_HEIGHT = 6.0;

    /**
     * The UUID is kept rather than the player, so each tick looks the player up again and can see
     * when they have gone offline.
     */
    private final UUID playerId;
    private final ResourceKey<Level> targetDimension;
    private final Vec3 targetPos;
    private final int cost;
    private final int color;
    private final @Nullable UUID spiritId;
    /**
     * Captured once at start. Every locked tick moves the player back to this column, so they
     * cannot drift during the ritual.
     */
    private final Vec3 startPos;
    /** For free jumps: auto-place an anchor at the landing spot once the player arrives. */
    private final boolean anchorOnArrival;

    private int tick;
    private boolean warped;
    private boolean failed;

    /**
     * Phase boundaries in ticks. For t = 120: gatherEnd 20, riseEnd 60, warpTick 70, arriveEnd
     * 110, total 120.
     */
    private final int gatherEnd;
    private final int riseEnd;
    private final int warpTick;
    private final int arriveEnd;
    private final int total;

    private TeleportRitual(ServerPlayer player, ResourceKey<Level> targetDimension, Vec3 targetPos,
                           int cost, int color, @Nullable UUID spiritId, boolean anchorOnArrival) {
        this.playerId = player.m_20148_();
        this.targetDimension = targetDimension;
        this.targetPos = targetPos;
        this.cost = cost;
        this.color = color;
        this.spiritId = spiritId;
        this.anchorOnArrival = anchorOnArrival;
        this.startPos = player.m_20182_();
        int t = SpiritWayConfig.COMMON.ritualDurationTicks.get();
        this.total = t;
        // The Math.max guards keep each boundary at least one tick past the previous one even for
        // very short durations. This way each stage message is still sent on its own tick.
        this.gatherEnd = Math.max(1, t / 6);
        this.riseEnd = Math.max(this.gatherEnd + 1, t / 2);
        this.warpTick = Math.max(this.riseEnd + 1, (int) (t * 7.0 / 12.0));
        this.arriveEnd = Math.max(this.warpTick + 1, (int) (t * 11.0 / 12.0));
    }

    /** True while the player's teleport ritual is still running. */
    public static boolean isActive(UUID playerId) {
        return ACTIVE.containsKey(playerId);
    }

    /**
     * Begins the ritual for {@code player}: registers it, locks the player in place, hands the
     * player to the spirit and announces the gather stage.
     */
    public static void start(ServerPlayer player, ResourceKey<Level> targetDimension, Vec3 targetPos,
                             int cost, int color, @Nullable SpiritEntity spirit,
                             boolean anchorOnArrival) {
        TeleportRitual ritual = new TeleportRitual(player, targetDimension, targetPos, cost, color,
                spirit == null ? null : spirit.m_20148_(), anchorOnArrival);
        ACTIVE.put(player.m_20148_(), ritual);

        // Lock the player in place and make them weightless.
        player.m_20242_(true);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = false;
        // 120 ticks at amplifier 4, with the ambient, particle and icon flags all false.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 4, false, false, false));

        if (spirit != null) {
            spirit.beginCarrying(player);
        }
        ModNetwork.ritualStage(player, RitualStage.GATHER, color);
        player.m_284548_().m_5594_(null, player.m_20183_(),
                ModSounds.RITUAL_RISE.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
    }

    /**
     * Aborts the player's active ritual: releases and refunds the player if present, queues the
     * refund otherwise.
     */
    public static void abort(MinecraftServer server, UUID playerId, DenyReason reason) {
        // Removing first makes a second abort for the same player a no-op, so the refund is paid
        // at most once.
        TeleportRitual ritual = ACTIVE.remove(playerId);
        if (ritual == null) {
            return;
        }
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        // Once the warp has happened the journey is made, so nothing is refunded.
        int refund = ritual.warped ? 0 : ritual.cost;
        if (player != null) {
            ritual.release(player);
            TeleportCost.refund(player, refund);
            ModNetwork.ritualStage(player, RitualStage.ABORT, ritual.color);
            ModNetwork.deny(player, reason);
        } else {
            // Offline: queue the refund for payPendingRefund.
            PENDING_REFUND.merge(playerId, refund, Integer::sum);
        }
        // The spirit is freed whether or not the player is online.
        ritual.releaseSpirit(server);
    }

    /** Hands over refunds queued for an offline player when they log back in. */
    public static void payPendingRefund(ServerPlayer player) {
        Integer owed = PENDING_REFUND.remove(player.m_20148_());
        // Zero and negative amounts are skipped.
        if (owed != null && owed > 0) {
            TeleportCost.refund(player, owed);
        }
    }

    /** True while {@code player} is owed fall damage forgiveness after arrival. */
    public static boolean hasFallImmunity(Player player) {
        Long until = FALL_IMMUNITY.get(player.m_20148_());
        // The check compares against the player's current level time. warp stores the arrival
        // level's time plus 60, so forgiveness lasts 60 ticks after landing.
        return until != null && player.m_9236_().m_46467_() <= until;
    }

    /**
     * Advances every active ritual by one tick and drops finished ones; rituals of offline
     * players are dropped with their refund queued.
     */
    public static void tickAll(MinecraftServer server) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator so the map can shrink while it is being walked.
        var it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            TeleportRitual ritual = entry.getValue();
            if (player == null) {
                // Player is offline: queue the refund (none once warped) and free the spirit.
                PENDING_REFUND.merge(entry.getKey(), ritual.warped ? 0 : ritual.cost, Integer::sum);
                ritual.releaseSpirit(server);
                it.remove();
                continue;
            }
            if (ritual.tickOnce(player, server)) {
                it.remove();
            }
        }
        // Stale immunities are pruned only once server time is 200 ticks past their end. This
        // leaves hasFallImmunity to reject entries that have expired but not yet been pruned.
        FALL_IMMUNITY.entrySet().removeIf(e -> server.m_129783_().m_46467_() > e.getValue() + 200);
    }

    /** @return true when the ritual finished and should be removed. */
    private boolean tickOnce(ServerPlayer player, MinecraftServer server) {
        tick++;
        ServerLevel level = player.m_284548_();

        // The player stays pinned up to and including the warp tick. After that they move freely
        // while the arrival effects play.
        if (tick <= warpTick) {
            lockPlayer(player);
        }

        if (tick <= gatherEnd) {
            gatherEffects(level, player);
        } else if (tick == gatherEnd + 1) {
            ModNetwork.ritualStage(player, RitualStage.RISE, color);
        }

        if (tick > gatherEnd && tick <= riseEnd) {
            riseEffects(level, player);
        }

        // One tick after rising ends, before the warp. With t = 120 this is tick 61, and the warp
        // follows at tick 70.
        if (tick == riseEnd + 1) {
            ModNetwork.ritualStage(player, RitualStage.FLASH, color);
            level.m_5594_(null, player.m_20183_(), ModSounds.WARP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        // warp sets warped itself, so it runs only once even if the check fails. A failed warp
        // releases the player, frees the spirit and refunds immediately, and the ritual ends.
        if (tick >= warpTick && !warped) {
            warp(player, server);
            if (failed) {
                release(player);
                releaseSpirit(server);
                TeleportCost.refund(player, cost);
                ModNetwork.ritualStage(player, RitualStage.ABORT, color);
                ModNetwork.deny(player, DenyReason.DIMENSION_BLOCKED);
                return true;
            }
        }

        if (warped && tick > warpTick && tick <= arriveEnd) {
            arriveEffects(player.m_284548_(), player);
        }

        if (tick >= arriveEnd && tick < total) {
            return false;
        }

        if (tick >= total) {
            finish(player, server);
            return true;
        }
        return false;
    }

    private void lockPlayer(ServerPlayer player) {
        player.m_20256_(Vec3.f_82478_);
        player.m_20242_(true);
        player.f_19789_ = 0.0f;
        double y = startPos.f_82480_;
        if (tick > gatherEnd) {
            // Linear lift over the rise phase. For t = 120 at tick 40: (40 - 20) / 40 = 0.5, so
            // the player is 3 blocks up. Capped at 1, so they hold at +6 until the warp.
            double progress = Math.min(1.0, (double) (tick - gatherEnd) / Math.max(1, riseEnd - gatherEnd));
            y = startPos.f_82480_ + RISE_HEIGHT * progress;
        }
        player.f_8906_.m_9774_(startPos.f_82479_, y, startPos.f_82481_, player.m_146908_(), player.m_146909_());
        SpiritEntity spirit = resolveSpirit(player.m_284548_());
        if (spirit != null) {
            // The spirit is kept 1.6 blocks above the player's locked position.
            spirit.m_6034_(startPos.f_82479_, y + 1.6, startPos.f_82481_);
        }
    }

    /** Spiral convergence around the player: the gather phase call. */
    private void gatherEffects(ServerLevel level, ServerPlayer player) {
        // The radius shrinks from 2.9 to 0.4 over the gather phase. For gatherEnd 20 at tick 10:
        // 2.5 × 0.5 + 0.4 = 1.65.
        double progress = (double) tick / Math.max(1, gatherEnd);
        double radius = 2.5 * (1.0 - progress) + 0.4;
        // Six points 60 degrees apart. The rune ring uses the negated angle, so it turns the
        // opposite way.
        for (int i = 0; i < 6; i++) {
            double angle = tick * 0.3 + i * (Math.PI / 3.0);
            level.m_8767_(ParticleTypes.f_123745_,
                    player.m_20185_() + Math.cos(angle) * radius, player.m_20186_() + 0.1,
                    player.m_20189_() + Math.sin(angle) * radius, 1, 0, 0.02, 0, 0);
            level.m_8767_(ModParticles.SPIRIT_RUNE.get(),
                    player.m_20185_() + Math.cos(-angle) * radius, player.m_20186_() + 0.6,
                    player.m_20189_() + Math.sin(-angle) * radius, 1, 0, 0, 0, 0);
        }
    }

    /** Columns of light trailing the player upward: the air rise call. */
    private void riseEffects(ServerLevel level, ServerPlayer player) {
        // Four points 90 degrees apart on a 0.9 radius, stacked 0.6 blocks apart starting one
        // block below the player.
        for (int i = 0; i < 4; i++) {
            double angle = tick * 0.5 + i * (Math.PI / 2.0);
            level.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_() + Math.cos(angle) * 0.9, player.m_20186_() - 1.0 + i * 0.6,
                    player.m_20189_() + Math.sin(angle) * 0.9, 1, 0, 0.1, 0, 0);
        }
    }

    /** Particles around the player after arrival. */
    private void arriveEffects(ServerLevel level, ServerPlayer player) {
        level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                3, 0.3, 0.8, 0.3, 0.01);
    }

    private void warp(ServerPlayer player, MinecraftServer server) {
        // Set before the level lookup, so a missing target dimension is not retried on later
        // ticks.
        warped = true;
        ServerLevel target = server.m_129880_(targetDimension);
        if (target == null) {
            failed = true;
            return;
        }
        if (player.m_9236_().m_46472_().equals(targetDimension)) {
            player.m_8999_(target, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            player.changeDimension(target, new SpiritTeleporter(targetPos, player.m_146908_(), player.m_146909_()));
        }
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0f;
        // playerId and the level are read after the move, so the immunity is timed in the arrival
        // level.
        FALL_IMMUNITY.put(playerId, player.m_9236_().m_46467_() + 60L);
        ModNetwork.ritualStage(player, RitualStage.ARRIVE, color);
        player.m_284548_().m_5594_(null, player.m_20183_(), ModSounds.ARRIVE.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);

        WaypointCapability.get(player).ifPresent(data -> data.setLastTeleportTick(player.m_9236_().m_46467_()));
        ModNetwork.syncWaypoints(player);
    }

    private void finish(ServerPlayer player, MinecraftServer server) {
        release(player);
        releaseSpirit(server);
        ModNetwork.ritualStage(player, RitualStage.END, color);
        // Runs only after the full duration, not right at the warp.
        if (anchorOnArrival) {
            AnchorPlacement.autoPlaceAtArrival(player);
        }
    }

    /** Frees the player: gravity back, fall distance reset. */
    private void release(ServerPlayer player) {
        player.m_20242_(false);
        player.f_19789_ = 0.0f;
    }

    private void releaseSpirit(MinecraftServer server) {
        if (spiritId == null) {
            return;
        }
        // Every level is searched, so the spirit is found even after the player has changed
        // dimension.
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(spiritId) instanceof SpiritEntity spirit) {
                spirit.endCarrying();
                return;
            }
        }
    }

    private @Nullable SpiritEntity resolveSpirit(ServerLevel level) {
        if (spiritId == null) {
            return null;
        }
        // Looks only in the given level; elsewhere this yields null.
        return level.m_8791_(spiritId) instanceof SpiritEntity spirit ? spirit : null;
    }

    /** Drops all active rituals and fall immunities. */
    public static void reset() {
        // Queued refunds in PENDING_REFUND are not cleared here.
        ACTIVE.clear();
        FALL_IMMUNITY.clear();
        SpiritWays.LOGGER.debug("Cleared active spirit rituals");
    }
}
