/*
 * Adds a nullable owner UUID, saved under Owner, to block entities, plus a sync helper. Subclasses
 * call sync after changing their own saved fields. Because the update tag is built by the same
 * save method, every field a subclass writes there also reaches the client.
 */
package ru.ixbetor.spiritway.block.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Block entity с владельцем и синхронизацией с клиентом. Владелец пишется и в
 *  сохранение, и в тег обновления для клиента. */
public abstract class OwnedBlockEntity extends BlockEntity {

    @Nullable
    private UUID owner;

    protected OwnedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Nullable
    public UUID getOwner() {
        return owner;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        // Marks the entity dirty only; callers that need clients to see the new owner must also
        // call sync.
        m_6596_();
    }

    public boolean isOwner(UUID player) {
        // With no owner this is false for every player.
        return owner != null && owner.equals(player);
    }

    /** Помечает изменение и просит клиента перерисовать блок. */
    protected void sync() {
        m_6596_();
        if (f_58857_ != null) {
            // Flag 3 notifies neighbours and sends the update to clients. Old and new state are
            // the same, so only the block entity data changes.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key reads as null, clearing any owner held before the load.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // Reuses the save path, so the client receives the owner and every subclass field.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
