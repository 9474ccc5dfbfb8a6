/*
 * Pins down the order in which teleport requests are refused, and the rules that pick cost,
 * landing spot and ritual timing. The order tests each start from a state that fails several
 * checks, then remove one cause at a time, so each message shows which check runs next. They wait
 * 20 ticks between requests because the request throttle refuses anything sooner. The remaining
 * tests call TeleportCost and SafeLandingFinder directly or run a short ritual.
 */
package ru.ixbetor.spiritway.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.network.TeleportRequestPacket;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;

class TeleportRulesTest extends RitualTestBase {
    /**
     * Tests change these settings in place through CFG.
     */
    static final SpiritWayConfig.Common CFG = SpiritWayConfig.COMMON;

    /**
     * A free jump in FIELD context to the table's own block; in the gate checks only which gate
     * fails matters, not the destination.
     */
    String toTable() {
        return free(TABLE, MapContext.FIELD);
    }

    @Test
    void gateChecksComeFirstInTheirOrder() {
        standAtHome();
        player.startRiding(join("Bob"));
        assertEquals("Dismount before you travel.", toTable());
        // The immediate retry is refused by the throttle, which WaypointRulesTest shows needs a
        // 20-tick gap, so every later request waits 20 ticks first.
        assertEquals("Not so fast.", toTable());
        tick(20);
        player.stopRiding();
        player.m_6469_(player.damageSources().generic(), 1);
        // The table check reports before the combat check, since the player was just hurt.
        assertEquals("You need a Spirit Table first.", toTable());
        boundTable();
        tick(20);
        // After binding, the lock from the earlier damage still holds; the following 100 ticks
        // clear it.
        assertEquals("You cannot travel while fighting.", toTable());
        tick(100);
        give(ModItems.SPIRIT_ESSENCE.get(), 10);
        assertEquals("", toTable());
        tick(20);
        player.startRiding(join("Carol"));
        // Riding again now reports the running ritual, so that check comes before the dismount
        // check.
        assertEquals("A ritual is already under way.", toTable());
        player.stopRiding();
        tick(100);
        assertEquals("The spirits need rest: wait 7 s.", toTable());
    }

    @Test
    void destinationChecksInTheirOrder() {
        standAtHome();
        // A table placed without a knife is recorded as the player's but has no spirit, which the
        // "No spirit" denial further down relies on.
        useOn(player, new ItemStack(ModBlocks.SPIRIT_TABLE.get()), TABLE.m_7495_());
        // An unknown waypoint id is refused first, before any config-driven check.
        assertEquals("That waypoint no longer exists.", send(TeleportRequestPacket.toWaypoint(UUID.randomUUID(), MapContext.TABLE)));
        CFG.dimensionBlacklist.set(List.of("minecraft:overworld"));
        CFG.allowFreeJump.set(false);
        tick(20);
        // With free jumps off, that denial comes before the exploration and blacklist checks.
        assertEquals("Free jumps are not possible here.", free(FAR, MapContext.TABLE));
        CFG.allowFreeJump.set(true);
        tick(20);
        // FIELD context refuses free jumps even when they are allowed.
        assertEquals("Free jumps are not possible here.", free(FAR, MapContext.FIELD));
        tick(20);
        // Exploration is checked before the dimension blacklist.
        assertEquals("You have not explored that place.", free(FAR, MapContext.TABLE));
        player.trackChunk(new ChunkPos(FAR));
        tick(20);
        assertEquals("Spirits cannot travel in that dimension.", free(FAR, MapContext.TABLE));
        CFG.dimensionBlacklist.set(List.of());
        CFG.allowCrossDimension.set(false);
        tick(20);
        assertEquals("Travel between dimensions is disabled.",
                send(TeleportRequestPacket.toWaypoint(waypoint(Level.f_46429_, FAR), MapContext.TABLE)));
        CFG.allowCrossDimension.set(true);
        // An unregistered dimension key gets the same answer as a blacklisted one.
        ResourceKey<Level> gone = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spiritway", "gone"));
        tick(20);
        assertEquals("Spirits cannot travel in that dimension.",
                send(TeleportRequestPacket.toWaypoint(waypoint(gone, FAR), MapContext.TABLE)));
        // A border 60 wide leaves FAR at x 40 outside; 1000 takes it back in.
        level.m_6857_().setSize(60);
        tick(20);
        assertEquals("That place lies beyond the world border.", free(FAR, MapContext.TABLE));
        level.m_6857_().setSize(1000);
        tick(20);
        // The spirit check comes after the border check and applies to TABLE context.
        assertEquals("No spirit is bound to the table.", free(FAR, MapContext.TABLE));
        tick(20);
        // In FIELD context no spirit is needed, and FAR has no floor in this test, so the request
        // is denied for lack of a landing spot.
        assertEquals("There is no safe place there.",
                send(TeleportRequestPacket.toWaypoint(waypoint(Level.f_46428_, FAR), MapContext.FIELD)));
    }

    @Test
    void tooLittleEssenceDeniesAndTakesNothingWhileCreativePaysNothing() {
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 1);
        // One essence against a cost of 2 is refused with nothing taken and no ritual started.
        assertEquals("Not enough Spirit Essence: this jump needs 2.", jump());
        assertEquals(1, essence());
        assertFalse(TeleportRitual.isActive(player.m_20148_()));

        // With f_35937_ set the jump starts while essence stays at 1, and the abort by damage adds
        // no refund.
        player.m_150110_().f_35937_ = true;
        tick(20);
        assertEquals("", jump());
        assertTrue(TeleportRitual.isActive(player.m_20148_()));
        player.m_6469_(player.damageSources().generic(), 1);
        assertEquals(1, essence());
    }

    @Test
    void crossDimensionJumpLandsUnderTheNetherCeiling() {
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 5);
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        nether.m_7731_(new BlockPos(0, 40, 0), Blocks.STONE.m_49966_(), 3);
        nether.m_7731_(new BlockPos(0, 127, 0), Blocks.STONE.m_49966_(), 3);
        // 5 essence pay for the jump to the nether, and the landing ends on the stone at y 40
        // under the stone ceiling at y 127, not at the requested y 100.
        assertEquals("", send(TeleportRequestPacket.toWaypoint(waypoint(Level.f_46429_, new BlockPos(0, 100, 0)), MapContext.TABLE)));
        assertEquals(0, essence());
        run(120);
        assertEquals(nether, player.m_9236_());
        assertEquals(new Vec3(0.5, 41, 0.5), player.m_20182_());
    }

    @Test
    void shortRitualKeepsItsPhaseBoundaries() {
        // With a 40-tick ritual the stages begin at ticks 0, 7, 21, 23 and 40.
        CFG.ritualDurationTicks.set(40);
        boundTable();
        give(ModItems.SPIRIT_ESSENCE.get(), 2);
        jump();
        run(40);
        assertEquals(Map.of(RitualStage.GATHER, 0, RitualStage.RISE, 7, RitualStage.FLASH, 21,
                RitualStage.ARRIVE, 23, RitualStage.END, 40), stages);
        // Heights after ticks 6, 13, 20, 22 and 23: still on the ground just before the rise, 67
        // partway up, 70 at the top and through the flash, then 64 on arrival.
        assertEquals(List.of(64.0, 67.0, 70.0, 70.0, 64.0), List.of(ys.get(6), ys.get(13), ys.get(20), ys.get(22), ys.get(23)));
    }

    @Test
    void landingInOpenSkySkipsDeadlyFloorsAndMayFindNothing() {
        BlockPos target = new BlockPos(0, 64, 0);
        // With an f_50450_ block under the target, the finder moves to the stone column at x 1, so
        // that block is not taken as a floor.
        level.m_7731_(target.m_7495_(), Blocks.f_50450_.m_49966_(), 3);
        level.m_7731_(new BlockPos(1, 63, 0), Blocks.STONE.m_49966_(), 3);
        assertEquals(new Vec3(1.5, 64, 0.5), SafeLandingFinder.find(level, target));
        level.m_7731_(target.m_7495_(), Blocks.STONE.m_49966_(), 3);
        assertEquals(new Vec3(0.5, 64, 0.5), SafeLandingFinder.find(level, target));
        // An f_50083_ block in the target space also sends the finder to the neighbouring column.
        level.m_7731_(target, Blocks.f_50083_.m_49966_(), 3);
        assertEquals(new Vec3(1.5, 64, 0.5), SafeLandingFinder.find(level, target));
        // With no floor near (100, 64, 100) the finder returns null.
        assertNull(SafeLandingFinder.find(level, new BlockPos(100, 64, 100)));
    }

    @Test
    void costGrowsWithDistanceAndMultipliersThenRoundsUp() {
        BlockPos near = new BlockPos(10, 64, 0);
        BlockPos far = new BlockPos(1000, 64, 0);
        // In these figures FIELD doubles the TABLE cost (6 against 3, 18 against 9), free raises
        // it (2 to 4, 3 to 9), and the nether target gives 5 where the overworld gives 3.
        assertEquals(2, cost(Level.f_46428_, near, MapContext.TABLE, false));
        assertEquals(3, cost(Level.f_46428_, far, MapContext.TABLE, false));
        assertEquals(4, cost(Level.f_46428_, near, MapContext.TABLE, true));
        assertEquals(9, cost(Level.f_46428_, far, MapContext.TABLE, true));
        assertEquals(6, cost(Level.f_46428_, far, MapContext.FIELD, false));
        assertEquals(18, cost(Level.f_46428_, far, MapContext.FIELD, true));
        assertEquals(5, cost(Level.f_46429_, far, MapContext.TABLE, false));
        assertEquals(10, cost(Level.f_46429_, far, MapContext.FIELD, true));
    }

    /**
     * Every cost is measured from the overworld position (0.5, 64.5, 0.5).
     */
    static int cost(ResourceKey<Level> to, BlockPos pos, MapContext context, boolean free) {
        return TeleportCost.compute(Level.f_46428_, new Vec3(0.5, 64.5, 0.5), to, pos, context, free);
    }
}
