/*
 * Covers the Return Anchor. The tests place anchors with the Return Staff, check each reason a
 * placement is refused, and name, edit and delete anchors through client packets. They also check
 * that sneak-use of the staff opens the field map. Each test works on the GroundedTest world,
 * acting as the server player or sending packets from the client. Results are read from the
 * waypoint data, the anchor block entity, item cooldowns and the client screen or store.
 */
package ru.ixbetor.spiritway.waypoint;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.network.CreateWaypointPacket;
import ru.ixbetor.spiritway.network.DeleteWaypointPacket;
import ru.ixbetor.spiritway.network.EditWaypointPacket;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.table.GroundedTest;
import ru.ixbetor.spiritway.teleport.DenyReason;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.teleport.TeleportRitual;

class AnchorTest extends GroundedTest {
    /**
     * AT is the block above the ground block (3, 64, 3) that the tests click.
     */
    private static final BlockPos AT = new BlockPos(3, 65, 3);

    private ReturnAnchorBlockEntity anchor(BlockPos pos) {
        return (ReturnAnchorBlockEntity) level.m_7702_(pos);
    }

    /**
     * Fails unless the player holds exactly one waypoint, then returns it.
     */
    private Waypoint only(ServerPlayer p) {
        assertEquals(1, data(p).count());
        return data(p).all().iterator().next();
    }

    @Test
    void staffPlacesAnchor() {
        ItemStack staffs = staff(2);
        // A successful placement reports CONSUME and names the waypoint after its coordinates. The
        // anchor carries the waypoint's id and palette colour, one staff is used up, and the staff
        // gets a 20-tick cooldown. The naming screen opens on the new waypoint.
        assertEquals(InteractionResult.CONSUME, useOn(player, staffs, AT.m_7495_()));
        Waypoint wp = only(player);
        assertEquals("3, 65, 3", wp.name());
        assertEquals(AT, wp.pos());
        assertEquals(Level.f_46428_, wp.dimension());
        assertTrue(IntStream.of(Waypoint.PALETTE).anyMatch(c -> c == wp.color()));
        ReturnAnchorBlockEntity anchor = anchor(AT);
        assertTrue(anchor.isOwner(player.m_20148_()));
        assertEquals(wp.id(), anchor.getWaypointId());
        assertEquals(wp.color(), anchor.getColor());
        assertEquals(1, staffs.m_41613_());
        assertEquals(20, player.m_36335_().getRemaining(ModItems.RETURN_STAFF.get()));
        assertInstanceOf(WaypointNameScreen.class, mc.screen);
        assertEquals(wp, field(mc.screen, "waypoint"));

        // After the cooldown, with f_35937_ set, a second anchor goes down while the stack stays
        // at 1.
        tick(20);
        player.m_150110_().f_35937_ = true;
        useOn(player, staffs, new BlockPos(-10, 64, -10));
        assertEquals(2, data(player).count());
        assertEquals(1, staffs.m_41613_());
    }

    /**
     * Every refusal must return FAIL, send the message to the given player, leave the block above
     * the click unchanged, keep all 3 staffs and start no cooldown.
     */
    private void refused(ItemStack staffs, BlockPos clicked, Player told, String message) {
        BlockState before = level.m_8055_(clicked.m_7494_());
        assertEquals(InteractionResult.FAIL, useOn(player, staffs, clicked));
        assertEquals(message, lastMessage(told));
        assertSame(before, level.m_8055_(clicked.m_7494_()));
        assertEquals(3, staffs.m_41613_());
        assertFalse(player.m_36335_().m_41519_(ModItems.RETURN_STAFF.get()));
    }

    @Test
    void anchorRefusals() {
        ItemStack staffs = staff(3);
        SpiritWayConfig.COMMON.dimensionBlacklist.set(List.of("minecraft:overworld"));
        // Dimension denials reach the client player, while the usage hint below reaches the server
        // player.
        refused(staffs, AT.m_7495_(), mc.f_91074_, "Spirits cannot travel in that dimension.");
        SpiritWayConfig.COMMON.dimensionBlacklist.set(List.of("minecraft:the_nether"));
        // Clicking one block lower aims the anchor into the solid ground block at (3, 64, 3), so
        // there is no safe place.
        refused(staffs, new BlockPos(3, 63, 3), mc.f_91074_, "There is no safe place there.");
        level.m_7731_(AT, Blocks.DANDELION.m_49966_(), 3);
        // A dandelion is not ground, so clicking it only gives the usage hint.
        refused(staffs, AT, player, "Use the staff on solid ground to set an anchor; sneak to open the map.");

        // With a waypoint at (-3, 65, 13), an anchor at (-3, 65, -2) is 15 blocks off in z and
        // refused, while one at (-3, 65, -3), 16 off, is accepted.
        data(player).add(new Waypoint(UUID.randomUUID(), "w", Level.f_46428_, new BlockPos(-3, 65, 13), 0, WaypointIcon.STAR, 0));
        refused(staffs, new BlockPos(-3, 64, -2), mc.f_91074_, "Too close to another of your anchors.");
        useOn(player, staffs, new BlockPos(-3, 64, -3));
        assertEquals(2, data(player).count());
        tick(20);
        // The count is reset to 3 because refused expects 3; the two waypoints now held meet the
        // limit of 2.
        staffs.setCount(3);
        SpiritWayConfig.COMMON.maxWaypoints.set(2);
        refused(staffs, new BlockPos(7, 64, -7), mc.f_91074_, "You cannot hold any more waypoints.");
    }

    @Test
    void nameEditAndDeleteThroughPackets() {
        useOn(player, staff(1), AT.m_7495_());
        UUID id = only(player).id();
        // Creating at an existing anchor renames it: "  Home " is trimmed to "Home", 0x123456
        // gains full alpha as 0xFF123456, and id and creation time are kept. The anchor block and
        // the client store follow.
        ModNetwork.sendToServer(new CreateWaypointPacket(AT, "  Home ", 0x123456, WaypointIcon.HOME));
        Waypoint named = only(player);
        assertEquals(new Waypoint(id, "Home", Level.f_46428_, AT, 0xFF123456, WaypointIcon.HOME, named.createdAt()), named);
        assertEquals(0xFF123456, anchor(AT).getColor());
        assertEquals("Home", ClientWaypointStore.byId(id).orElseThrow().name());

        // Sent while standing at x 70, the rename to "Far" changes nothing, as the later equality
        // with named shows.
        player.m_6034_(70, 65, 3);
        ModNetwork.sendToServer(new CreateWaypointPacket(AT, "Far", 0, WaypointIcon.HOME));
        player.m_6034_(0.5, 65, 0.5);
        ServerPlayer bob = join("Bob");
        BlockPos bobs = new BlockPos(-5, 65, -5);
        useOn(bob, staff(1), bobs.m_7495_());
        Waypoint bobWp = only(bob);
        // The client player's create, edit and delete requests against Bob's anchor and waypoint
        // all leave Bob's waypoint and block untouched.
        ModNetwork.sendToServer(new CreateWaypointPacket(bobs, "Mine", 0, WaypointIcon.MINE));
        ModNetwork.sendToServer(new EditWaypointPacket(bobWp.id(), "Mine", 0, WaypointIcon.MINE));
        ModNetwork.sendToServer(new DeleteWaypointPacket(bobWp.id()));
        assertEquals(named, only(player));
        assertEquals(bobWp, only(bob));
        assertTrue(level.m_8055_(bobs).m_60713_(ModBlocks.RETURN_ANCHOR.get()));

        // An edit applies the same change as withMeta, and the anchor's colour follows it.
        ModNetwork.sendToServer(new EditWaypointPacket(id, "Cave", Waypoint.PALETTE[2], WaypointIcon.SKULL));
        assertEquals(named.withMeta("Cave", Waypoint.PALETTE[2], WaypointIcon.SKULL), only(player));
        assertEquals(Waypoint.PALETTE[2], anchor(AT).getColor());
        // Deleting removes the waypoint, the anchor block and the client store entry.
        ModNetwork.sendToServer(new DeleteWaypointPacket(id));
        assertEquals(0, data(player).count());
        assertTrue(level.m_8055_(AT).m_60713_(Blocks.AIR));
        assertTrue(ClientWaypointStore.all().isEmpty());
    }

    @Test
    void staffOpensFieldMap() {
        ItemStack staff = staff(1);
        use(player, staff);
        // Without sneaking, using the staff in the air only gives the hint.
        assertEquals("Use the staff on solid ground to set an anchor; sneak to open the map.", lastMessage(player));
        player.setShiftKeyDown(true);
        use(player, staff);
        // Sneaking with no table is denied on the client and opens no screen.
        assertEquals("You need a Spirit Table first.", lastMessage(mc.f_91074_));
        assertNull(mc.screen);

        player.setShiftKeyDown(false);
        boundTable(player, T);
        player.setShiftKeyDown(true);
        // While a ritual is active the staff opens nothing.
        TeleportRitual.start(player, Level.f_46428_, player.m_20182_(), 0, 0, null, false);
        use(player, staff);
        assertNull(mc.screen);
        TeleportRitual.abort(server, player.m_20148_(), DenyReason.COMBAT_LOCK);
        use(player, staff);
        // Once the ritual is aborted the field map opens, and the staff gets a 20-tick cooldown.
        assertEquals(MapContext.FIELD, field(mc.screen, "context"));
        assertEquals(20, player.m_36335_().getRemaining(ModItems.RETURN_STAFF.get()));
        mc.m_91152_(null);
        int messages = player.getMessages().size();
        // During that cooldown the staff opens no screen and sends no message.
        use(player, staff);
        assertNull(mc.screen);
        assertEquals(messages, player.getMessages().size());

        // With nothing picked, the field map's Jump goes back to the table.
        tick(20);
        // 64 essence is more than enough for the jump back to the table.
        player.m_150109_().m_36054_(new ItemStack(ModItems.SPIRIT_ESSENCE.get(), 64));
        use(player, staff);
        mc.renderGui(0, 0, 0);
        // A single render runs before the click at (400, 250); the click closes the screen and
        // starts a ritual.
        mc.screen.m_6375_(400, 250, 0);
        assertNull(mc.screen);
        assertTrue(TeleportRitual.isActive(player.m_20148_()));
    }
}
