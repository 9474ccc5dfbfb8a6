package ru.ixbetor.spiritway.access;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.block.entity.OwnedBlockEntity;
import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.registry.ModBlocks;

/** Единое решение «чей это блок» и «можно ли взаимодействовать»: владелец всегда хозяин сам. */
public final class ProtectionRules {

    private ProtectionRules() {}

    /** Игрок в креативе или с правами оператора (уровень 2) ломает любое. */
    public static boolean bypass(Player player) {
        return (player.m_150110_().f_35937_ || player.m_20310_(2));
    }

    /**
     * A null owner means the block belongs to nobody, and owners always pass. Anyone else needs a
     * grant from SpiritAccessData. With no server, a non-owner is always refused.
     */
    public static boolean mayUse(Player player, @Nullable UUID owner) {
        if (owner == null || owner.equals(player.m_20148_())) {
            return true;
        }
        MinecraftServer server = player.m_20194_();
        return server != null && SpiritAccessData.get(server).allows(owner, player.m_20148_());
    }

    /**
     * Breaking allows everything using allows, plus the bypass.
     */
    public static boolean mayBreak(Player player, @Nullable UUID owner) {
        return bypass(player) || mayUse(player, owner);
    }

    /** Владелец из BE блока; owner == null — блок не «личный», любой может взаимодействовать. */
    @Nullable
    public static UUID ownerAt(BlockGetter level, BlockPos pos) {
        // The first matching type wins. A block entity of any other type reports no owner.
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ReturnAnchorBlockEntity anchor) {
            return anchor.getOwner();
        }
        if (be instanceof TeleportTableBlockEntity table) {
            return table.getOwner();
        }
        if (be instanceof OwnedBlockEntity owned) {
            return owned.getOwner();
        }
        return null;
    }

    /** Блок из семейства наших — его владельца должна спрашивать защита. */
    public static boolean isSpiritBlock(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModBlocks.RETURN_ANCHOR.get())
                || state.m_60713_(ModBlocks.SPIRIT_TABLE.get())
                || state.m_60713_(ModBlocks.SPIRIT_TRAP.get())
                || state.m_60713_(ModBlocks.SPIRIT_JAR.get());
    }

    /** Блок защищён, если он сам наш или прямо над ним стоит наш блок. */
    public static boolean isProtected(BlockGetter level, BlockPos pos) {
        // Also covers the block a spirit block stands on, so its support can't be removed from
        // under it.
        return isSpiritBlock(level, pos) || isSpiritBlock(level, pos.m_7494_());
    }

    /** Владелец самого блока, иначе владелец блока над ним. */
    @Nullable
    public static UUID protectorOf(BlockGetter level, BlockPos pos) {
        // The block's own owner takes precedence. Null from both positions means nobody guards the
        // position.
        UUID here = ownerAt(level, pos);
        return here != null ? here : ownerAt(level, pos.m_7494_());
    }
}
