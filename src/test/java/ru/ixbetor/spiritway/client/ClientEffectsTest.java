/*
 * Checks the client's reactions to server packets. Ritual stages drive a full-screen flash, camera
 * shake and sounds. Denials print a message and play a denied sound. The client waypoint store
 * merges the player's own waypoints, tables and shared waypoints. Flash alpha is read from
 * rendered fills and shake from the camera rotation.
 */
package ru.ixbetor.spiritway.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.level.Level;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.access.SharedWaypoint;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModSounds;
import ru.ixbetor.spiritway.teleport.DenyReason;
import ru.ixbetor.spiritway.teleport.RitualStage;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

class ClientEffectsTest extends ModTest {

    @Test
    void ritualStagesFlashShakeAndSoundWhileDenialsSpeak() {
        // After GATHER and FLASH, the flash alpha is 243 one tick later, 140 ten ticks in, and 0
        // thirty ticks in. The camera is shaken one tick after the flash and no longer after
        // ARRIVE and END.
        ModNetwork.ritualStage(player, RitualStage.GATHER, 0xFF112233);
        ModNetwork.ritualStage(player, RitualStage.FLASH, 0xFF112233);
        tick(1);
        assertEquals(243, flashAlpha());
        assertTrue(shaken());
        tick(9);
        assertEquals(140, flashAlpha());
        tick(20);
        assertEquals(0, flashAlpha());
        ModNetwork.ritualStage(player, RitualStage.ARRIVE, 0xFF112233);
        ModNetwork.ritualStage(player, RitualStage.END, 0xFF112233);
        assertFalse(shaken());

        ModNetwork.deny(player, DenyReason.COOLDOWN, 3);
        assertEquals("The spirits need rest: wait 3 s.", lastMessage(mc.f_91074_));
        ModNetwork.deny(player, DenyReason.NO_TABLE);
        assertEquals("You need a Spirit Table first.", lastMessage(mc.f_91074_));
        // Four stages produce two sounds, and each denial adds one DENIED.
        assertEquals(List.of(ModSounds.SPIRIT_SUMMON.get(), ModSounds.ARRIVE.get(), ModSounds.DENIED.get(), ModSounds.DENIED.get()),
                mc.f_91073_.playedSounds());
    }

    @Test
    void storeMergesOwnTableAndSharedWithReadOnlyFlags() {
        UUID bob = UUID.randomUUID();
        Waypoint own = wp("Home");
        Waypoint hostTable = wp("raw");
        Waypoint hostPoint = wp("Mine");
        // Bob shares his table and one waypoint. His table is listed as "Table of Bob", not under
        // its own name "raw".
        ClientWaypointStore.acceptShared(List.of(new SharedWaypoint(bob, "Bob", true, hostTable),
                new SharedWaypoint(bob, "Bob", false, hostPoint)));
        ClientWaypointStore.accept(List.of(own), GlobalPos.m_122643_(Level.f_46429_, new BlockPos(1, 2, 3)), 40, 5);
        List<Waypoint> all = ClientWaypointStore.all();
        // The order is own waypoints, own table, shared table, then shared points. Everything
        // except own waypoints is read-only, and only Bob's entries count as shared.
        assertEquals(List.of("Home", "Spirit Table", "Table of Bob", "Mine"), all.stream().map(Waypoint::name).toList());
        assertEquals(List.of(false, true, true, true), all.stream().map(ClientWaypointStore::isReadOnly).toList());
        assertEquals(List.of(false, false, true, true), all.stream().map(ClientWaypointStore::isShared).toList());
        assertEquals("Bob", ClientWaypointStore.ownerOf(hostPoint));
        // The own table has no owner name. It is the only entry under f_46429_, since every other
        // waypoint here uses f_46428_.
        assertNull(ClientWaypointStore.ownerOf(all.get(1)));
        assertEquals(List.of(all.get(1)), ClientWaypointStore.inDimension(Level.f_46429_));
        assertEquals("Home", ClientWaypointStore.byId(own.id()).orElseThrow().name());

        // An empty list and a null table drop the own entries but keep the shared ones. Leaving
        // the world clears everything.
        ClientWaypointStore.accept(List.of(), null, 0, 0);
        assertEquals(List.of("Table of Bob", "Mine"), ClientWaypointStore.all().stream().map(Waypoint::name).toList());
        mc.leaveWorld();
        assertEquals(List.of(), ClientWaypointStore.all());
    }

    private static Waypoint wp(String name) {
        return new Waypoint(UUID.randomUUID(), name, Level.f_46428_, new BlockPos(9, 64, 9), -1, WaypointIcon.STAR, 0);
    }

    /** Alpha of the full-screen flash drawn this frame, 0 when none. */
    private int flashAlpha() {
        // Matches a fill covering the whole 480 by 270 screen, and takes the top byte of its ARGB
        // colour as alpha.
        return mc.renderGui(0, 0, 0).fills().stream().filter(f -> f.x1() == 0 && f.y1() == 0 && f.x2() == 480 && f.y2() == 270)
                .mapToInt(f -> f.color() >>> 24).findFirst().orElse(0);
    }

    private boolean shaken() {
        // Any nonzero x, y or z in the camera's rotation counts as shake.
        Quaternionf q = mc.renderLevel(0).m_253121_();
        return q.x != 0 || q.y != 0 || q.z != 0;
    }
}
