/*
 * Loads the mod and checks that every registry entry, config, network message type and client hook
 * it sets up is present, by comparing the entries in the mod's own namespace against fixed lists
 * and counts. The second test builds the creative tab and checks its entries, their order and the
 * tab's translated title. Both tests run on the fresh world that ModTest starts for each test.
 */
package ru.ixbetor.spiritway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistry;

import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModCreativeTab;
import ru.ixbetor.spiritway.registry.ModEntities;

class LoadTest extends ModTest {
    /**
     * Collects the paths of all registry keys in the mod's namespace, so entries of the game and
     * of other mods are ignored. A key in that namespace with path spirit_jar yields spirit_jar.
     */
    private static <T> Set<String> ids(IForgeRegistry<T> registry) {
        return registry.getValues().stream().map(registry::getKey).filter(k -> k.m_135827_().equals(SpiritWays.MODID))
                .map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void modLoadsEverythingItRegisters() {
        assertEquals(Set.of("spirit_table", "return_anchor", "spirit_trap", "spirit_jar"), ids(ForgeRegistries.BLOCKS));
        // Only three of the four blocks have an item of the same name. return_anchor has none,
        // because AnchorPlacement sets that block rather than a player placing it.
        assertEquals(Set.of("bestiary", "empty_spirit_jar", "spirit_essence", "spirit_knife", "return_staff",
                "wisp_spawn_egg", "spirit_table", "spirit_trap", "spirit_jar"), ids(ForgeRegistries.ITEMS));
        assertEquals(Set.of("spirit_table", "return_anchor", "spirit_trap", "spirit_jar"), ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(Set.of("spirit", "wisp"), ids(ForgeRegistries.ENTITY_TYPES));
        assertEquals(11, ids(ForgeRegistries.SOUND_EVENTS).size());
        assertEquals(Set.of("spirit_rune", "spirit_wisp"), ids(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(Set.of("spirit_ways"), ids(GameData.getRegistry(Registries.f_279569_)));
        assertEquals(List.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT),
                ModLoadingContext.get().getConfigs().stream().map(ModConfig::getType).toList());
        // Set.copyOf drops repeats, so this counts distinct message types: eleven in all.
        assertEquals(11, Set.copyOf(ModNetwork.CHANNEL.messageTypes()).size());
        assertNotNull(SpawnPlacements.getPlacement(ModEntities.WISP.get()));

        // From here on the checks are client side. They expect a renderer for each of the two
        // entity types, three block entity renderers for the four block entity types, and one
        // particle provider per particle type.
        assertEquals(Set.of(ModEntities.SPIRIT.get(), ModEntities.WISP.get()), mc.entityRenderers.keySet());
        assertEquals(3, mc.blockEntityRenderers.size());
        assertEquals(2, mc.particleProviders.size());
        List<ResourceLocation> overlays = List.copyOf(mc.guiOverlays.keySet());
        // The minimap overlay must come right after the vanilla hotbar, and the ritual flash must
        // be last in the overlay order.
        assertEquals(SpiritWays.id("spiritway_minimap"), overlays.get(overlays.indexOf(VanillaGuiOverlay.HOTBAR.id()) + 1));
        assertEquals(SpiritWays.id("spiritway_ritual_flash"), overlays.get(overlays.size() - 1));
        assertTrue(mc.f_91066_.keyMappings.stream().map(KeyMapping::getName).collect(Collectors.toSet()).containsAll(Set.of(
                "key.spiritway.minimap_zoom_in", "key.spiritway.minimap_zoom_out", "key.spiritway.minimap_hide")));
        assertEquals(RenderType.m_110463_(), ItemBlockRenderTypes.getChunkRenderType(ModBlocks.SPIRIT_TRAP.get().m_49966_()));
        assertEquals(RenderType.m_110466_(), ItemBlockRenderTypes.getChunkRenderType(ModBlocks.SPIRIT_JAR.get().m_49966_()));
    }

    @Test
    void creativeTabListsTheNineEntriesInOrder() {
        CreativeModeTab tab = ModCreativeTab.SPIRIT_WAYS.get();
        // Display items are filled in only by buildContents, so it must run before getDisplayItems
        // is read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertEquals(List.of("bestiary", "spirit_trap", "empty_spirit_jar", "spirit_jar", "spirit_essence",
                        "spirit_knife", "return_staff", "spirit_table", "wisp_spawn_egg"),
                tab.getDisplayItems().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList());
        assertEquals("Spirit Ways", text(tab.getDisplayName()));
    }
}
