// Stand-in for the host API net.minecraft.world.item.Items; not the host's code.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the recipes and tests name, registered as minecraft:<name>; each vanilla block has its block item. */
public final class Items {
    public static final Item AIR = block("air", Blocks.AIR);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item GRASS_BLOCK = block("grass_block", Blocks.GRASS_BLOCK);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    /**
     * Vanilla registers no water, lava, fire, soul fire, powder snow or sweet berry bush item,
     * while this stub registers a block item for each of those blocks.
     */
    public static final Item WATER = block("water", Blocks.WATER);
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item DANDELION = block("dandelion", Blocks.DANDELION);
    public static final Item POPPY = block("poppy", Blocks.POPPY);
    public static final Item LAVA = block("lava", Blocks.f_49991_);
    public static final Item MAGMA_BLOCK = block("magma_block", Blocks.f_50450_);
    public static final Item FIRE = block("fire", Blocks.f_50083_);
    public static final Item SOUL_FIRE = block("soul_fire", Blocks.f_50084_);
    public static final Item CAMPFIRE = block("campfire", Blocks.f_50683_);
    public static final Item SOUL_CAMPFIRE = block("soul_campfire", Blocks.f_50684_);
    public static final Item POWDER_SNOW = block("powder_snow", Blocks.f_152499_);
    public static final Item CACTUS = block("cactus", Blocks.f_50128_);
    public static final Item SWEET_BERRY_BUSH = block("sweet_berry_bush", Blocks.f_50685_);

    public static final Item STICK = item("stick", new Item.Properties());
    public static final Item STRING = item("string", new Item.Properties());
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = item("gold_ingot", new Item.Properties());
    public static final Item ENDER_PEARL = item("ender_pearl", new Item.Properties().m_41487_(16));
    public static final Item AMETHYST_SHARD = item("amethyst_shard", new Item.Properties());
    public static final Item GLASS_BOTTLE = item("glass_bottle", new Item.Properties());

    private Items() {
    }

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name, Item.Properties properties) {
        return register(name, new Item(properties));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
