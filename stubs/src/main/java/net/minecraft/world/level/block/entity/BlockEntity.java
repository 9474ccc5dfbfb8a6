// Stand-in for the host API net.minecraft.world.level.block.entity.BlockEntity; not the host's code.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data of one block, made and dropped by the level together with its block. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    /** The level keeps the entity's state in step with the block's. */
    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    /** Marks the data as changed; the stand-in keeps everything in memory, so nothing more happens. */
    public void m_6596_() {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public void m_142466_(CompoundTag tag) {
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }
}
