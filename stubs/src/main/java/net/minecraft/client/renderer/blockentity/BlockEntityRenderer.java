// Stand-in for the host API net.minecraft.client.renderer.blockentity.BlockEntityRenderer; not the host's code.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws one kind of block entity each frame. */
public interface BlockEntityRenderer<T extends BlockEntity> {

    /** Draws the block entity; the pose is at the block's corner. */
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                 int packedLight, int packedOverlay);

    /** Whether it is drawn even when its block is out of view. */
    default boolean m_5932_(T blockEntity) {
        return false;
    }

    /** Distance in blocks beyond which it is not drawn. */
    default int m_142163_() {
        return 64;
    }
}
