// Stand-in for the host API net.minecraft.world.level.block.state.BlockState; not the host's code.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of property values of a block. Interned by the block's StateDefinition. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        @SuppressWarnings("unchecked")
        T typed = (T) value;
        return typed;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return owner.m_49965_().getState(changed);
    }

    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    /** Whether placing a block may overwrite this one (air, water, fire, ...). */
    public boolean m_247087_() {
        return owner.properties().isReplaceable();
    }

    public boolean m_278721_() {
        return owner.properties().isLiquid();
    }

    public FluidState m_60819_() {
        return owner.properties().isLiquid() ? new FluidState(owner) : FluidState.EMPTY;
    }

    public MapColor m_284242_(BlockGetter level, BlockPos pos) {
        return owner.properties().mapColor();
    }

    /** The block's shape when it has collision, else the empty shape. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.collisionShape(this, level, pos);
    }

    /** A face is sturdy when the collision shape covers the whole face of the cell. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Each box must cover the whole face on its own in this stub, while the game tests the
        // union of the shape's boxes. A top face made of two boxes spanning x 0 to 0.5 and x 0.5
        // to 1 is not sturdy here, but it counts as full in the game.
        VoxelShape shape = m_60812_(level, pos);
        for (AABB box : shape.toAabbs()) {
            boolean touches = switch (face) {
                case UP -> box.f_82292_ >= 1.0;
                case DOWN -> box.f_82289_ <= 0.0;
                case NORTH -> box.f_82290_ <= 0.0;
                case SOUTH -> box.f_82293_ >= 1.0;
                case WEST -> box.f_82288_ <= 0.0;
                case EAST -> box.f_82291_ >= 1.0;
            };
            boolean covers = switch (face) {
                case UP, DOWN -> box.f_82288_ <= 0 && box.f_82291_ >= 1 && box.f_82290_ <= 0 && box.f_82293_ >= 1;
                case NORTH, SOUTH -> box.f_82288_ <= 0 && box.f_82291_ >= 1 && box.f_82289_ <= 0 && box.f_82292_ >= 1;
                case WEST, EAST -> box.f_82289_ <= 0 && box.f_82292_ >= 1 && box.f_82290_ <= 0 && box.f_82293_ >= 1;
            };
            if (touches && covers) {
                return true;
            }
        }
        return false;
    }

    /** Light given off, from the properties' light function. */
    public int getLightEmission() {
        return owner.properties().lightEmission(this);
    }

    @Override
    public String toString() {
        String props = values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue())
                .collect(Collectors.joining(","));
        return owner + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
