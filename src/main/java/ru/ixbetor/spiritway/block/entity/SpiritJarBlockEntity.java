/*
 * Brews essence in a jar over a timed period and keeps finished portions up to a configured
 * maximum. feed starts a brew lasting feedDuration ticks. serverTick emits particles until brewEnd
 * is reached, then adds one portion, plays a sound and refreshes the block's READY property;
 * takeEssence removes portions the same way. brewEnd, brewTotal and stored are saved with the
 * owner. brewProgress turns the remaining time into a 0 to 1 fill for rendering.
 */
package ru.ixbetor.spiritway.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import ru.ixbetor.spiritway.block.FlowerBait;
import ru.ixbetor.spiritway.block.SpiritJarBlock;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.registry.ModSounds;

/**
 * Банка Духа: настаивает эссенцию и хранит её до заданного предела. Цветы подле
 * банки укорачивают настойку; без цветов она просто идёт дольше.
 */
public class SpiritJarBlockEntity extends OwnedBlockEntity {

    /** Мировое время окончания настойки; 0 — банка стоит. */
    private long brewEnd;
    /** Длительность текущей настойки — нужна для расчёта прогресса. */
    private int brewTotal;
    /**
     * Portions ready to take. serverTick's min keeps it within jarMaxEssence, and refreshState
     * keeps READY equal to stored > 0.
     */
    private int stored;

    public SpiritJarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIRIT_JAR.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SpiritJarBlockEntity jar) {
        // An idle jar (brewEnd 0) costs nothing per tick.
        if (!(level instanceof ServerLevel sl) || jar.brewEnd == 0) return;
        long now = level.m_46467_();
        if (now < jar.brewEnd) {
            // While brewing, one particle is emitted every sixth game tick.
            if (now % 6 == 0) {
                sl.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5, 1, 0.15, 0.15, 0.15, 0);
            }
            return;
        }
        // Clearing both fields makes the jar idle again. The portion is capped even if the limit
        // was lowered during the brew.
        jar.brewEnd = 0;
        jar.brewTotal = 0;
        jar.stored = Math.min(SpiritWayConfig.COMMON.jarMaxEssence.get(), jar.stored + 1);
        sl.m_5594_(null, pos, ModSounds.WAYPOINT_ANCHOR.get(), SoundSource.BLOCKS, 0.5f, 1.6f);
        sl.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5,
                8, 0.2, 0.2, 0.2, 0.01);
        jar.refreshState(sl, pos, state);
    }

    /** Длительность настойки сейчас: чем больше цветов рядом (не больше потолка),
     *  тем ближе она к быстрому времени. */
    public int feedDuration() {
        int base = SpiritWayConfig.COMMON.jarFeedTicks.get();
        // The fast time is clamped so it can never exceed the base time, so flowers only shorten a
        // brew.
        int fast = Math.min(base, SpiritWayConfig.COMMON.jarFeedTicksFast.get());
        int cap = SpiritWayConfig.COMMON.jarFlowerCap.get();
        // A jar outside a level cannot count flowers and uses the base time.
        if (f_58857_ == null) return base;
        int flowers = Math.min(FlowerBait.count(f_58857_, f_58858_), cap);
        // Worked example: base 600, fast 200, cap 8 and 3 flowers give 600 - 400 * 3 / 8 = 450
        // ticks; 8 or more flowers give exactly 200.
        return base - (base - fast) * flowers / cap;
    }

    /** Поставить настойку. Возвращает false, если банка уже настаивается, полна или не в мире. */
    public boolean feed() {
        if (isBrewing() || isFull() || f_58857_ == null) return false;
        // At least one tick, so brewEnd always lies ahead and brewTotal is never 0 for a running
        // brew.
        brewTotal = Math.max(1, feedDuration());
        brewEnd = f_58857_.m_46467_() + brewTotal;
        // Syncs so clients get brewEnd and brewTotal for brewProgress.
        sync();
        return true;
    }

    /** Забрать одну порцию готовой эссенции. */
    public boolean takeEssence() {
        if (stored <= 0 || f_58857_ == null) return false;
        stored--;
        // Taking the last portion turns READY off through refreshState.
        refreshState(f_58857_, f_58858_, m_58900_());
        return true;
    }

    private void refreshState(Level level, BlockPos pos, BlockState state) {
        boolean ready = stored > 0;
        // The block state is rewritten only when READY changes; the block entity data is synced
        // either way.
        if (state.m_61143_(SpiritJarBlock.READY) != ready) {
            level.m_7731_(pos, state.m_61124_(SpiritJarBlock.READY, ready), 3);
        }
        sync();
    }

    public boolean isFull() {
        return stored >= SpiritWayConfig.COMMON.jarMaxEssence.get();
    }

    public boolean isBrewing() {
        // Also false once brewEnd has passed but before serverTick has cleared it.
        return brewEnd != 0 && f_58857_ != null && f_58857_.m_46467_() < brewEnd;
    }

    /** Полнота настойки 0..1 для рисунка; с частичным тиком, чтобы шла плавно. */
    public float brewProgress(float partialTick) {
        if (brewTotal <= 0 || brewEnd == 0 || f_58857_ == null) return 0f;
        // Worked example: brewTotal 400, 100 ticks left and partialTick 0.5 give remaining 99.5
        // and a fill of 1 - 99.5 / 400 ≈ 0.751; the clamp keeps late frames at 1.
        float remaining = brewEnd - f_58857_.m_46467_() - partialTick;
        return Mth.m_14036_(1f - remaining / brewTotal, 0f, 1f);
    }

    public int stored() {
        return stored;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("BrewEnd", brewEnd);
        tag.m_128405_("BrewTotal", brewTotal);
        tag.m_128405_("Stored", stored);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read as 0, so a tag without brew data loads as an idle, empty jar.
        brewEnd = tag.m_128454_("BrewEnd");
        brewTotal = tag.m_128451_("BrewTotal");
        stored = tag.m_128451_("Stored");
    }
}
