package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.TeleportTableBlock;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;

/** A single runic sigil that spins and bobs above the linked table — present only while bound. */
public class TeleportTableRenderer implements BlockEntityRenderer<TeleportTableBlockEntity> {

    private static final ResourceLocation RUNE =
            SpiritWays.id("textures/block/spirit_table_rune.png");
    private static final RenderType RENDER_TYPE = RenderType.m_234338_(RUNE);

    // Half-size of each sigil quad.
    private static final float SIZE = 0.18F;
    /** How high the sigil hangs above the block's origin. */
    private static final double HEIGHT = 1.15;
    /** Sigil tint (ARGB). */
    private static final int COLOR = 0xCCB388FF;

    public TeleportTableRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(TeleportTableBlockEntity table, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (!table.m_58900_().m_61143_(TeleportTableBlock.BOUND)) return;
        if (table.m_58904_() == null) return;

        // The age is kept in double so it stays precise without wrapping, and the spin angle is
        // reduced to a whole turn before it becomes a float.
        double age = table.m_58904_().m_46467_() + (double) partialTick;
        float bob = 0.06F * (float) Math.sin(age * 0.05);
        VertexConsumer buffer = bufferSource.m_6299_(RENDER_TYPE);

        // One push and one pop around both draws, so the bob and spin apply to both planes and do
        // not leak into later renders.
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, HEIGHT + bob, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) (age * 1.6 % 360.0)));
        // Two crossed planes, so the sigil reads from any angle above the tablet.
        GlowQuad.draw(poseStack, buffer, SIZE, COLOR);
        // This rotation comes after the first draw, so only the second quad is turned 90 relative
        // to the first.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90F));
        GlowQuad.draw(poseStack, buffer, SIZE, COLOR);
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(TeleportTableBlockEntity table) {
        return false;
    }
}
