/*
 * Renders the mod's entities, block entities, item, particles and waypoint beacons into capturing
 * buffers. It checks vertex counts, alpha, colour, light and positions. Each draw helper builds a
 * fresh renderer from the registered provider and a fresh buffer source, so one draw never mixes
 * with another. quads then reads back the vertices recorded for a single render type.
 */
package ru.ixbetor.spiritway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.TeleportTableBlock;
import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.block.entity.SpiritJarBlockEntity;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.entity.WispEntity;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.registry.ModParticles;

class InWorldRenderTest extends ModTest {
    /**
     * One dispatcher is shared by every renderer context these tests create.
     */
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();

    private static RenderType type(String texture) {
        // Builds the render type for a mod texture path, so it can be matched against the types
        // the renderers used.
        return RenderType.m_234338_(SpiritWays.id("textures/" + texture + ".png"));
    }

    private static List<BufferBuilder.Vertex> quads(MultiBufferSource.BufferSource buf, RenderType type) {
        buf.m_109911_();
        BufferBuilder b = buf.buffers().get(type);
        // A render type that received nothing gives an empty list rather than null.
        return b == null ? List.of() : b.vertices();
    }

    @SuppressWarnings("unchecked")
    private MultiBufferSource.BufferSource draw(Entity e) {
        // Looks up the provider by entity type and renders at the origin with partial tick 0 and
        // light 0.
        var buf = new MultiBufferSource.BufferSource();
        ((EntityRendererProvider<Entity>) mc.entityRenderers.get(e.getType()))
                .create(new EntityRendererProvider.Context(dispatcher)).m_7392_(e, 0, 0, new PoseStack(), buf, 0);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private MultiBufferSource.BufferSource draw(BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        var buf = new MultiBufferSource.BufferSource();
        ((BlockEntityRendererProvider<BlockEntity>) mc.blockEntityRenderers.get(be.getType()))
                .create(new BlockEntityRendererProvider.Context(dispatcher)).m_6922_(be, 0, new PoseStack(), buf, 0, 0);
        return buf;
    }

    private BlockPos set(BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
        return pos;
    }

    private <T extends Entity> T add(T e) {
        // Entities are put two blocks from the player in both x and z.
        e.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_() + 2);
        level.m_7967_(e);
        return e;
    }

    @Test
    void spiritPulsesAndFadesWhileDissolvingAndWispShowsItsManifestAlpha() {
        SpiritEntity idle = add(ModEntities.SPIRIT.get().m_20615_(level));
        SpiritEntity dissolving = add(ModEntities.SPIRIT.get().m_20615_(level));
        WispEntity wisp = add(ModEntities.WISP.get().m_20615_(level));
        // A wisp that is not manifesting draws nothing.
        assertEquals(0, draw(wisp).quadCount());
        dissolving.dissolve();
        tick(20);
        // After 20 ticks, the idle spirit's alpha lies between 0.54 and 0.9 and it is drawn at
        // light 0xF000F0. The dissolving spirit is drawn at exactly half that alpha.
        BufferBuilder.Vertex shown = quads(draw(idle), type("entity/spirit")).get(0);
        assertTrue(shown.alpha() >= 0.54f && shown.alpha() <= 0.9f);
        assertEquals(0xF000F0, shown.light());
        assertEquals(shown.alpha() / 2, quads(draw(dissolving), type("entity/spirit")).get(0).alpha(), 1e-5);

        // The server is ticked up to 40 000 times until the wisp manifests, then 10 more ticks.
        // Its glow is then one quad at alpha 95/255.
        for (int i = 0; i < 40_000 && !wisp.isManifesting(); i++) server.tickServer();
        tick(10);
        List<BufferBuilder.Vertex> glow = quads(draw(wisp), type("entity/wisp"));
        assertEquals(4, glow.size());
        assertEquals(95 / 255f, glow.get(0).alpha(), 1e-6);
    }

    @Test
    void tableAnchorAndJarDrawTheirQuads() {
        BlockState table = ModBlocks.SPIRIT_TABLE.get().m_49966_();
        // An unbound table draws nothing. With BOUND set, the rune is two quads at alpha 0xCC/255.
        assertEquals(0, draw(set(new BlockPos(9, 70, 9), table)).quadCount());
        set(new BlockPos(9, 70, 9), table.m_61124_(TeleportTableBlock.BOUND, true));
        List<BufferBuilder.Vertex> sigil = quads(draw(new BlockPos(9, 70, 9)), type("block/spirit_table_rune"));
        assertEquals(8, sigil.size());
        assertEquals(0xCC / 255f, sigil.get(0).alpha(), 1e-6);

        // Configured with 0xFF3366CC, the anchor's rune takes its green 0x66 from that colour at
        // alpha 0xC0. The anchor draws 3 quads in all.
        BlockPos anchor = set(new BlockPos(12, 70, 12), ModBlocks.RETURN_ANCHOR.get().m_49966_());
        ((ReturnAnchorBlockEntity) level.m_7702_(anchor)).configure(player.m_20148_(), UUID.randomUUID(), 0xFF3366CC);
        var buf = draw(anchor);
        List<BufferBuilder.Vertex> rune = quads(buf, type("block/spirit_table_rune"));
        assertEquals(8, rune.size());
        assertEquals(0x66 / 255f, rune.get(0).green(), 1e-6);
        assertEquals(0xC0 / 255f, rune.get(0).alpha(), 1e-6);
        assertEquals(3, buf.quadCount());

        BlockPos at = player.m_20183_();
        BlockState jarState = ModBlocks.SPIRIT_JAR.get().m_49966_();
        BlockPos jarPos = set(new BlockPos(at.m_123341_() + 1, at.m_123342_(), at.m_123343_()), jarState);
        // A fresh jar shows the hungry face. After 70 of the 140 ticks, the fill bar's second
        // vertex is at u 0.5 and one of the two chew faces is drawn. After the full 140 ticks the
        // essence hint shows.
        assertEquals(4, quads(draw(jarPos), type("entity/jar_face_hungry")).size());
        ((SpiritJarBlockEntity) level.m_7702_(jarPos)).feed();
        tick(70);
        var brewing = draw(jarPos);
        assertEquals(0.5f, quads(brewing, type("entity/jar_bar_fill")).get(1).u(), 1e-6);
        assertEquals(4, quads(brewing, type("entity/jar_face_chew_a")).size() + quads(brewing, type("entity/jar_face_chew_b")).size());
        tick(70);
        assertEquals(4, quads(draw(jarPos), type("entity/jar_hint_essence")).size());

        BlockPos farJar = set(new BlockPos(at.m_123341_(), at.m_123342_(), at.m_123343_() + 9), jarState);
        // Distance runs from the player to the jar's centre, and the face alpha is (10 - distance)
        // / 2. For example, at 9.5 blocks it is 0.25. A jar 11 blocks out draws nothing.
        double distance = Math.sqrt(player.m_20275_(farJar.m_123341_() + 0.5, farJar.m_123342_() + 0.5, farJar.m_123343_() + 0.5));
        assertEquals((10 - distance) / 2, quads(draw(farJar), type("entity/jar_face_hungry")).get(0).alpha(), 1e-4);
        assertEquals(0, draw(set(new BlockPos(at.m_123341_(), at.m_123342_(), at.m_123343_() + 11), jarState)).quadCount());
    }

    @Test
    void staffAndRuneParticlesDraw() {
        BlockEntityWithoutLevelRenderer[] staff = new BlockEntityWithoutLevelRenderer[1];
        // The staff's custom item renderer is captured through the client extensions callback. It
        // draws one cutout quad with the staff texture.
        ModItems.RETURN_STAFF.get().initializeClient(ext -> staff[0] = ext.getCustomRenderer());
        var buf = new MultiBufferSource.BufferSource();
        staff[0].renderByItem(new ItemStack(ModItems.RETURN_STAFF.get()), new PoseStack(), buf, 0xF000F0, 0);
        assertEquals(1, buf.quadCount(RenderType.entityCutoutNoCull(SpiritWays.id("textures/item/return_staff.png"))));

        ParticleEngine engine = new ParticleEngine(mc.particleProviders);
        // A rune particle is spawned at height 70 and viewed from 5 blocks back along z.
        Particle rune = engine.createParticle(ModParticles.SPIRIT_RUNE.get(), mc.f_91073_, 0, 70, 0, 0, 0, 0);
        Camera camera = new Camera(new Vec3(0, 70, -5), 0, 0, 0);
        BufferBuilder first = new BufferBuilder(), last = first;
        engine.render(first, camera, 0);
        int ticks = 0;
        // The engine renders before each tick until the particle dies. It lives 24 to 45 ticks,
        // starts opaque at full light, and ends nearly transparent and higher than it began.
        for (; rune.isAlive(); ticks++) {
            last = new BufferBuilder();
            engine.render(last, camera, 0);
            engine.tick();
        }
        assertTrue(ticks >= 24 && ticks <= 45);
        assertEquals(1f, first.vertices().get(0).alpha());
        assertEquals(0xF000F0, first.vertices().get(0).light());
        assertTrue(last.vertices().get(0).alpha() < 0.05f);
        assertTrue(last.vertices().get(0).y() > first.vertices().get(0).y());
    }

    @Test
    void waypointBeaconsFadeAndScaleWithDistance() {
        // Beacons are drawn up to 128 blocks. Anchors go 3, 90 and 200 blocks east, and only the
        // first two are drawn.
        SpiritWayConfig.CLIENT.waypointBeaconMaxDistance.set(128);
        BlockPos at = player.m_20183_();
        for (int dx : new int[] {3, 90, 200}) {
            BlockPos ground = new BlockPos(at.m_123341_() + dx, at.m_123342_(), at.m_123343_());
            level.m_7731_(ground, Blocks.STONE.m_49966_(), 3);
            useOn(player, new ItemStack(ModItems.RETURN_STAFF.get()), ground);
            tick(21);
        }
        RenderType icons = RenderType.m_110500_(WaypointNameScreen.ICON_ATLAS);
        var buf = mc.m_91269_().m_110104_();
        // The buffer is shared with other drawing, so vertices already in it are skipped at four
        // per quad.
        int before = buf.quadCount(icons) * 4;
        mc.renderLevel(0);
        List<BufferBuilder.Vertex> drawn = quads(buf, icons).subList(before, buf.quadCount(icons) * 4);
        assertEquals(8, drawn.size());
        BufferBuilder.Vertex near = drawn.get(0), far = drawn.get(4);
        // The two quads may come in either order, so near and far are chosen by distance from the
        // origin.
        if (length(near) > length(far)) {
            near = drawn.get(4);
            far = drawn.get(0);
        }
        assertEquals(1f, near.alpha(), 1e-6);
        // The 90-block beacon is drawn at alpha about 0.529 and about 24 units out, while the near
        // one is within 5. Edge lengths of 0.3 near and 0.874 far show the far icon is drawn
        // larger.
        assertEquals(0.529f, far.alpha(), 0.002f);
        assertEquals(24, length(far), 1);
        assertTrue(length(near) < 5);
        int n = drawn.indexOf(near), f = drawn.indexOf(far);
        assertEquals(0.3, distance(near, drawn.get(n + 1)), 0.01);
        assertEquals(0.874, distance(far, drawn.get(f + 1)), 0.01);
    }

    private static double length(BufferBuilder.Vertex v) {
        return Math.sqrt(v.x() * v.x() + v.y() * v.y() + v.z() * v.z());
    }

    private static double distance(BufferBuilder.Vertex a, BufferBuilder.Vertex b) {
        return Math.sqrt(Math.pow(a.x() - b.x(), 2) + Math.pow(a.y() - b.y(), 2) + Math.pow(a.z() - b.z(), 2));
    }
}
