/*
 * Exercises the Spirit Table lifecycle: binding a dead table with a knife, the
 * one-live-table-per-player rule, using a bound table as owner or guest, and breaking it. Each
 * test drives the server through the GroundedTest helpers useOn and tick. It then checks the block
 * state, the block entity's owner, the spirit at the table, the player's waypoint data and the
 * client-side ClientWaypointStore. Checking the client store shows that server changes reach the
 * client within the same test.
 */
package ru.ixbetor.spiritway.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.block.TeleportTableBlock;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.entity.SpiritState;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.waypoint.Waypoint;

class TableTest extends GroundedTest {
    /**
     * The table position T, tagged with the overworld key, is what both the server data and the
     * client store must report once a table is bound.
     */
    private static final GlobalPos AT_T = GlobalPos.m_122643_(Level.f_46428_, T);

    @Test
    void knifeBindsDeadTable() {
        level.m_7731_(T, ModBlocks.SPIRIT_TABLE.get().m_49966_(), 3);
        // An empty hand on an unbound table only yields the hint message and spawns no spirit.
        useOn(player, ItemStack.f_41583_, T);
        assertEquals("The table is dead. Bind a spirit to it with a Spirit Knife.", lastMessage(player));
        assertNull(spirit(T));

        ItemStack knife = knife();
        useOn(player, knife, T);
        assertTrue(level.m_8055_(T).m_61143_(TeleportTableBlock.BOUND));
        assertTrue(((TeleportTableBlockEntity) level.m_7702_(T)).isOwner(player.m_20148_()));
        SpiritEntity spirit = spirit(T);
        // The table sits at (2, 65, 0), as the message in the next test shows, so the spirit is
        // placed at the block's centre one and a half blocks up: 2 + 0.5, 65 + 1.5, 0 + 0.5.
        assertEquals(new Vec3(2.5, 66.5, 0.5), spirit.m_20182_());
        assertTrue(spirit.isOwner(player));
        assertEquals(AT_T, data(player).getTablePos());
        assertEquals(AT_T, ClientWaypointStore.tablePos());
        // Binding costs the knife one point of durability.
        assertEquals(1, knife.getDamageValue());

        BlockPos other = new BlockPos(-3, 65, 0);
        level.m_7731_(other, ModBlocks.SPIRIT_TABLE.get().m_49966_(), 3);
        // With the f_35937_ ability flag set, binding a second table still spawns a spirit there,
        // but knife damage stays at 1.
        player.m_150110_().f_35937_ = true;
        useOn(player, knife, other);
        assertNotNull(spirit(other));
        assertEquals(1, knife.getDamageValue());
    }

    @Test
    void onlyOneLiveTablePerPlayer() {
        ItemStack tables = new ItemStack(ModBlocks.SPIRIT_TABLE.get(), 3);
        // Clicking the block under T places the table at T, and placement alone makes the player
        // its owner and records it as their table.
        useOn(player, tables, T.m_7495_());
        assertTrue(((TeleportTableBlockEntity) level.m_7702_(T)).isOwner(player.m_20148_()));
        assertEquals(AT_T, data(player).getTablePos());

        BlockPos other = new BlockPos(-3, 64, 0);
        // The second placement would land on other.above, which stays air; the stack still holds 2
        // of 3, so the refused placement consumes nothing.
        useOn(player, tables, other);
        assertTrue(level.m_8055_(other.m_7494_()).m_60713_(Blocks.AIR));
        assertEquals("You already have a Spirit Table at 2, 65, 0 (Overworld).", lastMessage(player));
        assertEquals(2, tables.m_41613_());

        // Removing the first table frees the player's slot, so the same click now succeeds and the
        // recorded table moves to (-3, 65, 0).
        level.m_7471_(T, false);
        useOn(player, tables, other);
        assertEquals(GlobalPos.m_122643_(Level.f_46428_, other.m_7494_()), data(player).getTablePos());
    }

    @Test
    void useBoundTable() {
        ServerPlayer bob = join("Bob");
        boundTable(player, T);
        SpiritEntity spirit = spirit(T);
        useOn(player, ItemStack.f_41583_, T);
        // The owner's empty-hand use wakes the spirit, records the active table and opens the map
        // screen, whose context field is read by reflection.
        assertEquals(SpiritState.AWAKENING, spirit.getSpiritState());
        assertEquals(AT_T, data(player).getActiveTable());
        assertEquals(MapContext.TABLE, field(mc.screen, "context"));

        useOn(bob, ItemStack.f_41583_, T);
        assertEquals("This Spirit Table is not yours.", lastMessage(bob));
        assertNull(data(bob).getActiveTable());
        // Bob's use stays refused, with no active table set, until the owner grants him access.
        SpiritAccessData.get(server).grant(player.m_20148_(), bob.m_20148_(), "Bob");
        useOn(bob, ItemStack.f_41583_, T);
        assertEquals("You use this table as a guest.", lastMessage(bob));
        assertEquals(AT_T, data(bob).getActiveTable());

        // With the spirit gone the table is still bound, so within 40 ticks a new spirit appears:
        // a different instance owned by the same player.
        spirit.m_146870_();
        useOn(player, ItemStack.f_41583_, T);
        assertEquals("No spirit is bound to the table.", lastMessage(player));
        tick(40);
        SpiritEntity again = spirit(T);
        assertNotSame(spirit, again);
        assertTrue(again.isOwner(player));
    }

    @Test
    void breakingTableReleasesSpirit() {
        ServerPlayer bob = join("Bob");
        boundTable(bob, T);
        SpiritAccessData access = SpiritAccessData.get(server);
        access.grant(bob.m_20148_(), player.m_20148_(), "Alice");
        ModNetwork.syncWaypoints(bob);
        // After the sync the client list holds only Bob's table entry, which the break below must
        // remove.
        assertEquals(List.of("Table of Bob"), ClientWaypointStore.all().stream().map(Waypoint::name).toList());
        SpiritEntity spirit = spirit(T);

        // Breaking the table starts the spirit dissolving, clears Bob's table in both his data and
        // the access record, messages him and empties the client store.
        level.m_7471_(T, false);
        assertEquals(SpiritState.DISSOLVING, spirit.getSpiritState());
        assertNull(data(bob).getTablePos());
        assertEquals("Your Spirit Table was destroyed.", lastMessage(bob));
        assertNull(access.tableOf(bob.m_20148_()));
        assertTrue(ClientWaypointStore.all().isEmpty());
        // The spirit is still alive after 39 ticks and gone at 40, so dissolving lasts exactly 40
        // ticks here.
        tick(39);
        assertTrue(spirit.m_6084_());
        tick(1);
        assertFalse(spirit.m_6084_());
    }
}
