/*
 * Keeps a return anchor's owner, linked waypoint UUID and colour, and runs one GeckoLib animation
 * loop named orbit. configure replaces all three values together, marks the entity dirty and sends
 * a block update. Because the update tag comes from the save method, the client receives the
 * values as saved. Owner and waypoint may be null; the colour always has a value.
 */
package ru.ixbetor.spiritway.block.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.registry.ModBlockEntities;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Якорь возврата: хранит владельца, привязанную точку пути и её цвет. */
public class ReturnAnchorBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * One shared animation that starts the orbit loop and repeats it indefinitely.
     */
    private static final RawAnimation ORBIT = RawAnimation.begin().thenLoop("orbit");

    /**
     * Per-instance GeckoLib cache, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private UUID owner;
    /** Точка пути, привязанная к этому якорю. */
    @Nullable
    private UUID waypointId;
    /** Цвет привязанной точки. */
    private int color = 0xFF7BE0FF;

    public ReturnAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RETURN_ANCHOR.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller has no transition time and always continues the orbit loop, so the
        // animation never depends on block state.
        controllers.add(new AnimationController<>(this, "orbit", 0,
                state -> state.setAndContinue(ORBIT)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Nullable
    public UUID getOwner() { return owner; }

    @Nullable
    public UUID getWaypointId() { return waypointId; }

    public int getColor() { return color; }

    public boolean isOwner(UUID player) {
        // With no owner set this is false for every player.
        return owner != null && owner.equals(player);
    }

    public void configure(UUID owner, UUID waypointId, int color) {
        this.owner = owner;
        this.waypointId = waypointId;
        this.color = color;
        m_6596_();
        if (f_58857_ != null) {
            // Flag 3 notifies neighbours and sends the new data to clients.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Null UUIDs are left out of the tag; the colour is always written.
        if (owner != null) tag.m_128362_("Owner", owner);
        if (waypointId != null) tag.m_128362_("Waypoint", waypointId);
        tag.m_128405_("Color", color);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key reads as null, and a missing colour falls back to the default, so a bare
        // tag resets the anchor fully.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        waypointId = tag.m_128403_("Waypoint") ? tag.m_128342_("Waypoint") : null;
        color = tag.m_128441_("Color") ? tag.m_128451_("Color") : 0xFF7BE0FF;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // Built from the save method, so clients get owner, waypoint and colour.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
