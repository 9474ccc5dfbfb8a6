/*
 * Shared fixture for teleport ritual tests. It lays stone floors, binds a table near the player,
 * hands out items, sends teleport requests from the client and steps the server. run and runTo
 * record, for each ritual tick, the first tick at which each ClientRitualState stage appeared and
 * the player's height, and subclasses compare these with expected timings. stages, ys and
 * ritualTick keep accumulating within a test, so a test that runs a second ritual clears stages
 * itself.
 */
package ru.ixbetor.spiritway.teleport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.client.ClientRitualState;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.network.TeleportRequestPacket;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/** A stone floor at y 63 round the player at (0.5, 64, 0.5), the table at (0, 64, 3), jumps and their stages. */
abstract class RitualTestBase extends ModTest {
    static final BlockPos TABLE = new BlockPos(0, 64, 3);
    static final BlockPos FAR = new BlockPos(40, 64, 0);
    /** Ritual tick at which each stage first reached the client. */
    final Map<RitualStage, Integer> stages = new LinkedHashMap<>();
    /** The player's y after each ritual tick. */
    final List<Double> ys = new ArrayList<>();

    /**
     * Covers x from cx-3 to cx+3 and z from cz-4 to cz+4 at y 63, a 7 by 9 patch; from home this
     * reaches z 4, so the table at z 3 stands on it.
     */
    void floor(ServerLevel l, int cx, int cz) {
        for (int x = cx - 3; x <= cx + 3; x++) {
            for (int z = cz - 4; z <= cz + 4; z++) {
                l.m_7731_(new BlockPos(x, 63, z), Blocks.STONE.m_49966_(), 3);
            }
        }
    }

    void standAtHome() {
        floor(level, 0, 0);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
    }

    void boundTable() {
        standAtHome();
        level.m_7731_(TABLE, ModBlocks.SPIRIT_TABLE.get().m_49966_(), 3);
        // Each call binds with a fresh knife, so no durability carries over between calls.
        useOn(player, new ItemStack(ModItems.SPIRIT_KNIFE.get()), TABLE);
    }

    void give(ItemLike item, int n) {
        player.m_150109_().m_36054_(new ItemStack(item, n));
    }

    int essence() {
        return TeleportCost.countEssence(player);
    }

    /** Sends the request from the client; the denial it brought, or "" when none. */
    String send(TeleportRequestPacket packet) {
        // Counting messages rather than comparing text means a repeat of the same denial is still
        // seen as new.
        int before = mc.f_91074_.getMessages().size();
        ModNetwork.sendToServer(packet);
        return mc.f_91074_.getMessages().size() > before ? lastMessage(mc.f_91074_) : "";
    }

    String free(BlockPos pos, MapContext context) {
        return send(TeleportRequestPacket.toPosition(GlobalPos.m_122643_(Level.f_46428_, pos), context));
    }

    UUID waypoint(ResourceKey<Level> dim, BlockPos pos) {
        // The waypoint goes straight into the player's capability with a random id, bypassing
        // anchor placement rules; the returned id is what request packets refer to.
        Waypoint w = new Waypoint(UUID.randomUUID(), "w", dim, pos, 0, WaypointIcon.DEFAULT, 0);
        WaypointCapability.require(player).add(w);
        return w.id();
    }

    /** A table-context jump to a waypoint at FAR (cost 2 from home). */
    String jump() {
        // The floor at FAR gives the jump somewhere safe to land.
        floor(level, FAR.m_123341_(), FAR.m_123343_());
        return send(TeleportRequestPacket.toWaypoint(waypoint(Level.f_46428_, FAR), MapContext.TABLE));
    }

    private int ritualTick;

    void run(int n) {
        // The first call records the starting stage at tick 0 and the starting height, so
        // ys.get(i) is the height after i ritual ticks.
        if (ys.isEmpty()) {
            stages.put(ClientRitualState.stage(), 0);
            ys.add(player.m_20186_());
        }
        for (int i = 0; i < n; i++) {
            tick(1);
            // putIfAbsent keeps only the first tick a stage was seen; a stage first seen on the
            // 7th tick maps to 7 however long it lasts.
            stages.putIfAbsent(ClientRitualState.stage(), ++ritualTick);
            ys.add(player.m_20186_());
        }
    }

    void runTo(RitualStage stage) {
        // Steps one tick at a time, so it stops on the very tick the stage first appears.
        while (!stages.containsKey(stage)) {
            run(1);
        }
    }
}
