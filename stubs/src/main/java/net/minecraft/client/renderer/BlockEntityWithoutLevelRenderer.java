// Stand-in for the host API net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer; not the host's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

/** Draws items whose look is made in code; the base knows no such item and draws nothing. */
public class BlockEntityWithoutLevelRenderer {

    public void renderByItem(ItemStack stack, PoseStack poseStack, MultiBufferSource bufferSource,
                             int packedLight, int packedOverlay) {
    }
}
