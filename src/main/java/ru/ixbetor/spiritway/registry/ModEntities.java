/*
 * Registers two entity types, spirit and wisp, through a deferred register, plus a wisp spawn egg
 * that goes into ModItems.ITEMS. Each type is built from a constructor reference and a mob
 * category, followed by a settings chain that ends with m_20712_ on SpiritWays.id of the same name
 * used as the registry key. isSpirit gives one place for the SpiritEntity type test.
 */
package ru.ixbetor.spiritway.registry;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.entity.WispEntity;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, SpiritWays.MODID);

    /**
     * MISC category with 0.9 by 0.9 sizing, and it is the only type that also calls m_20717_(2)
     * and m_20698_.
     */
    public static final RegistryObject<EntityType<SpiritEntity>> SPIRIT = ENTITIES.register("spirit",
            () -> EntityType.Builder.<SpiritEntity>m_20704_(SpiritEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 0.9F)
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20698_()
                    .m_20712_(SpiritWays.id("spirit").toString()));

    /**
     * AMBIENT category and a smaller 0.5 by 0.5 size than the spirit.
     */
    public static final RegistryObject<EntityType<WispEntity>> WISP = ENTITIES.register("wisp",
            () -> EntityType.Builder.<WispEntity>m_20704_(WispEntity::new, MobCategory.AMBIENT)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(8)
                    .m_20719_()
                    .m_20712_(SpiritWays.id("wisp").toString()));

    /**
     * The egg receives the RegistryObject WISP as a supplier, not its value, so the entity type is
     * resolved later. This field goes into ModItems.ITEMS only if ModEntities has loaded before
     * item registration fires.
     */
    public static final RegistryObject<ForgeSpawnEggItem> WISP_SPAWN_EGG = ModItems.ITEMS.register("wisp_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.WISP, 0x2E4A5A, 0x8CF3FF, new Item.Properties()));

    private ModEntities() {
    }

    /**
     * An instanceof test: it returns false for null and true for any subclass of SpiritEntity.
     */
    public static boolean isSpirit(Entity entity) {
        return entity instanceof SpiritEntity;
    }

    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
