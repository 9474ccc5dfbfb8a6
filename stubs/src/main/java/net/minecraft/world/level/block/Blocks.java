// Stand-in for the host API net.minecraft.world.level.block.Blocks; not the host's code.
package net.minecraft.world.level.block;

import java.util.function.UnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod, its recipes and the tests name; registered as minecraft:<name>. */
public final class Blocks {
    /**
     * Air is a plain Block in this stub, so its outline is a full cube and it renders as a model,
     * while the game's air has an empty shape and is invisible.
     */
    public static final Block AIR = register("air", new Block(props(p -> p.m_60910_().replaceable())));
    public static final Block STONE = register("stone", new Block(props(p -> p.m_284180_(MapColor.STONE).m_60913_(1.5F, 6.0F))));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(props(p -> p.m_284180_(MapColor.GRASS).m_60913_(0.6F, 0.6F))));
    public static final Block DIRT = register("dirt", new Block(props(p -> p.m_284180_(MapColor.DIRT).m_60913_(0.5F, 0.5F))));
    /**
     * Water keeps the NORMAL push reaction in this stub, while the game's water is destroyed by
     * pistons.
     */
    public static final Block WATER = register("water", new Block(props(p -> p.m_284180_(MapColor.WATER).m_60910_().replaceable().liquid().m_60913_(100.0F, 100.0F))));
    /**
     * Glass keeps the stub's default wood sound group, while the game's glass uses the glass sound
     * group.
     */
    public static final Block GLASS = register("glass", new Block(props(p -> p.m_60913_(0.3F, 0.3F).m_60955_())));
    public static final Block DANDELION = register("dandelion", new FlowerBlock(props(p -> p.m_284180_(MapColor.PLANT).m_60910_())));
    public static final Block POPPY = register("poppy", new FlowerBlock(props(p -> p.m_284180_(MapColor.PLANT).m_60910_())));
    /** lava */
    public static final Block f_49991_ = register("lava", new Block(props(p -> p.m_284180_(MapColor.FIRE).m_60910_().replaceable().liquid().m_60913_(100.0F, 100.0F).m_60953_(s -> 15))));
    /** magma_block */
    public static final Block f_50450_ = register("magma_block", new Block(props(p -> p.m_284180_(MapColor.NETHER).m_60913_(0.5F, 0.5F).m_60953_(s -> 3))));
    /** fire */
    public static final Block f_50083_ = register("fire", new Block(props(p -> p.m_284180_(MapColor.FIRE).m_60910_().replaceable().m_60953_(s -> 15))));
    /** soul_fire */
    public static final Block f_50084_ = register("soul_fire", new Block(props(p -> p.m_284180_(MapColor.COLOR_LIGHT_BLUE).m_60910_().replaceable().m_60953_(s -> 10))));
    /** campfire */
    public static final Block f_50683_ = register("campfire", new Block(props(p -> p.m_284180_(MapColor.PODZOL).m_60913_(2.0F, 2.0F).m_60953_(s -> 15))));
    /** soul_campfire */
    public static final Block f_50684_ = register("soul_campfire", new Block(props(p -> p.m_284180_(MapColor.PODZOL).m_60913_(2.0F, 2.0F).m_60953_(s -> 10))));
    /** powder_snow */
    public static final Block f_152499_ = register("powder_snow", new Block(props(p -> p.m_284180_(MapColor.SNOW).m_60910_().m_60913_(0.25F, 0.25F))));
    /** cactus */
    public static final Block f_50128_ = register("cactus", new Block(props(p -> p.m_284180_(MapColor.PLANT).m_60913_(0.4F, 0.4F))));
    /** sweet_berry_bush */
    public static final Block f_50685_ = register("sweet_berry_bush", new Block(props(p -> p.m_284180_(MapColor.PLANT).m_60910_())));

    private Blocks() {
    }

    private static Properties props(UnaryOperator<Properties> setup) {
        return setup.apply(Properties.m_284310_());
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
