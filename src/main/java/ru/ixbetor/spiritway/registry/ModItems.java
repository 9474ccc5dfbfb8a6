/*
 * Holds the deferred register for all of the mod's items. ModBlocks adds its block items and
 * ModEntities adds the wisp spawn egg to this same register. Two plain items use TooltipItem, a
 * nested Item subclass that adds one grey line from a translation key. The other items are
 * dedicated classes. register attaches the whole register, including those outside entries, to the
 * mod bus.
 */
package ru.ixbetor.spiritway.registry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.item.BestiaryItem;
import ru.ixbetor.spiritway.item.ReturnStaffItem;
import ru.ixbetor.spiritway.item.SpiritKnifeItem;

public final class ModItems {

    /**
     * Other classes add to this register from their static fields, so their entries exist only if
     * those classes load before the item registry event fires.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, SpiritWays.MODID);

    public static final RegistryObject<Item> BESTIARY = ITEMS.register("bestiary",
            () -> new BestiaryItem(new Item.Properties()));

    /**
     * Stack size is set with m_41487_(16), while spirit essence keeps the default properties.
     */
    public static final RegistryObject<Item> EMPTY_SPIRIT_JAR = ITEMS.register("empty_spirit_jar",
            () -> new TooltipItem(new Item.Properties().m_41487_(16),
                    "tooltip.spiritway.empty_spirit_jar"));

    public static final RegistryObject<Item> SPIRIT_ESSENCE = ITEMS.register("spirit_essence",
            () -> new TooltipItem(new Item.Properties(),
                    "tooltip.spiritway.spirit_essence"));

    public static final RegistryObject<SpiritKnifeItem> SPIRIT_KNIFE = ITEMS.register("spirit_knife",
            () -> new SpiritKnifeItem(new Item.Properties()));

    public static final RegistryObject<ReturnStaffItem> RETURN_STAFF = ITEMS.register("return_staff",
            () -> new ReturnStaffItem(new Item.Properties()));

    private ModItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    /**
     * Keeps only a translation key and otherwise behaves as a plain Item.
     */
    public static class TooltipItem extends Item {
        private final String tooltipKey;

        public TooltipItem(Item.Properties properties, String tooltipKey) {
            super(properties);
            this.tooltipKey = tooltipKey;
        }

        /**
         * Ignores stack, level and flag, so every stack of the item gets the same single grey
         * line, added after any lines already in the list.
         */
        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237115_(tooltipKey).m_130940_(ChatFormatting.GRAY));
        }
    }
}
