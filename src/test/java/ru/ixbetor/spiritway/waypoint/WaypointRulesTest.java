/*
 * Checks the rules kept by WaypointData, Waypoint and TableTracker mostly without a running
 * ritual. The data rules are the waypoint limit, cooldown, combat lock, request throttle and the
 * cap on explored chunks. The tests also cover saving and loading the data as NBT, copying it,
 * cleaning up waypoint names, and the tag and byte-buffer round trips. Most call the data directly
 * on a fresh WaypointData; only the TableTracker test uses the bound table on the test world.
 */
package ru.ixbetor.spiritway.waypoint;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.table.GroundedTest;

class WaypointRulesTest extends GroundedTest {
    private static final ResourceKey<Level> OW = Level.f_46428_, END = Level.f_46430_;

    private static Waypoint wp(String name) {
        // A nether waypoint whose colour has no alpha and whose creation time is 77, so
        // normalising and round trips show up in the checks.
        return new Waypoint(UUID.randomUUID(), name, Level.f_46429_, new BlockPos(-5, 70, 12), 0x00336699, WaypointIcon.SKULL, 77L);
    }

    @Test
    void limitCountsOnAddOnly() {
        SpiritWayConfig.COMMON.maxWaypoints.set(2);
        WaypointData d = new WaypointData();
        Waypoint a = wp("a");
        assertTrue(d.add(a));
        // Adding under an existing id replaces the entry, keeping the count at 1. At the limit of
        // 2 a new id is refused, and so is a re-add of an existing id. replace refuses an unknown
        // id.
        assertTrue(d.add(a.withMeta("a2", 0, WaypointIcon.STAR)));
        assertEquals(1, d.count());
        assertTrue(d.add(wp("b")));
        assertFalse(d.add(wp("c")));
        assertFalse(d.add(a));
        assertFalse(d.replace(wp("d")));
        // Lowering the limit to 1 keeps both stored entries.
        SpiritWayConfig.COMMON.maxWaypoints.set(1);
        assertEquals(List.of("a2", "b"), d.all().stream().map(Waypoint::name).toList());
    }

    @Test
    void cooldownCombatLockAndThrottle() {
        WaypointData d = new WaypointData();
        assertEquals(0, d.remainingCooldown(0));
        SpiritWayConfig.COMMON.teleportCooldownTicks.set(100);
        d.setLastTeleportTick(1000);
        // With a 100-tick cooldown from tick 1000, 70 remain at 1030, none at 1100, none at 999,
        // and none once the cooldown is set to 0.
        assertEquals(70, d.remainingCooldown(1030));
        assertEquals(0, d.remainingCooldown(1100));
        assertEquals(0, d.remainingCooldown(999));
        SpiritWayConfig.COMMON.teleportCooldownTicks.set(0);
        assertEquals(0, d.remainingCooldown(1030));

        assertFalse(d.inCombat(0));
        // Damage at 500 locks ticks 500 to 599 but not 499 or 600; a lock of 0 seconds turns it
        // off.
        d.markDamaged(500);
        assertTrue(d.inCombat(599));
        assertFalse(d.inCombat(600));
        assertFalse(d.inCombat(499));
        SpiritWayConfig.COMMON.combatLockSeconds.set(0);
        assertFalse(d.inCombat(550));

        // Requests need a 20-tick gap: 100 is accepted, 110 and 119 refused, 120 accepted.
        assertTrue(d.acceptRequest(100));
        assertFalse(d.acceptRequest(110));
        assertFalse(d.acceptRequest(119));
        assertTrue(d.acceptRequest(120));
    }

    @Test
    void exploredChunksCappedPerDimension() {
        WaypointData d = new WaypointData();
        // Once 200,000 chunks are stored for a dimension a new chunk is not recorded, while the
        // last of the 200,000 still is; the End has its own cap.
        for (int i = 0; i < 200_000; i++) {
            d.markExplored(OW, new ChunkPos(i, -1));
        }
        d.markExplored(OW, new ChunkPos(0, 1));
        assertFalse(d.isExplored(OW, new ChunkPos(0, 1)));
        assertTrue(d.isExplored(OW, new ChunkPos(199_999, -1)));
        d.markExplored(END, new ChunkPos(0, 1));
        assertTrue(d.isExplored(END, new ChunkPos(0, 1)));
    }

    @Test
    void dataSavesLoadsAndCopies() {
        WaypointData d = new WaypointData();
        Waypoint a = wp("a"), b = wp("b");
        d.add(a);
        d.add(b);
        GlobalPos table = GlobalPos.m_122643_(Level.f_46429_, new BlockPos(1, -2, 3));
        d.setTablePos(table);
        d.setLastTeleportTick(1234);
        d.markExplored(END, new ChunkPos(-3, 7));
        WaypointData r = new WaypointData();
        // A round trip through NBT keeps waypoint order, the table, the last teleport tick and
        // explored chunks.
        r.deserializeNBT(d.serializeNBT());
        assertEquals(List.of(a, b), r.snapshot());
        assertEquals(table, r.getTablePos());
        assertEquals(1234, r.getLastTeleportTick());
        assertTrue(r.isExplored(END, new ChunkPos(-3, 7)));
        WaypointData c = new WaypointData();
        GlobalPos active = GlobalPos.m_122643_(OW, T);
        c.setActiveTable(active);
        c.acceptRequest(5);
        // copyFrom takes d's saved fields but keeps c's active table and request throttle: the
        // request at 10 is still refused after the one at 5. Marks made in d after the copy do not
        // reach c.
        c.copyFrom(d);
        d.markExplored(END, new ChunkPos(9, 9));
        assertEquals(List.of(a, b), c.snapshot());
        assertEquals(table, c.getTablePos());
        assertEquals(1234, c.getLastTeleportTick());
        assertTrue(c.isExplored(END, new ChunkPos(-3, 7)));
        assertFalse(c.isExplored(END, new ChunkPos(9, 9)));
        assertEquals(active, c.getActiveTable());
        assertFalse(c.acceptRequest(10));

        // An empty tag clears everything and sets the last teleport tick to Long.MIN_VALUE, the
        // same value that gave no cooldown on fresh data above.
        r.deserializeNBT(new CompoundTag());
        assertEquals(0, r.count());
        assertNull(r.getTablePos());
        assertEquals(Long.MIN_VALUE, r.getLastTeleportTick());
        assertFalse(r.isExplored(END, new ChunkPos(-3, 7)));
    }

    @Test
    void waypointNormalisesAndRoundTrips() {
        // Null or blank names become "?", and the rest are trimmed and cut to 32 characters.
        assertEquals("?", Waypoint.sanitizeName(null));
        assertEquals("?", Waypoint.sanitizeName(" \t "));
        assertEquals("x".repeat(32), Waypoint.sanitizeName(" " + "x".repeat(40)));
        Waypoint w = wp("  Cave\n");
        assertEquals("Cave", w.name());
        // The colour 0x00336699 gains full alpha as 0xFF336699.
        assertEquals(0xFF336699, w.color());
        assertEquals(w, Waypoint.load(w.save()));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        w.write(buf);
        assertEquals(w, Waypoint.read(buf));
        // Reading back consumes exactly the bytes that were written.
        assertEquals(0, buf.readableBytes());
        CompoundTag tag = w.save();
        tag.m_128359_("Dim", "Not An Id!");
        // A Dim value that is not a valid id loads as the overworld.
        assertEquals(OW, Waypoint.load(tag).dimension());
    }

    @Test
    void tableTrackerDropsStaleRecords() {
        boundTable(player, T);
        GlobalPos at = GlobalPos.m_122643_(OW, T);
        // Clearing for another dimension or position leaves the record, and validated still
        // returns it.
        TableTracker.clearTable(server.m_129880_(Level.f_46429_), player.m_20148_(), T);
        TableTracker.clearTable(level, player.m_20148_(), T.m_7494_());
        assertEquals(Optional.of(at), TableTracker.validated(player));

        // A record pointing at T.below, where no table stands, is dropped from both the server
        // data and the client store.
        data(player).setTablePos(GlobalPos.m_122643_(OW, T.m_7495_()));
        assertEquals(Optional.empty(), TableTracker.validated(player));
        assertNull(data(player).getTablePos());
        assertNull(ClientWaypointStore.tablePos());

        ResourceKey<Level> gone = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spiritway", "gone"));
        // A record in an unregistered dimension is dropped as well.
        data(player).setTablePos(GlobalPos.m_122643_(gone, T));
        assertEquals(Optional.empty(), TableTracker.validated(player));
        assertNull(data(player).getTablePos());
    }
}
