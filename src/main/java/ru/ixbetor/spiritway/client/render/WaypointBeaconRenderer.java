/*
 * Once per frame, draws a billboard for each stored waypoint of the current dimension: its name, a
 * distance label and a tinted atlas icon. onRenderLevel filters by distance, derives a fade from
 * the configured limit, and pulls far markers in to DISTANCE_CAP while scaling them up. It then
 * calls drawMarker, which uses drawCentered, drawIcon and vertex. All markers share one batched
 * buffer, flushed once after the loop.
 */
package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.waypoint.Waypoint;

/**
 * Draws every waypoint of the player's current dimension in world space, from the
 * block to a hard distance limit. The marker shrinks and fades with distance but
 * stays visible up to the configured maximum distance.
 */
@Mod.EventBusSubscriber(modid = SpiritWays.MODID, value = Dist.CLIENT)
public final class WaypointBeaconRenderer {

    private static final float TEXT_SCALE = 0.025F;
    /** Marker head height in blocks above the waypoint position. */
    private static final double MARKER_HEIGHT = 1.9;
    /** Markers further than this are drawn at this distance and scaled up instead. */
    private static final double DISTANCE_CAP = 24.0;
    /** Beyond this distance markers are scaled up to keep a constant visual size until DISTANCE_CAP. */
    private static final double REFERENCE_DISTANCE = 6.0;
    /** Markers closer than this are not drawn. */
    private static final double MIN_DISTANCE = 1.5;
    /** Upper bound for the distance at which markers start to fade and shrink. */
    private static final double FADE_START = 64.0;
    private static final float MIN_ALPHA = 0.22F;
    private static final float MIN_SHRINK = 0.55F;
    private static final int ICON_HALF = 6;
    private static final float ATLAS_CELL = 1F / 8F;

    private WaypointBeaconRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several render stages, so this check keeps markers to one draw per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (!SpiritWayConfig.CLIENT.waypointBeacons.get()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) return;

        List<Waypoint> points = ClientWaypointStore.inDimension(minecraft.f_91073_.m_46472_());
        if (points.isEmpty()) return;

        Camera camera = event.getCamera();
        Vec3 cam = camera.m_90583_();
        double limit = SpiritWayConfig.CLIENT.waypointBeaconMaxDistance.get();
        // Fading starts at a quarter of the limit but no later than 64 blocks: a limit of 128
        // starts at 32, a limit of 512 at 64.
        double fadeStart = Math.min(FADE_START, limit * 0.25D);
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        Font font = minecraft.f_91062_;
        float background = minecraft.f_91066_.m_92141_(0.25F);

        for (Waypoint waypoint : points) {
            // Camera-relative offset of the marker head, centred on the block in x and z;
            // realDistance is measured to that head.
            double x = waypoint.pos().m_123341_() + 0.5 - cam.f_82479_;
            double y = waypoint.pos().m_123342_() + MARKER_HEIGHT - cam.f_82480_;
            double z = waypoint.pos().m_123343_() + 0.5 - cam.f_82481_;
            double realDistance = Math.sqrt(x * x + y * y + z * z);
            if (realDistance < MIN_DISTANCE || realDistance > limit) {
                continue;
            }
            double distance = Math.min(realDistance, DISTANCE_CAP);
            // A marker 100 blocks away gets distance 24 and scalePull 0.24, so it is placed 24
            // blocks out on the same line of sight.
            double scalePull = distance / realDistance;
            // The ratio is 0 at fadeStart and 1 at the limit and is passed with bounds 0 and 1.
            // Its divisor is kept at least 1, so a limit at or below fadeStart cannot divide by
            // zero. With limit 256 and fadeStart 64, a marker at 160 blocks gives 0.5.
            float presence = 1F - (float) Mth.m_14008_((realDistance - fadeStart)
                    / Math.max(1D, limit - fadeStart), 0D, 1D);
            // Alpha runs from 1.0 at full presence down to MIN_ALPHA at zero presence, so far
            // markers stay faintly visible.
            float alpha = MIN_ALPHA + 0.78F * presence;
            // Shrinks with distance but never below MIN_SHRINK.
            float distanceScale = MIN_SHRINK + 0.45F * presence;
            // Past REFERENCE_DISTANCE the scale grows with the capped distance: at 24 blocks the
            // factor is 4, giving 0.025 × 4 × distanceScale.
            float size = TEXT_SCALE * (float) Math.max(1D, distance / REFERENCE_DISTANCE)
                    * distanceScale;

            poseStack.m_85836_();
            poseStack.m_85837_(x * scalePull, y * scalePull, z * scalePull);
            poseStack.m_252781_(camera.m_253121_());
            // Font's billboard space is Y-down; negative Y keeps names upright.
            poseStack.m_85841_(-size, -size, size);

            // Puts the faded background opacity in the alpha byte: 0.25 at alpha 1 gives (int)
            // 63.75 = 63, so 0x3F000000.
            int back = (int) (background * alpha * 255F) << 24;
            // The label shows the rounded true distance, not the capped one used for placement.
            drawMarker(poseStack, buffer, font, waypoint, (int) Math.round(realDistance),
                    alpha, back);
            poseStack.m_85849_();
        }

        // Flush the batched markers.
        buffer.m_109911_();
    }

    private static void drawMarker(
            PoseStack poseStack,
            MultiBufferSource.BufferSource buffer,
            Font font,
            Waypoint waypoint,
            int blocks,
            float alpha,
            int background
    ) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Component name = Component.m_237113_(waypoint.name());
        Component label = Component.m_237110_("hud.spiritway.meters", blocks);
        // The name sits at y -2 in the waypoint colour, and the label below it at y 9 in a fixed
        // pale colour.
        drawCentered(font, name, matrix, buffer, -2,
                withAlpha(waypoint.color(), alpha), background);
        drawCentered(font, label, matrix, buffer, 9,
                withAlpha(0xFFD9D2F0, alpha), background);
        drawIcon(matrix, buffer, waypoint, alpha);
    }

    /** Scales the colour's alpha, never below 4. */
    private static int withAlpha(int color, float alpha) {
        // Only the alpha byte changes: 0xFFD9D2F0 at alpha 0.22 gives round(56.1) = 56, so
        // 0x38D9D2F0, and any result below 4 becomes 4.
        int out = Math.max(4, Math.round(((color >>> 24) & 255) * alpha));
        return (out << 24) | (color & 0xFFFFFF);
    }

    private static void drawCentered(
            Font font,
            Component text,
            Matrix4f matrix,
            MultiBufferSource buffer,
            int y,
            int color,
            int background
    ) {
        float x = -font.m_92852_(text) / 2F;
        font.m_272077_(
                text, x, y, color, false, matrix, buffer,
                Font.DisplayMode.SEE_THROUGH, background, GlowQuad.FULLBRIGHT);
        font.m_272077_(
                text, x, y, color, false, matrix, buffer,
                Font.DisplayMode.NORMAL, 0, GlowQuad.FULLBRIGHT);
    }

    private static void drawIcon(
            Matrix4f matrix,
            MultiBufferSource buffer,
            Waypoint waypoint,
            float alpha
    ) {
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110500_(WaypointNameScreen.ICON_ATLAS));
        int color = waypoint.color();
        // Only alpha fades: the colour's own alpha byte is multiplied by the marker alpha, while
        // red, green and blue stay unchanged.
        float a = ((color >>> 24) & 255) / 255F * alpha;
        float r = ((color >> 16) & 255) / 255F;
        float g = ((color >> 8) & 255) / 255F;
        float b = (color & 255) / 255F;
        // The atlas is one row of eight cells: index 3 gives u from 0.375 to 0.5, and v spans 0 to
        // 1.
        float u0 = waypoint.icon().atlasIndex() * ATLAS_CELL;
        float u1 = u0 + ATLAS_CELL;
        // In the Y-down marker space, -16 to -4 places the 12-unit square icon above the name.
        float top = -16F;
        float bottom = -4F;
        vertex(consumer, matrix, -ICON_HALF, bottom, u0, 1, r, g, b, a);
        vertex(consumer, matrix, ICON_HALF, bottom, u1, 1, r, g, b, a);
        vertex(consumer, matrix, ICON_HALF, top, u1, 0, r, g, b, a);
        vertex(consumer, matrix, -ICON_HALF, top, u0, 0, r, g, b, a);
    }

    private static void vertex(
            VertexConsumer consumer,
            Matrix4f matrix,
            float x,
            float y,
            float u,
            float v,
            float r,
            float g,
            float b,
            float a
    ) {
        consumer.m_252986_(matrix, x, y, 0F)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_85969_(GlowQuad.FULLBRIGHT)
                .m_5752_();
    }
}
