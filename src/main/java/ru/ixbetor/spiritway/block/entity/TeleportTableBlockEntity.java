/*
 * Keeps a table's owner and its spirit's id, and on the server summons the spirit again whenever
 * it cannot be found. serverTick counts ticks and, every SPIRIT_CHECK_INTERVAL ticks, calls
 * findSpirit for a table that passes the BOUND check and has an owner. findSpirit tries the cached
 * spiritId first, then scans near the table, and caches whatever it finds. bindSpirit records the
 * owner and sets BOUND on the block state, which is what lets serverTick act; dissolveSpirit
 * removes the spirit and forgets its id. Both ids are saved under the Owner and Spirit tag keys,
 * and that same tag is what clients receive.
 */
package ru.ixbetor.spiritway.block.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.block.TeleportTableBlock;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.registry.ModBlockEntities;

/**
 * Spirit Table block entity.
 *
 * It only keeps the bound owner and a cached reference to the summoned spirit.
 * On the server the table periodically ensures a bound spirit exists near itself.
 */
public class TeleportTableBlockEntity extends BlockEntity {
    /**
     * Number of ticks between spirit checks: with 40, a check happens when timer reaches 40, 80,
     * 120 and so on.
     */
    private static final int SPIRIT_CHECK_INTERVAL = 40;

    @Nullable private UUID owner;
    @Nullable private UUID spiritId;
    /**
     * Not saved to the tag, so after a reload counting restarts from 0 and the first check comes a
     * full interval later.
     */
    private int timer;

    public TeleportTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIRIT_TABLE.get(), pos, state);
    }

    // === Server tick ===

    public static void serverTick(Level level, BlockPos pos, BlockState state, TeleportTableBlockEntity table) {
        if (!(level instanceof ServerLevel server)) return;
        // Unbound tables skip everything, including the timer increment, so the timer advances
        // only while the BOUND check passes.
        if (!state.m_61143_(TeleportTableBlock.BOUND)) return;

        table.timer++;
        if (table.timer % SPIRIT_CHECK_INTERVAL != 0) return;
        // The timer advances even without an owner, but no summon is tried until one is set.
        if (table.owner == null) return;

        if (table.findSpirit(server) == null) {
            SpiritEntity spirit = SpiritEntity.summon(server, pos, table.owner);
            // A failed summon leaves spiritId unchanged, and the next check, SPIRIT_CHECK_INTERVAL
            // ticks later, tries again.
            if (spirit != null) {
                table.spiritId = spirit.m_20148_();
                table.m_6596_();
            }
        }
    }

    /** Finds the bound spirit near the table — by cached id or by table position. */
    @Nullable
    public SpiritEntity findSpirit(ServerLevel level) {
        if (spiritId != null) {
            Entity entity = level.m_8791_(spiritId);
            // A cached id whose entity is missing or fails the m_6084_ check falls through to the
            // area scan rather than returning null.
            if (entity instanceof SpiritEntity spirit && spirit.m_6084_()) return spirit;
        }
        AABB box = new AABB(f_58858_).m_82400_(4);
        // Matches only spirits whose getTablePos equals this table's position, so a spirit
        // belonging to another table in the box is ignored.
        List<SpiritEntity> found = level.m_6443_(
                SpiritEntity.class, box,
                s -> s.m_6084_() && s.getTablePos().equals(f_58858_));
        if (found.isEmpty()) return null;
        // When several spirits match, the first in the returned list is used and its id replaces
        // the cache.
        SpiritEntity spirit = found.get(0);
        this.spiritId = spirit.m_20148_();
        m_6596_();
        return spirit;
    }

    // === Binding ===

    /** Summons a spirit and binds the table to {@code ownerId}. */
    public void bindSpirit(ServerLevel level, UUID ownerId) {
        this.owner = ownerId;
        // The owner is stored even if summoning returns null, and BOUND is still set, so
        // serverTick retries the summon later.
        SpiritEntity spirit = SpiritEntity.summon(level, f_58858_, ownerId);
        if (spirit != null) {
            this.spiritId = spirit.m_20148_();
        }
        m_6596_();
        level.m_7731_(f_58858_, m_58900_().m_61124_(TeleportTableBlock.BOUND, true), 3);
    }

    /** Banishes the bound spirit. */
    public void dissolveSpirit(ServerLevel level) {
        SpiritEntity spirit = findSpirit(level);
        if (spirit != null) spirit.dissolve();
        // The id is cleared even when no spirit was found; owner and the block state are left as
        // they were.
        this.spiritId = null;
    }

    @Nullable
    public UUID getOwner() {
        return owner;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    public boolean isOwner(UUID id) {
        // A table with no owner matches no id.
        return owner != null && owner.equals(id);
    }

    // === Persistence ===

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Null ids write no key at all, and loading treats a missing key as null.
        if (owner != null) tag.m_128362_("Owner", owner);
        if (spiritId != null) tag.m_128362_("Spirit", spiritId);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key sets the field to null rather than keeping the old value, so loading a tag
        // without Owner clears any previous owner.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        spiritId = tag.m_128403_("Spirit") ? tag.m_128342_("Spirit") : null;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The client gets the same Owner and Spirit keys that are saved to disk.
        m_183515_(tag);
        return tag;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
