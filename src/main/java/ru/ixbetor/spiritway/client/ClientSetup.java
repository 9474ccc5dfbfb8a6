/*
 * Registers client rendering and input on the mod event bus. Renderers are bound to three block
 * entity types and two entity types, and both particle types get the same provider. Two overlays
 * are added, the key mappings are handed to ModKeyMappings, and render layers for four blocks are
 * set during client setup.
 */
package ru.ixbetor.spiritway.client;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.client.hud.MinimapOverlay;
import ru.ixbetor.spiritway.client.hud.RitualOverlay;
import ru.ixbetor.spiritway.client.particle.SpiritRuneParticle;
import ru.ixbetor.spiritway.client.render.ReturnAnchorRenderer;
import ru.ixbetor.spiritway.client.render.SpiritJarRenderer;
import ru.ixbetor.spiritway.client.render.SpiritRenderer;
import ru.ixbetor.spiritway.client.render.TeleportTableRenderer;
import ru.ixbetor.spiritway.client.render.WispRenderer;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.registry.ModParticles;

/**
 * Client-only MOD-bus setup: entity/blockentity renderers, particle providers,
 * GUI overlays, key mappings and block render layers.
 */
@Mod.EventBusSubscriber(modid = SpiritWays.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference is used as a factory, so the game builds the renderer itself
        // once the type is registered.
        event.registerEntityRenderer(ModEntities.SPIRIT.get(), SpiritRenderer::new);
        event.registerEntityRenderer(ModEntities.WISP.get(), WispRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SPIRIT_TABLE.get(), TeleportTableRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.RETURN_ANCHOR.get(), ReturnAnchorRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SPIRIT_JAR.get(), SpiritJarRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.SPIRIT_RUNE.get(), SpiritRuneParticle.Provider::new);
        // SPIRIT_WISP reuses SpiritRuneParticle.Provider, so wisp particles are drawn by the same
        // particle class as runes, with their own sprite set.
        event.registerSpriteSet(ModParticles.SPIRIT_WISP.get(), SpiritRuneParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // The minimap sits just above the hotbar layer, while the ritual flash is registered above
        // every other overlay so it draws over the whole HUD.
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "spiritway_minimap", MinimapOverlay.INSTANCE);
        event.registerAboveAll("spiritway_ritual_flash", RitualOverlay.INSTANCE);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // All three mappings, including HIDE_MINIMAP, are registered through this single call.
        ModKeyMappings.register(event);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these calls to the main thread, because setup events can run in
        // parallel with other mods.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SPIRIT_TABLE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RETURN_ANCHOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SPIRIT_TRAP.get(), RenderType.m_110463_());
            // The jar uses a different layer from the other three blocks, which share m_110463_.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SPIRIT_JAR.get(), RenderType.m_110466_());
        });
    }
}
