/*
 * Accumulates lure points on a trap every SCAN_INTERVAL ticks. The points come from nearby
 * flowers, capped per scan, plus a bonus when a live wisp is within range. On reaching the
 * configured total, the trap sets OCCUPIED and captures the wisp found in that scan, if any. While
 * OCCUPIED is set, ticking stops entirely. Only points are saved; flowers and timer restart at 0
 * after loading.
 */
package ru.ixbetor.spiritway.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.block.FlowerBait;
import ru.ixbetor.spiritway.block.SpiritTrapBlock;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.entity.WispEntity;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.registry.ModSounds;

/** Копит очки цветочной приманки; набрав нужное число, ловушка захлопывается. */
public class SpiritTrapBlockEntity extends OwnedBlockEntity {

    /**
     * Scan period in ticks: one flower check per 20 unoccupied ticks.
     */
    public static final int SCAN_INTERVAL = 20;

    /** Прибавка к очкам за осмотр, если рядом есть живой Дух. */
    private static final int NEARBY_SPIRIT_BONUS = 2;
    /**
     * The search box is the trap's block grown by 8 blocks in every direction.
     */
    private static final double LURE_RANGE = 8.0;

    private int points;
    /** Число цветов рядом при последнем осмотре — чтобы показать это игроку. */
    private int flowers;
    private int timer;

    public SpiritTrapBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIRIT_TRAP.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SpiritTrapBlockEntity trap) {
        if (!(level instanceof ServerLevel sl)) return;
        if (state.m_61143_(SpiritTrapBlock.OCCUPIED)) return;
        // The timer advances only on unoccupied ticks, so an occupied trap pauses the count.
        if (++trap.timer % SCAN_INTERVAL != 0) return;

        trap.flowers = FlowerBait.count(sl, pos);
        // With no flowers nothing is gained, not even the wisp bonus, and the entity is not marked
        // dirty.
        if (trap.flowers == 0) return;

        // Worked example: 5 flowers with a cap of 4 and a live wisp in range give 4 + 2 = 6 points
        // this scan.
        int gain = Math.min(trap.flowers, SpiritWayConfig.COMMON.trapMaxFlowers.get());
        WispEntity lured = trap.nearestSpirit(sl);
        if (lured != null) {
            gain += NEARBY_SPIRIT_BONUS;
        }
        trap.points += gain;

        sl.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5,
                1, 0.10, 0.05, 0.10, 0.0);

        // The trap can close when no wisp was found; it then becomes occupied without capturing
        // anything.
        if (trap.points >= SpiritWayConfig.COMMON.trapPointsNeeded.get()) {
            trap.catchSpirit(sl, pos, state, lured);
        }
        trap.m_6596_();
    }

    private void catchSpirit(ServerLevel level, BlockPos pos, BlockState state, @Nullable WispEntity lured) {
        // Points reset first, so the next fill after the trap is emptied starts from zero.
        points = 0;
        if (lured != null) {
            lured.captureInTrap();
        }
        // Flag 3 sends the OCCUPIED change to clients and neighbours; from now on serverTick
        // returns early.
        level.m_7731_(pos, state.m_61124_(SpiritTrapBlock.OCCUPIED, true), 3);
        level.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5,
                24, 0.3, 0.3, 0.3, 0.02);
        level.m_5594_(null, pos, ModSounds.SPIRIT_SUMMON.get(), SoundSource.BLOCKS, 0.7f, 1.3f);
    }

    @Nullable
    private WispEntity nearestSpirit(ServerLevel level) {
        // Only living wisps count; the first entry of the query is returned, with no sorting by
        // distance here.
        List<WispEntity> found = level.m_6443_(WispEntity.class,
                new AABB(f_58858_).m_82400_(LURE_RANGE), LivingEntity::m_6084_);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Доля накопленной приманки, для индикатора. */
    public float progress() {
        // Worked example: 15 points of 20 needed gives 0.75, and overshoot is capped at 1.
        return Math.min(1f, (float) points / SpiritWayConfig.COMMON.trapPointsNeeded.get());
    }

    /** Число цветов рядом при последнем осмотре — только для подсказки. */
    public int knownFlowers() {
        return flowers;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Points", points);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key reads as 0, so a trap without saved points starts empty.
        points = tag.m_128451_("Points");
    }
}
