/*
 * Checks server-side rules of the mod. These cover the admin commands for waypoints and the table,
 * protection of the mod's blocks and the ground under them, and the cap on explored chunks. They
 * also cover resending waypoint and access data on login, respawn and dimension change. Client
 * state is read back through ClientWaypointStore and ClientAccessStore, so each check sees what
 * the server actually sent.
 */
package ru.ixbetor.spiritway.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;

import ru.ixbetor.spiritway.client.ClientAccessStore;
import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;

class WorldEventsTest extends SpiritWorldTest {

    /**
     * Names as the client store lists them. The anchors placed here have no given name and show
     * their coordinates, such as "0, 65, 0".
     */
    static List<String> shownNames() {
        return ClientWaypointStore.all().stream().map(Waypoint::name).toList();
    }

    @Test
    void adminCommandsListClearAndShowTable() throws Exception {
        // Both empty cases answer with a message rather than an error.
        assertEquals("You have no waypoints.", said(run(player, "spiritway waypoints list")));
        assertEquals("You have no Spirit Table.", said(run(player, "spiritway table")));
        anchor(player, 0, 0);
        table(player, 30, 0);
        // Only one waypoint is listed: the table is not counted among waypoints, and the unnamed
        // anchor uses its coordinates as its name.
        assertEquals("Your waypoints (1):\n0, 65, 0: 0, 65, 0 in minecraft:overworld",
                said(run(player, "spiritway waypoints list")));
        assertEquals("Your Spirit Table is at 30, 65, 0 in minecraft:overworld.", said(run(player, "spiritway table")));

        // At the player's starting level the dispatcher throws instead of replying. Level 2 is
        // enough for the clear to go through.
        assertThrows(CommandSyntaxException.class, () -> run(player, "spiritway waypoints clear"));
        player.setPermissionLevel(2);
        assertEquals("All your waypoints were cleared.", said(run(player, "spiritway waypoints clear")));
        assertEquals(0, WaypointCapability.require(player).count());
        // After clearing, the client still shows the table entry, so the clear reaches the client
        // but leaves the table.
        assertEquals(List.of("Spirit Table"), shownNames());
    }

    @Test
    void protectedBlocksResistStrangersMobsAndExplosions() {
        // All four blocks belong to the test player. The table here is placed without the knife.
        List<BlockPos> blocks = List.of(anchor(player, 0, 0), place(player, "spirit_table", 20, 0),
                place(player, "spirit_trap", 40, 0), place(player, "spirit_jar", 60, 0));
        ServerPlayer bob = join("Bob");
        List<String> refusals = new ArrayList<>();
        // The fifth target is the stone under the anchor, which is refused as ground holding a
        // spirit block.
        for (BlockPos pos : List.of(blocks.get(0), blocks.get(1), blocks.get(2), blocks.get(3), blocks.get(0).m_7495_())) {
            assertFalse(bob.gameMode.destroyBlock(pos));
            refusals.add(lastMessage(bob));
        }
        assertEquals(List.of("This anchor is not yours.", "This Spirit Table is not yours.", "This Spirit Trap is not yours.",
                "This Spirit Jar is not yours.", "This ground holds up someone's spirit block."), refusals);

        LivingEntity wisp = ModEntities.WISP.get().m_20615_(level);
        // post returns true when the event is cancelled. A wisp may not break the anchor, but the
        // position above it is left alone.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(wisp, blocks.get(0))));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(wisp, blocks.get(0).m_7494_())));

        // A power 3 blast at the anchor's centre leaves the stone under the anchor in place. The
        // plain stone written at x 1 is destroyed.
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.STONE.m_49966_(), 3);
        level.explode(null, 0.5, 65.5, 0.5, 3);
        assertTrue(level.m_8055_(blocks.get(0).m_7495_()).m_60713_(Blocks.STONE));
        assertTrue(level.m_8055_(new BlockPos(1, 64, 0)).m_60713_(Blocks.AIR));

        // The owner can still break their own jar.
        assertTrue(player.gameMode.destroyBlock(blocks.get(3)));
    }

    @Test
    void watchedChunksAreExploredUpToTheCap() {
        WaypointData data = WaypointCapability.require(player);
        // Tracking a chunk marks it explored under f_46428_ only, not under f_46429_.
        player.trackChunk(new ChunkPos(3, -4));
        assertTrue(data.isExplored(Level.f_46428_, new ChunkPos(3, -4)));
        assertFalse(data.isExplored(Level.f_46429_, new ChunkPos(3, -4)));
        // Together with (3, -4), this loop tracks 200 000 chunks in all. Chunk x 199 998 is the
        // 200 000th and is stored, while x 199 999 is not, so chunks past the cap are dropped
        // rather than swapped in.
        for (int i = 0; i < 200_000; i++) {
            player.trackChunk(new ChunkPos(i, 1000));
        }
        assertTrue(data.isExplored(Level.f_46428_, new ChunkPos(199_998, 1000)));
        assertFalse(data.isExplored(Level.f_46428_, new ChunkPos(199_999, 1000)));
    }

    @Test
    void loginRespawnAndDimensionChangeResync() throws Exception {
        // The profile is kept so the same player can join again after leaving.
        GameProfile alice = player.m_36316_();
        anchor(player, 0, 0);
        tick(20);
        BlockPos lost = anchor(player, 20, 0);
        assertEquals(2, shownNames().size());
        // While the player is away, the second anchor's block goes and Bob grants access. Both
        // changes must therefore show up at the next login.
        mc.leaveWorld();
        level.m_7471_(lost, false);
        run(join("Bob"), "spiritway access add Alice");
        player = mc.joinWorld(server, alice);
        // On login the waypoint whose block is gone is dropped on the server as well, leaving one.
        assertEquals(List.of("0, 65, 0"), shownNames());
        assertEquals(1, WaypointCapability.require(player).count());
        assertEquals(List.of("Bob"), ClientAccessStore.hosts().stream().map(ClientAccessStore.Entry::name).toList());

        // The client store is emptied before the respawn and again before the dimension change, so
        // each later check proves that event resent the list.
        ClientWaypointStore.clear();
        // Respawn returns a new player object, and its capability still holds the one waypoint.
        ServerPlayer reborn = server.m_6846_().respawn(player);
        assertEquals(1, WaypointCapability.require(reborn).count());
        assertEquals(List.of("0, 65, 0"), shownNames());

        ClientWaypointStore.clear();
        reborn.m_8999_(server.m_129880_(Level.f_46429_), 0.5, 70, 0.5, 0, 0);
        assertEquals(List.of("0, 65, 0"), shownNames());
    }
}
