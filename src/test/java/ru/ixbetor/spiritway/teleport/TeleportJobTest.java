/*
 * Follows whole teleport rituals from request to landing. The tests check stage order, height, the
 * final position, the anchor placed on arrival, the essence charged and refunded, fall immunity
 * after arrival, and clean-up when the server stops. Refund timing is tested around ARRIVE: damage
 * or logout before the warp gives the essence back, and after the warp it does not.
 */
package ru.ixbetor.spiritway.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import ru.ixbetor.spiritway.client.ClientRitualState;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;

class TeleportJobTest extends RitualTestBase {
    @Test
    void freeJumpRunsTheRitualAndPlacesAnAnchor() {
        boundTable();
        floor(level, 40, 0);
        give(ModItems.SPIRIT_ESSENCE.get(), 10);
        give(ModItems.RETURN_STAFF.get(), 1);
        // Marking FAR's chunk as explored is required for a free jump; TeleportRulesTest shows an
        // unexplored target is refused.
        player.trackChunk(new ChunkPos(FAR));

        assertEquals("", free(FAR, MapContext.TABLE));
        // 10 - 6 = 4 remain… the free jump from the table costs 4 of the 10 essence, twice the 2 a
        // waypoint jump to FAR costs.
        assertEquals(6, essence());
        run(120);

        assertEquals(List.of(RitualStage.GATHER, RitualStage.RISE, RitualStage.FLASH, RitualStage.ARRIVE, RitualStage.END),
                List.copyOf(stages.keySet()));
        // The highest recorded y is 70, six blocks above the starting 64, reached during the rise.
        assertEquals(70.0, ys.stream().mapToDouble(Double::doubleValue).max().getAsDouble());
        assertEquals(new Vec3(40.5, 64, 0.5), player.m_20182_());
        assertFalse(player.m_20068_());
        assertEquals(130, WaypointCapability.require(player).remainingCooldown(level.m_46467_()));
        assertTrue(level.m_8055_(FAR).m_60713_(ModBlocks.RETURN_ANCHOR.get()));
        assertTrue(WaypointCapability.require(player).byPosition(Level.f_46428_, FAR).isPresent());
        // Carrying a return staff makes arrival place an anchor and its waypoint at the landing
        // spot, using up the staff.
        assertTrue(player.m_150109_().f_35974_.stream().noneMatch(s -> s.m_150930_(ModItems.RETURN_STAFF.get())));
    }

    @Test
    void hurtAbortsTheRitualAndLogoutRefundsAtNextLogin() {
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 10);
        jump();
        // The waypoint jump to FAR costs 2 of the 10 essence.
        assertEquals(8, essence());
        run(30);
        // Damage 30 ticks in, before the warp, aborts the ritual and refunds the 2 essence at
        // once.
        player.m_6469_(player.damageSources().generic(), 1);

        assertFalse(TeleportRitual.isActive(player.m_20148_()));
        assertEquals(RitualStage.ABORT, ClientRitualState.stage());
        assertEquals("You cannot travel while fighting.", lastMessage(mc.f_91074_));
        assertFalse(player.m_20068_());
        assertEquals(10, essence());

        // 100 ticks outlast the combat lock, which WaypointRulesTest shows spans 100 ticks after
        // damage.
        tick(100);
        jump();
        assertEquals(8, essence());
        GameProfile profile = player.m_36316_();
        mc.leaveWorld();
        tick(1);
        player = mc.joinWorld(server, profile);
        // After rejoining, the player's essence count is 2, the cost of the ritual left before the
        // warp; compare 0 in the no-refund case below.
        assertEquals(2, essence());
    }

    @Test
    void noRefundOnceTheWarpHasHappened() {
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 10);
        jump();
        runTo(RitualStage.ARRIVE);
        // Once ARRIVE is reached the warp has happened, so this damage refunds nothing and essence
        // stays at 8.
        player.m_6469_(player.damageSources().generic(), 1);
        assertEquals(8, essence());

        tick(200);
        jump();
        assertEquals(6, essence());
        // Clearing stages makes runTo wait for this ritual's ARRIVE instead of returning at once
        // on the first ritual's entry.
        stages.clear();
        runTo(RitualStage.ARRIVE);
        GameProfile profile = player.m_36316_();
        mc.leaveWorld();
        tick(1);
        player = mc.joinWorld(server, profile);
        assertEquals(0, essence());
    }

    @Test
    void fallDamageIsForgivenForSixtyTicksAfterArrival() {
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 2);
        jump();
        runTo(RitualStage.ARRIVE);
        // m_142535_ returns false both at arrival and 60 ticks later, and true one tick after
        // that.
        assertFalse(player.m_142535_(10, 1, player.damageSources().fall()));
        tick(60);
        assertFalse(player.m_142535_(10, 1, player.damageSources().fall()));
        tick(1);
        assertTrue(player.m_142535_(10, 1, player.damageSources().fall()));
    }

    @Test
    void serverStopClearsRitualsAndFallImmunity() {
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 2);
        jump();
        runTo(RitualStage.ARRIVE);
        // At ARRIVE the ritual still counts as active and immunity is on; stopping the server
        // clears both.
        assertTrue(TeleportRitual.isActive(player.m_20148_()) && TeleportRitual.hasFallImmunity(player));
        server.stopServer();
        assertFalse(TeleportRitual.isActive(player.m_20148_()));
        assertFalse(TeleportRitual.hasFallImmunity(player));
    }
}
