/*
 * Handles mod-bus setup: it registers the WaypointData capability type and attribute sets for the
 * spirit and wisp entities, and during common setup registers the network channel and the wisp's
 * natural spawn placement.
 */
package ru.ixbetor.spiritway.event;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.entity.WispEntity;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.waypoint.WaypointData;

/** Шина mod bus: регистрация capability, атрибутов сущностей, запуск общего сетапа. */
@Mod.EventBusSubscriber(modid = SpiritWays.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModBusEvents {

    private ModBusEvents() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Registers the type that WaypointCapability exposes, which the providers attached in
        // ForgeBusEvents depend on.
        event.register(WaypointData.class);
    }

    @SubscribeEvent
    public static void createAttributes(EntityAttributeCreationEvent event) {
        // Each of the two custom entity types gets its attribute set built here from its own
        // createAttributes.
        event.put(ModEntities.SPIRIT.get(), SpiritEntity.createAttributes().build());
        event.put(ModEntities.WISP.get(), WispEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // Network registration runs directly, while the spawn placement is queued with enqueueWork
        // so it runs on the main thread after parallel mod setup.
        ModNetwork.register();
        // Правила естественного появления огоньков.
        event.enqueueWork(() -> SpawnPlacements.register(ModEntities.WISP.get(),
                SpawnPlacements.Type.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WispEntity::checkSpawnRules));
    }

}
