// Stand-in for the host API net.minecraft.world.level.block.state.BlockBehaviour; not the host's code.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block and the properties it is built from. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** The outline shape; a full cube unless the block says otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** The shape entities collide with: the outline shape, or nothing for blocks without collision. */
    public VoxelShape collisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.hasCollision ? m_5940_(state, level, pos, CollisionContext.empty()) : Shapes.empty();
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** A player uses (right-clicks) the block; PASS lets the held item act next. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The block at pos is being replaced by newState (same block when only the state changes). */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    }

    public static class Properties {
        private MapColor mapColor = MapColor.f_283808_;
        private boolean hasCollision = true;
        private boolean canOcclude = true;
        private boolean replaceable;
        private boolean liquid;
        private boolean requiresCorrectToolForDrops;
        private float destroyTime;
        private float explosionResistance;
        /**
         * The default sound group is wood in this stub, while the game's block properties default
         * to stone.
         */
        private SoundType soundType = SoundType.f_56742_;
        private PushReaction pushReaction = PushReaction.NORMAL;
        private ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties m_278166_(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** Other blocks may be placed into this one's cell. */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /** The block is a liquid: it has a fluid state. */
        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public MapColor mapColor() {
            return mapColor;
        }

        public boolean hasCollision() {
            return hasCollision;
        }

        public boolean isReplaceable() {
            return replaceable;
        }

        public boolean isLiquid() {
            return liquid;
        }

        public float explosionResistance() {
            return explosionResistance;
        }

        public int lightEmission(BlockState state) {
            return lightEmission.applyAsInt(state);
        }
    }
}
