package ru.ixbetor.spiritway.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;

/**
 * The anchor a Return Staff leaves behind. It has no item: AnchorPlacement sets the block and then
 * configures its block entity with the owner, waypoint id and colour.
 */
public class ReturnAnchorBlock extends BaseEntityBlock {

    /** A thin post in the middle of the cell, around the planted staff. */
    private static final VoxelShape SHAPE = Block.m_49796_(6, 0, 6, 10, 16, 10);

    public ReturnAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ReturnAnchorRenderer (GeckoLib) draws the whole anchor; there is no block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ReturnAnchorBlockEntity(pos, state);
    }
}
