/*
 * Drives the access feature end to end through commands, the access screen and a guest's use of a
 * host's waypoints. Results are read both from chat replies and from the client stores that the
 * server keeps in sync. The command test covers name suggestions, case-insensitive names and each
 * refusal message. The screen test draws the guest panel and clicks its rows, and the last test
 * checks that a guest sees a host's points as read-only and can start a teleport to one of them.
 */
package ru.ixbetor.spiritway.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import ru.ixbetor.spiritway.client.ClientAccessStore;
import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.client.screen.SpiritAccessScreen;
import ru.ixbetor.spiritway.client.screen.SpiritMapScreen;
import ru.ixbetor.spiritway.teleport.TeleportRitual;
import ru.ixbetor.spiritway.waypoint.Waypoint;

class AccessJobsTest extends SpiritWorldTest {

    static List<String> names(List<ClientAccessStore.Entry> entries) {
        return entries.stream().map(ClientAccessStore.Entry::name).toList();
    }

    @Test
    void accessCommandGrantsRevokesAndSuggests() throws Exception {
        ServerPlayer bob = join("Bob");
        // Carol joins and is removed at once, so she is known to the server but offline. The
        // suggestions below still list her, and they list the sender too.
        server.m_6846_().remove(join("Carol"));
        assertEquals(List.of("Alice", "Bob", "Carol"), suggest(player, "spiritway access add "));
        assertEquals(List.of("Carol"), suggest(player, "spiritway access add c"));

        // The lower-case name resolves to Bob, and the grant reaches Alice's client store with no
        // extra call.
        assertEquals("Bob may now travel your spirit ways.", said(run(player, "spiritway access add bob")));
        assertEquals(List.of("Bob"), names(ClientAccessStore.guests()));
        // When Bob grants Alice, Bob becomes one of Alice's hosts on her client.
        run(bob, "spiritway access add Alice");
        assertEquals(List.of("Bob"), names(ClientAccessStore.hosts()));
        assertEquals(List.of("Bob"), suggest(player, "spiritway access remove "));

        assertEquals("Unknown player: Zed", said(run(player, "spiritway access add Zed")));
        assertEquals("You cannot share access with yourself.", said(run(player, "spiritway access add alice")));
        assertEquals("Bob already has access.", said(run(player, "spiritway access add Bob")));
        assertEquals("Carol has no access.", said(run(player, "spiritway access remove carol")));
        // Carol is offline here, yet the grant succeeds.
        assertEquals("Carol may now travel your spirit ways.", said(run(player, "spiritway access add carol")));
        assertEquals("Bob may no longer travel your spirit ways.", said(run(player, "spiritway access remove Bob")));
        assertEquals(List.of("Carol"), names(ClientAccessStore.guests()));
        assertEquals("Your guests: Carol\nYou are a guest of: Bob", said(run(player, "spiritway access list")));
    }

    /** The texts of the guest panel's row i (name and state). */
    static String row(GuiGraphics g, int i) {
        // Guest rows are drawn at y = 52 + 20 * i, left of x 290, so row 0 is at y 52 and row 1 at
        // y 72. Texts from x 290 onward belong to the hosts column.
        return String.join(" ", g.texts().stream().filter(t -> t.y() == 52 + 20 * i && t.x() < 290)
                .map(GuiGraphics.Text::text).toList());
    }

    GuiGraphics draw() {
        GuiGraphics g = new GuiGraphics();
        mc.screen.m_88315_(g, 0, 0, 0);
        return g;
    }

    @Test
    void accessScreenTogglesTrustByClick() throws Exception {
        run(join("Bob"), "spiritway access add Alice");
        join("Carol");
        mc.m_91152_(new SpiritAccessScreen(null));
        GuiGraphics g = draw();
        assertEquals("Bob No access", row(g, 0));
        assertEquals("Carol No access", row(g, 1));
        assertEquals(List.of("You are a guest of", "Bob"),
                g.texts().stream().filter(t -> t.x() >= 290).map(GuiGraphics.Text::text).toList());

        // A click at y 70 lands on row 1 (Carol) and grants her access. The redraw then shows her
        // in row 0, so rows with access are listed first.
        mc.screen.m_6375_(50, 70, 0);
        assertEquals(List.of("Carol"), names(ClientAccessStore.guests()));
        assertEquals("Carol may now travel your spirit ways.", lastMessage(player));
        g = draw();
        assertEquals("Carol Access", row(g, 0));
        // Clicking row 0 now revokes Carol's access, and she moves back to row 1.
        mc.screen.m_6375_(50, 50, 0);
        assertEquals(List.of(), ClientAccessStore.guests());
        assertEquals("Carol No access", row(draw(), 1));
    }

    @Test
    void guestSeesAndUsesHostPoints() throws Exception {
        ServerPlayer bob = join("Bob");
        BlockPos table = table(bob, 4, 4);
        anchor(bob, 20, 0);
        run(bob, "spiritway access add Alice");

        List<Waypoint> all = ClientWaypointStore.all();
        // The anchor is named by its coordinates and the table by its owner. Every shared point is
        // read-only for the guest.
        assertEquals(List.of("20, 65, 0", "Table of Bob"), all.stream().map(Waypoint::name).toList());
        assertTrue(all.stream().allMatch(ClientWaypointStore::isReadOnly));
        assertEquals(table, all.get(1).pos());

        player.setShiftKeyDown(true);
        use(player, item("return_staff"));
        assertInstanceOf(SpiritMapScreen.class, mc.screen);
        player.setShiftKeyDown(false);
        mc.m_91152_(null);

        // Using Bob's table with an empty hand opens the map for a guest, and the SpiritMapScreen
        // cast below depends on that.
        useOn(player, ItemStack.f_41583_, table);
        assertEquals("You use this table as a guest.", lastMessage(player));
        player.m_150110_().f_35937_ = true;
        ((SpiritMapScreen) mc.screen).travelTo(all.get(0));
        assertTrue(TeleportRitual.isActive(player.m_20148_()));
    }
}
