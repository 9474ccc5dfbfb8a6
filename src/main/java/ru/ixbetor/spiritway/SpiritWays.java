/*
 * Mod entry point: the constructor takes the mod event bus and hands it to each registry class in
 * turn, then registers the common and client config specs. `id` builds resource locations in the
 * mod's namespace.
 */
package ru.ixbetor.spiritway;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModCreativeTab;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.registry.ModParticles;
import ru.ixbetor.spiritway.registry.ModSounds;

@Mod(SpiritWays.MODID)
public class SpiritWays {
    public static final String MODID = "spiritway";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SpiritWays() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modBus);
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModSounds.register(modBus);
        ModParticles.register(modBus);
        ModCreativeTab.register(modBus);

        // Common and client settings come from two separate specs held by `SpiritWayConfig`,
        // registered under their own config types.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SpiritWayConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SpiritWayConfig.CLIENT_SPEC);
    }

    /**
     * Prefixes any path with `MODID`, so `id("x")` gives `spiritway:x`.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
