/*
 * Encodes one instance of each network packet, decodes it with the packet's buffer constructor,
 * and requires that the buffer is fully consumed and that every public instance field matches.
 * Values sit at edges: a 32-char name with non-ASCII letters, negative and large coordinates,
 * Long.MAX_VALUE and Integer.MIN_VALUE, a null position and empty lists.
 */
package ru.ixbetor.spiritway.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.access.SharedWaypoint;
import ru.ixbetor.spiritway.teleport.DenyReason;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.teleport.RitualStage;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

class PacketWireTest extends ModTest {

    @Test
    void everyPacketReadsBackWhatItWrote() throws Exception {
        UUID id = UUID.randomUUID();
        Waypoint a = new Waypoint(id, "Ünïcödé name of thirty-two chars", Level.f_46429_, new BlockPos(-30000, -64, 29999), 0x00123456, WaypointIcon.SKULL, -7L);
        Waypoint b = new Waypoint(UUID.randomUUID(), "b", Level.f_46428_, BlockPos.f_121853_, -1, WaypointIcon.STAR, Long.MAX_VALUE);
        GlobalPos end = GlobalPos.m_122643_(Level.f_46430_, new BlockPos(5, 300, -5));
        var bob = new SyncAccessPacket.Guest(UUID.randomUUID(), "Bob_16_chars_xyz");

        // Sends a full payload, then one with no waypoints and a null position, so the decoder has
        // to handle an absent value.
        roundTrip(new SyncWaypointsPacket(List.of(a, b), end, 65536, 3), SyncWaypointsPacket::new);
        roundTrip(new SyncWaypointsPacket(List.of(), null, 0, 0), SyncWaypointsPacket::new);
        roundTrip(new OpenMapPacket(MapContext.FIELD, false, true, 1000, 7), OpenMapPacket::new);
        roundTrip(new OpenMapPacket(MapContext.TABLE, true, false, 0, 300000), OpenMapPacket::new);
        roundTrip(new CreateWaypointPacket(new BlockPos(-1, -64, 7), a.name(), 0xFF000000, WaypointIcon.ANCHOR), CreateWaypointPacket::new);
        // Covers both request forms, one by waypoint id and one by position.
        roundTrip(TeleportRequestPacket.toWaypoint(id, MapContext.FIELD), TeleportRequestPacket::new);
        roundTrip(TeleportRequestPacket.toPosition(end, MapContext.TABLE), TeleportRequestPacket::new);
        roundTrip(new EditWaypointPacket(id, "x", Integer.MIN_VALUE, WaypointIcon.PORTAL), EditWaypointPacket::new);
        roundTrip(new DeleteWaypointPacket(id), DeleteWaypointPacket::new);
        roundTrip(new RitualStagePacket(RitualStage.ABORT, 0x80000001), RitualStagePacket::new);
        roundTrip(new TeleportDeniedPacket(DenyReason.RATE_LIMITED, -1), TeleportDeniedPacket::new);
        roundTrip(new OpenWaypointNamePacket(id), OpenWaypointNamePacket::new);
        // The shared entries pair a full one with an empty owner name and a false flag.
        roundTrip(new SyncAccessPacket(List.of(bob), List.of(), List.of(new SharedWaypoint(bob.id(), bob.name(), true, a),
                new SharedWaypoint(bob.id(), "", false, b))), SyncAccessPacket::new);
        roundTrip(new ToggleTrustPacket(id, "Carol", false), ToggleTrustPacket::new);
    }

    /** Writes the packet, reads it back with its decoder, and compares every field. */
    private static <T> void roundTrip(T packet, Function<FriendlyByteBuf, T> decoder) throws Exception {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // encode is found by reflection, so every packet tested here needs a public
        // encode(FriendlyByteBuf) method.
        packet.getClass().getMethod("encode", FriendlyByteBuf.class).invoke(packet, buf);
        T read = decoder.apply(buf);
        // Zero readable bytes means the decoder read exactly what encode wrote. The class name
        // labels any failure.
        assertEquals(0, buf.readableBytes(), packet.getClass().getSimpleName());
        // getFields lists public fields only, inherited ones included. Static fields are skipped,
        // and each remaining field is compared with equals.
        for (Field field : packet.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertEquals(field.get(packet), field.get(read), packet.getClass().getSimpleName() + "." + field.getName());
            }
        }
    }
}
