/*
 * Handles Forge game-bus events for the spirit-way features: it attaches the waypoint capability
 * to every player and carries its data across cloning. It refreshes a player's journal and sends
 * waypoint and access sync on login, and resends waypoints on respawn and dimension change. It
 * also records watched chunks as explored. Server ticks drive all teleport rituals, damage records
 * a time stamp and aborts a running ritual, and fall events are cancelled during ritual immunity.
 * Block placement, breaking, mob destruction and explosions are filtered through ProtectionRules
 * so protected blocks survive, and table placement is tied to one table per player when the config
 * asks for it.
 */
package ru.ixbetor.spiritway.event;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.access.ProtectionRules;
import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.command.SpiritWayCommand;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.teleport.DenyReason;
import ru.ixbetor.spiritway.teleport.TeleportRitual;
import ru.ixbetor.spiritway.waypoint.TableTracker;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointProvider;

/** Общие события игры (кроме регистрации атрибутов — та живет в {@link ModBusEvents}). */
@Mod.EventBusSubscriber(modid = SpiritWays.MODID)
public final class ForgeBusEvents {

    /**
     * Key of the one-time flag kept inside the player's persisted compound; once it is set,
     * giveBestiaryOnce returns early on every later login.
     */
    private static final String BESTIARY_GIVEN = "spiritway:bestiary_given";

    private ForgeBusEvents() {
    }

    // --- Capability игрока -------------------------------------------------------------------

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities get the provider; other entities carry no waypoint capability, so
        // every later WaypointCapability.get in this class concerns players alone.
        if (event.getObject() instanceof Player) {
            event.addCapability(WaypointCapability.ID, new WaypointProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        original.reviveCaps(); // после смерти capability отключены
        // copyFrom runs only when both the old and the new player expose the capability; if either
        // is missing, the new player keeps the defaults its own provider created.
        WaypointCapability.get(original).ifPresent(oldData ->
                WaypointCapability.get(event.getEntity()).ifPresent(newData -> newData.copyFrom(oldData)));
        // The capabilities revived for the copy are invalidated again, so the discarded entity
        // does not keep live capability data after the clone.
        original.invalidateCaps();
    }

    // --- Журнал и синхронизация --------------------------------------------------------------

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Order matters: stale waypoints are pruned and any pending refund paid before the two
        // syncs at the end, so the client receives the journal as it stands after pruning.
        if (event.getEntity() instanceof ServerPlayer player) {
            pruneMissingAnchors(player);
            TeleportRitual.payPendingRefund(player);
            // Passes the player's UUID and current profile name to the server-wide access data on
            // every login, not only the first.
            SpiritAccessData.get(player.f_8924_).rememberName(player.m_20148_(), player.m_36316_().getName());
            giveBestiaryOnce(player);
            ModNetwork.syncWaypoints(player);
            ModNetwork.syncAccess(player);
        }
    }

    /** Выдаёт бестиарий один раз: флаг хранится в PlayerPersisted. */
    private static void giveBestiaryOnce(ServerPlayer player) {
        // getCompound hands back a fresh, unattached tag when the key is missing, so the put
        // below is needed for the flag to stick.
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (persisted.m_128471_(BESTIARY_GIVEN)) {
            return;
        }
        // The flag is set before the book is created, so the gift depends only on this tag and not
        // on whether the book is still in the inventory later.
        persisted.m_128379_(BESTIARY_GIVEN, true);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);

        ItemStack book = new ItemStack(ModItems.BESTIARY.get());
        if (!player.m_150109_().m_36054_(book)) {
            player.m_36176_(book, false);
        }
        player.m_5661_(Component.m_237115_("message.spiritway.bestiary_given"), false);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Respawn and dimension change resend only waypoints; access data is synced on login
            // alone.
            ModNetwork.syncWaypoints(player);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModNetwork.syncWaypoints(player);
        }
    }

    /** Снимает с журнала метки, чей мир исчез или чей анкер в загруженном чанке пропал. */
    private static void pruneMissingAnchors(ServerPlayer player) {
        // Iterates over a snapshot rather than the live collection, so the removals inside the
        // loop do not disturb the iteration.
        WaypointCapability.get(player).ifPresent(data -> data.snapshot().forEach(waypoint -> {
            ServerLevel level = player.f_8924_.m_129880_(waypoint.dimension());
            // A waypoint whose dimension has no server level is removed outright, with no block
            // check.
            if (level == null) {
                data.remove(waypoint.id());
                return;
            }
            // For an existing level, removal needs both conditions: the first check on the
            // position must pass and the block entity there must not be a ReturnAnchorBlockEntity;
            // a waypoint failing the first check is kept as it is.
            if (level.m_46749_(waypoint.pos()) && !(level.m_7702_(waypoint.pos()) instanceof ReturnAnchorBlockEntity)) {
                data.remove(waypoint.id());
            }
        }));
    }

    /** Помечает исследованными чанки, которые видит игрок. */
    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        ServerPlayer player = event.getPlayer();
        // Each watched chunk is recorded together with a key taken from the event's level, so
        // equal chunk coordinates in different levels are passed as distinct entries.
        WaypointCapability.get(player).ifPresent(data -> data.markExplored(event.getLevel().m_46472_(), event.getPos()));
    }

    // --- Тики: ритуал таблицы и боевая блокировка --------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, so each ritual advances once per server tick instead of
        // twice.
        if (event.phase == TickEvent.Phase.END && event.getServer() != null) {
            TeleportRitual.tickAll(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Every hurt event on a server player stores a time value from the player's level in
            // the waypoint data, even when no ritual is running.
            WaypointCapability.get(player).ifPresent(data -> data.markDamaged(player.m_9236_().m_46467_()));
            // Урон прерывает активный ритуал:
            if (TeleportRitual.isActive(player.m_20148_())) {
                // Only an active ritual is aborted, and COMBAT_LOCK is passed as the reason.
                TeleportRitual.abort(player.f_8924_, player.m_20148_(), DenyReason.COMBAT_LOCK);
            }
        }
    }

    /** Отменяет урон от падения, пока действует иммунитет ритуала. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Applies to any Player on either side whenever TeleportRitual reports immunity;
        // cancelling drops the whole fall event, not just part of the damage.
        if (event.getEntity() instanceof Player player && TeleportRitual.hasFallImmunity(player)) {
            event.setCanceled(true);
        }
    }

    // --- Остановка сервера -------------------------------------------------------------------

    /** Сбрасывает состояние ритуалов при остановке сервера. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // TeleportRitual is used only through static calls, so its state is cleared here to keep
        // it from carrying over into the next server started in the same process.
        TeleportRitual.reset();
    }

    // --- Команды -----------------------------------------------------------------------------

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SpiritWayCommand.register(event.getDispatcher());
    }

    // --- Защита помещения --------------------------------------------------------------------

    /** Мобы не ломают защищённые блоки. */
    @SubscribeEvent
    public static void onMobDestroyBlock(LivingDestroyBlockEvent event) {
        // Any living entity is refused on a protected position, with no owner check.
        if (ProtectionRules.isProtected(event.getEntity().m_9236_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    /** Одна таблица на игрока (настраиваемо): вторая живая — отказ размещения. */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Every block other than the spirit table passes through untouched.
        if (!event.getPlacedBlock().m_60713_(ModBlocks.SPIRIT_TABLE.get())) {
            return;
        }
        // Only placements by a server player into a server level are handled; any other placer of
        // a table gets no owner and no tracking.
        if (event.getEntity() instanceof ServerPlayer player && event.getLevel() instanceof ServerLevel level) {
            BlockPos pos = event.getPos();
            if (SpiritWayConfig.COMMON.oneTablePerPlayer.get()) {
                Optional<GlobalPos> existing = TableTracker.validated(player);
                // A placement is refused only when the tracker reports a table at another
                // position; for example, an existing table at 10 64 -5 blocks a new one at 11 64
                // -5, while re-placing at 10 64 -5 passes.
                if (existing.isPresent() && !existing.get().m_122646_().equals(pos)) {
                    GlobalPos table = existing.get();
                    // The message carries the existing table's x, y and z plus a translated
                    // dimension name whose key starts with "dimension.spiritway.".
                    player.m_5661_(Component.m_237110_(
                            "message.spiritway.table_exists",
                            table.m_122646_().m_123341_(), table.m_122646_().m_123342_(), table.m_122646_().m_123343_(),
                            Component.m_237115_("dimension.spiritway." + table.m_122640_().m_135782_().m_135815_())),
                            true);
                    // Cancelling stops the placement and the return skips the ownership and
                    // tracking steps below.
                    event.setCanceled(true);
                    return;
                }
            }
            // Поставивший игрок становится владельцем таблицы.
            if (level.m_7702_(pos) instanceof TeleportTableBlockEntity table) {
                table.setOwner(player.m_20148_());
            }
            // The tracker is updated on every accepted placement, even if no table block entity
            // was found at the position.
            TableTracker.setTable(player, pos);
        }
    }

    /** Защищённый блок ломает только тот, кому это разрешает {@link ProtectionRules#mayBreak}. */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        LevelAccessor level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!ProtectionRules.isProtected(level, pos)) {
            return;
        }
        Player player = event.getPlayer();
        UUID owner = ProtectionRules.protectorOf(level, pos);
        // Breaking is allowed when there is no recorded protector (null owner) or when mayBreak
        // approves this player for that owner; only the remaining case is refused.
        if (owner == null || ProtectionRules.mayBreak(player, owner)) {
            return;
        }
        player.m_5661_(refusalFor(level, pos), true);
        // The refusal message is sent before cancelling, so the player learns why the block
        // stayed.
        event.setCanceled(true);
    }

    /**
     * Picks the refusal text by the block at the position, checking anchor, table, trap and jar in
     * that order, and falls back to a generic protected-ground message for any other protected
     * block.
     */
    private static Component refusalFor(LevelAccessor level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(ModBlocks.RETURN_ANCHOR.get())) {
            return Component.m_237115_("message.spiritway.not_your_anchor");
        }
        if (state.m_60713_(ModBlocks.SPIRIT_TABLE.get())) {
            return Component.m_237115_("message.spiritway.not_your_table");
        }
        if (state.m_60713_(ModBlocks.SPIRIT_TRAP.get())) {
            return Component.m_237115_("message.spiritway.not_your_trap");
        }
        if (state.m_60713_(ModBlocks.SPIRIT_JAR.get())) {
            return Component.m_237115_("message.spiritway.not_your_jar");
        }
        return Component.m_237115_("message.spiritway.protected_ground");
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        // Protected positions are dropped from the affected list, so the explosion still goes off
        // but leaves them standing, whatever caused it.
        event.getAffectedBlocks().removeIf(pos -> ProtectionRules.isProtected(level, pos));
    }
}
