/*
 * Renders the anchor model through GeckoLib, then adds a floating rune on the main pass only. The
 * rune is two crossed glow quads tinted with the anchor's colour, bobbing up and down and spinning
 * around the vertical axis. Both motions are driven by the level's game time plus the partial
 * tick, so the motion stays smooth between ticks.
 */
package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/** Рисует модель точки возврата и парящую рунную метку над ней. */
public class ReturnAnchorRenderer extends GeoBlockRenderer<ReturnAnchorBlockEntity> {

    /** Текстура рунной метки. */
    private static final ResourceLocation RUNE = SpiritWays.id(
            "textures/block/spirit_table_rune.png");
    private static final RenderType RUNE_TYPE = RenderType.m_234338_(RUNE);

    /** Высота, на которой парит метка. */
    private static final double RUNE_HEIGHT = 1.75;

    public ReturnAnchorRenderer(BlockEntityRendererProvider.Context context) {
        // The context is not used. AnchorModel supplies all model, texture and animation paths.
        super(new AnchorModel());
    }

    @Override
    public void actuallyRender(PoseStack poseStack, ReturnAnchorBlockEntity anchor, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        super.actuallyRender(poseStack, anchor, model, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Skipped on re-render so the rune is not drawn twice. It is also skipped when there is no
        // level, because its time comes from the level.
        if (isReRender || anchor.m_58904_() == null) return;
        renderRune(anchor, partialTick, poseStack, bufferSource);
    }

    private static void renderRune(ReturnAnchorBlockEntity anchor, float partialTick,
                                   PoseStack poseStack, MultiBufferSource bufferSource) {
        // Время мира + partial tick, в double: без обрезки по периоду руна не скачет
        double time = anchor.m_58904_().m_46467_() + (double) partialTick;
        // The bob has an amplitude of 0.05 blocks and a period of 2π / 0.06, about 105 ticks.
        float bob = (float) Math.sin(time * 0.06) * 0.05F;
        // Keeps the anchor's RGB and forces alpha to 0xC0 (about 0.75), whatever alpha getColor
        // returns.
        int color = (anchor.getColor() & 0xFFFFFF) | 0xC0000000;

        VertexConsumer buffer = bufferSource.m_6299_(RUNE_TYPE);
        // Push and pop keep the rune's translation and rotations out of the pose used after this
        // method.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, RUNE_HEIGHT + bob, 0.0);
        // Медленное вращение вокруг вертикали
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) (time * 2.2 % 360.0)));
        // A half-size of 0.12 makes each quad 0.24 blocks wide.
        GlowQuad.draw(poseStack, buffer, 0.12F, color);
        // Второй квад под 90° — крест виден с любой стороны
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        // The rotation stacks on the spin above, so the second quad stays at a right angle to the
        // first.
        GlowQuad.draw(poseStack, buffer, 0.12F, color);
        poseStack.m_85849_();
    }
}
