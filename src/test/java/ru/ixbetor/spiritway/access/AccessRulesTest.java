/*
 * Checks the access rules at two levels. SpiritAccessData is tested on its own for grants, names,
 * published points and its save round trip, and ProtectionRules is tested against real players,
 * blocks and block breaking. The last test checks that a player's WaypointData survives leaving
 * and rejoining the world.
 */
package ru.ixbetor.spiritway.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

class AccessRulesTest extends SpiritWorldTest {
    final UUID a = UUID.randomUUID();
    final UUID b = UUID.randomUUID();
    final UUID c = UUID.randomUUID();

    @Test
    void grantRevokeAndNames() {
        SpiritAccessData d = new SpiritAccessData();
        // A player cannot grant access to themselves. A repeated grant returns false but still
        // updates the guest's remembered name to Robert, and a null name is accepted.
        assertFalse(d.grant(a, a, "Ann"));
        assertTrue(d.grant(a, b, "Bob"));
        assertFalse(d.grant(a, b, "Robert"));
        assertTrue(d.grant(c, b, null));
        // A blank name is ignored, so b stays Robert. A long name is cut to 16 characters, so
        // Cassandra_the_Great becomes Cassandra_the_Gr.
        d.rememberName(b, " ");
        d.rememberName(c, "Cassandra_the_Great");
        assertEquals("Robert", d.nameOf(b));
        assertEquals("Cassandra_the_Gr", d.nameOf(c));
        // A player with no remembered name is shown as ?, and lookup by name ignores case.
        assertEquals("?", d.nameOf(a));
        assertEquals(Optional.of(b), d.byName("ROBERT"));
        assertEquals(Set.of(a, c), Set.copyOf(d.hostsOf(b)));
        // Access runs one way, from host to guest. A null host is allowed, and so is a player
        // checking their own points.
        assertTrue(d.allows(a, b) && d.allows(null, c) && d.allows(b, b));
        assertFalse(d.allows(b, a));

        assertTrue(d.revoke(a, b));
        assertFalse(d.revoke(a, b));
        assertFalse(d.allows(a, b));
        assertEquals(List.of(c), d.hostsOf(b));
        assertEquals(List.of(), d.guestsOf(a));
    }

    @Test
    void publishedPointsAndTableAreSharedAndSurviveSaveAndLoad() {
        SpiritAccessData d = new SpiritAccessData();
        d.grant(a, b, "Bob");
        d.rememberName(a, "Ann");
        Waypoint one = new Waypoint(UUID.randomUUID(), "One", Level.f_46428_, new BlockPos(1, 2, 3), 5, WaypointIcon.HOME, 7L);
        Waypoint two = new Waypoint(UUID.randomUUID(), "Two", Level.f_46430_, new BlockPos(4, 5, 6), 9, WaypointIcon.MINE, 8L);
        BlockPos tablePos = new BlockPos(-5, 40, 9);
        d.publish(a, List.of(one, two), GlobalPos.m_122643_(Level.f_46429_, tablePos));
        assertTrue(d.unpublish(a, two.id()));
        assertFalse(d.unpublish(a, two.id()));
        assertFalse(d.unpublish(c, one.id()));

        // Saving into a new tag and loading it back must keep the guests, names, published points
        // and table.
        SpiritAccessData loaded = SpiritAccessData.load(d.m_7176_(new CompoundTag()));
        // The table is shared as its own point. Its id is derived from the host, it is named after
        // the host, and it uses the PORTAL icon with the flag set to true, unlike published
        // points.
        SharedWaypoint table = new SharedWaypoint(a, "Ann", true, new Waypoint(SpiritAccessData.tableWaypointId(a),
                "Ann", Level.f_46429_, tablePos, 0xFFB388FF, WaypointIcon.PORTAL, 0L));
        // Only the point left after unpublishing is shared, and it is listed before the table. c
        // has no grant, so c sees nothing.
        assertEquals(List.of(new SharedWaypoint(a, "Ann", false, one), table), loaded.sharedFor(b));
        assertEquals(Optional.of(table), loaded.sharedById(b, SpiritAccessData.tableWaypointId(a)));
        assertEquals(List.of(), loaded.sharedFor(c));
        assertEquals("Bob", loaded.nameOf(b));

        // Publishing an empty list with a null table clears everything the host shared.
        loaded.publish(a, List.of(), null);
        assertNull(loaded.tableOf(a));
        assertFalse(loaded.unpublishTable(a));
        assertEquals(List.of(), loaded.sharedFor(b));
    }

    @Test
    void protectionFollowsOwnerGuestCreativeAndOp() throws Exception {
        ServerPlayer bob = join("Bob");
        ServerPlayer cat = join("Cat");
        ServerPlayer op = join("Op");
        cat.m_150110_().f_35937_ = true;
        op.setPermissionLevel(2);
        UUID alice = player.m_20148_();
        BlockPos trap = place(player, "spirit_trap", 0, 0);
        bob.setShiftKeyDown(true);
        // Bob, sneaking, uses a spirit jar on Alice's trap, which places his jar on top of it.
        useOn(bob, item("spirit_jar"), trap);

        assertEquals(bob.m_20148_(), ProtectionRules.ownerAt(level, trap.m_7494_()));
        // Protection covers the block itself and the block right below it, but not the block two
        // below.
        assertEquals(alice, ProtectionRules.protectorOf(level, trap));
        assertEquals(alice, ProtectionRules.protectorOf(level, trap.m_7495_()));
        assertFalse(ProtectionRules.isProtected(level, trap.m_7495_().m_7495_()));
        assertNull(ProtectionRules.protectorOf(level, trap.m_7495_().m_7495_()));

        // A stranger may neither break nor use. Creative mode lets a player break but not use, op
        // permission lets a player break, and a block with no owner can be broken by anyone.
        assertFalse(ProtectionRules.mayBreak(bob, alice) || ProtectionRules.mayUse(bob, alice));
        assertTrue(ProtectionRules.mayBreak(cat, alice) && ProtectionRules.mayBreak(op, alice));
        assertFalse(ProtectionRules.mayUse(cat, alice));
        assertTrue(ProtectionRules.mayBreak(bob, null));

        BlockPos ownerless = new BlockPos(9, 64, 9);
        // Setting the block directly skips the placement hook, so this trap gets no owner.
        level.m_7731_(ownerless, ModBlocks.SPIRIT_TRAP.get().m_49966_(), 3);
        assertTrue(bob.gameMode.destroyBlock(ownerless));
        // Once Alice grants Bob access, he may break the block under her trap.
        run(player, "spiritway access add Bob");
        assertTrue(bob.gameMode.destroyBlock(trap.m_7495_()));
    }

    @Test
    void waypointDataTravelsWithThePlayerSave() {
        WaypointData data = WaypointCapability.require(player);
        BlockPos table = table(player, 30, 0);
        anchor(player, 0, 0);
        player.trackChunk(new ChunkPos(5, 6));
        data.setLastTeleportTick(123L);
        data.markDamaged(level.m_46467_());
        GameProfile alice = player.m_36316_();
        // Leaving and joining again with the same profile gives a new WaypointData, filled from
        // the player save.
        mc.leaveWorld();
        player = mc.joinWorld(server, alice);

        WaypointData back = WaypointCapability.require(player);
        assertNotSame(data, back);
        assertEquals(data.snapshot(), back.snapshot());
        assertEquals(GlobalPos.m_122643_(Level.f_46428_, table), back.getTablePos());
        assertTrue(back.isExplored(Level.f_46428_, new ChunkPos(5, 6)));
        assertEquals(123L, back.getLastTeleportTick());
        // The damage mark set by markDamaged does not return after the rejoin.
        assertFalse(back.inCombat(level.m_46467_()));
    }
}
