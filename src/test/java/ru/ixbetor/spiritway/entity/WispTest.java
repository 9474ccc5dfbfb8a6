/*
 * Tests the wisp: spawning from an egg, its spawn-placement rules, the timed manifestation and its
 * fade, the sounds it plays, and which damage it accepts. Helpers spawn a wisp on a stone block at
 * the player's height. They then tick the whole server until the wisp manifests or a tick limit
 * runs out.
 */
package ru.ixbetor.spiritway.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.registry.ModSounds;

class WispTest extends ModTest {
    private WispEntity spawnWisp(int x, int z) {
        BlockPos ground = new BlockPos(x, (int) player.m_20186_(), z);
        level.m_7731_(ground, Blocks.STONE.m_49966_(), 3);
        useOn(player, new ItemStack(ModEntities.WISP_SPAWN_EGG.get()), ground);
        // Takes the first wisp within two blocks of the clicked stone. get(0) throws if the egg
        // spawned none there.
        return level.m_6443_(WispEntity.class, new AABB(ground).m_82400_(2), e -> true).get(0);
    }

    private boolean manifestsWithin(WispEntity wisp, int ticks) {
        // Ticks the whole server, so every other entity advances too, and stops as soon as this
        // wisp manifests.
        for (int i = 0; i < ticks && !wisp.isManifesting(); i++) server.tickServer();
        return wisp.isManifesting();
    }

    private boolean spawnRule(MobSpawnType type, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(ModEntities.WISP.get(), level, type, pos, level.f_46441_);
    }

    @Test
    void wispSpawnsManifestsFadesAndResistsHarm() {
        WispEntity wisp = spawnWisp(4, 0);
        assertTrue(spawnRule(MobSpawnType.NATURAL, wisp.m_20183_()));
        assertTrue(manifestsWithin(wisp, 40_000));
        assertEquals(90, wisp.manifestTicks());
        assertEquals(0f, wisp.manifestAlpha(0));
        // Cumulative ticks 10, 45, 80 and 90 of the 90-tick manifestation give alpha 0.5, 1, 0.5
        // and 0. This fits a 20-tick fade in, full visibility, and a 20-tick fade out.
        float[] alphas = {0.5f, 1f, 0.5f, 0f};
        int[] steps = {10, 35, 35, 10};
        for (int i = 0; i < 4; i++) {
            tick(steps[i]);
            assertEquals(alphas[i], wisp.manifestAlpha(0), 1e-6);
        }
        assertFalse(wisp.isManifesting());
        assertTrue(level.playedSounds().contains(ModSounds.WISP_AMBIENT.get()));

        DamageSources damage = wisp.damageSources();
        // Generic and fall damage are refused, and health stays at 6. Only genericKill gets
        // through, and 10 more of it kills the wisp.
        assertFalse(wisp.m_6469_(damage.generic(), 3));
        assertFalse(wisp.m_142535_(30, 1, damage.fall()));
        assertEquals(6f, wisp.getHealth());
        assertTrue(wisp.m_6469_(damage.genericKill(), 1));
        assertTrue(level.playedSounds().contains(ModSounds.WISP_HURT.get()));
        wisp.m_6469_(damage.genericKill(), 10);
        assertFalse(wisp.m_6084_());
        assertTrue(level.playedSounds().contains(ModSounds.WISP_DEATH.get()));
    }

    @Test
    void naturalSpawnsAreRefusedInFluidOnly() {
        BlockPos pos = new BlockPos(5, 70, 5);
        level.m_7731_(pos, Blocks.WATER.m_49966_(), 3);
        // Natural spawning is refused in water, while spawner and egg spawning are allowed at the
        // same spot.
        assertFalse(spawnRule(MobSpawnType.NATURAL, pos));
        assertTrue(spawnRule(MobSpawnType.SPAWNER, pos));
        assertTrue(spawnRule(MobSpawnType.SPAWN_EGG, pos));
    }

    @Test
    void wispManifestsOnlyToASeeingPlayerWithin20() {
        // far sits 24 blocks away on the x axis. walled is 6 blocks away on z, behind a stone wall
        // at z = 3 that spans x -2 to 2 and runs from 2 below to 4 above the player's feet.
        WispEntity far = spawnWisp(24, 0);
        WispEntity walled = spawnWisp(0, 6);
        for (int x = -2; x <= 2; x++)
            for (int y = -2; y <= 4; y++) level.m_7731_(new BlockPos(x, (int) player.m_20186_() + y, 3), Blocks.STONE.m_49966_(), 3);
        // || skips the walled check only if far manifests. Otherwise the 12000 server ticks run
        // for both wisps at the same time.
        assertFalse(manifestsWithin(far, 12_000) || walled.isManifesting());
    }
}
