/*
 * Drives the spirit trap and jar by placing, ticking and empty-hand use, reading each block's
 * status from the player's last message. The trap gathers bait from nearby flowers until it holds
 * a wisp. An Empty Spirit Jar takes the wisp out as a filled Spirit Jar. The jar brews essence
 * when used and gives it back when used while sneaking. Each test sets the config values it relies
 * on through CONFIG.
 */
package ru.ixbetor.spiritway.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.block.entity.SpiritJarBlockEntity;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.entity.WispEntity;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.registry.ModItems;

class SpiritTrapJarTest extends ModTest {
    /**
     * Every block goes on stone here, so it stands at GROUND + 1, y 65.
     */
    private static final BlockPos GROUND = new BlockPos(20, 64, 20);
    private static final SpiritWayConfig.Common CONFIG = SpiritWayConfig.COMMON;

    /**
     * The stone is rewritten on each call. Reusing the spot therefore needs the earlier block
     * cleared first, as the stranger test does.
     */
    private BlockPos place(Block block) {
        level.m_7731_(GROUND, Blocks.STONE.m_49966_(), 3);
        useOn(player, new ItemStack(block), GROUND);
        return GROUND.m_7494_();
    }

    private void flower(BlockPos p, int dx, int dy, int dz) {
        level.m_7731_(new BlockPos(p.m_123341_() + dx, p.m_123342_() + dy, p.m_123343_() + dz), Blocks.POPPY.m_49966_(), 3);
    }

    private String use(ServerPlayer p, BlockPos pos) {
        // Using an empty stack stands for an empty-hand click, and the block's reply is read as
        // the player's last message.
        useOn(p, ItemStack.f_41583_, pos);
        return lastMessage(p);
    }

    private static boolean holds(ServerPlayer p, Item item) {
        return p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(item));
    }

    @Test
    void trapLuresAndCatchesAWisp() {
        // With four flowers at dx -2, -1, 1 and 2, the status reads 60/100 after 20 ticks and the
        // trap is occupied after 40. The display is out of 100 even though 10 points are set as
        // needed.
        CONFIG.trapPointsNeeded.set(10);
        BlockPos trap = place(ModBlocks.SPIRIT_TRAP.get());
        for (int dx : new int[] {-2, -1, 1, 2}) flower(trap, dx, 0, 0);
        WispEntity wisp = ModEntities.WISP.get().m_20615_(level);
        // The wisp starts 3.5 blocks east and 2 blocks up, beyond the flower row at dx 2.
        wisp.m_6034_(trap.m_123341_() + 3.5, trap.m_123342_() + 2, trap.m_123343_());
        level.m_7967_(wisp);
        tick(20);
        assertEquals("Bait gathered: 60/100, flowers nearby: 4", use(player, trap));
        tick(20);
        BlockState closed = level.m_8055_(trap);
        // An occupied trap gives light level 9.
        assertTrue(closed.m_61143_(SpiritTrapBlock.OCCUPIED));
        assertEquals(9, closed.getLightEmission());
        assertFalse(wisp.m_6084_());
        assertEquals("A spirit is caught. Use the trap with an Empty Spirit Jar.", use(player, trap));
        // Of the two jars only one is used up. The trap is left empty and a filled Spirit Jar
        // lands in the inventory.
        ItemStack jars = new ItemStack(ModItems.EMPTY_SPIRIT_JAR.get(), 2);
        useOn(player, jars, trap);
        assertEquals(1, jars.m_41613_());
        assertTrue(holds(player, ModBlocks.SPIRIT_JAR.get().asItem()));
        assertFalse(level.m_8055_(trap).m_61143_(SpiritTrapBlock.OCCUPIED));
    }

    @Test
    void jarBrewsEssenceUntilFullAndSneakingTakesOneOut() {
        // A cap of 3 lets three brews fill the jar.
        CONFIG.jarMaxEssence.set(3);
        BlockPos jar = place(ModBlocks.SPIRIT_JAR.get());
        // The first use starts a brew, and a second use during it only reports that it is brewing.
        use(player, jar);
        assertEquals("The spirit is still brewing.", use(player, jar));
        // With no flowers a brew takes 140 ticks: READY is still false at 139 and the jar glows at
        // 10 on tick 140.
        tick(139);
        assertFalse(level.m_8055_(jar).m_61143_(SpiritJarBlock.READY));
        tick(1);
        assertEquals(10, level.m_8055_(jar).getLightEmission());
        use(player, jar);
        tick(140);
        SpiritJarBlockEntity entity = (SpiritJarBlockEntity) level.m_7702_(jar);
        // Two brews give 2 essences. After the third brew the jar reports full and does not start
        // again.
        assertEquals(2, entity.stored());
        assertTrue(level.m_8055_(jar).m_61143_(SpiritJarBlock.READY));
        use(player, jar);
        tick(140);
        assertEquals("The jar is full.", use(player, jar));
        assertFalse(entity.isBrewing());

        // Each sneaking use takes out one essence: 3 goes to 2 here, then 1 and 0. The last use
        // finds the jar empty and starts no brew.
        player.setShiftKeyDown(true);
        use(player, jar);
        assertEquals(2, entity.stored());
        assertTrue(holds(player, ModItems.SPIRIT_ESSENCE.get()));
        use(player, jar);
        use(player, jar);
        use(player, jar);
        assertFalse(entity.isBrewing());
        // An empty, idle jar glows at 6.
        assertEquals(6, level.m_8055_(jar).getLightEmission());
        assertEquals(0, entity.stored());
    }

    @Test
    void trapCountsFlowersInRadiusAndLayerUpToTheConfiguredCap() {
        // Of the six flowers, three lie within 2 horizontally and 1 vertically: (2,0,0), (-2,1,2)
        // and (0,-1,-2). The message reports all 3 even with the cap at 2. Bait reads 40 then 80,
        // and the trap is occupied after the third 20-tick round.
        CONFIG.flowerRadius.set(2);
        CONFIG.trapMaxFlowers.set(2);
        CONFIG.trapPointsNeeded.set(5);
        BlockPos trap = place(ModBlocks.SPIRIT_TRAP.get());
        flower(trap, 2, 0, 0);
        flower(trap, -2, 1, 2);
        flower(trap, 0, -1, -2);
        flower(trap, 3, 0, 0);
        flower(trap, 0, 2, 0);
        flower(trap, 1, -2, 1);
        tick(20);
        assertEquals("Bait gathered: 40/100, flowers nearby: 3", use(player, trap));
        tick(20);
        assertEquals("Bait gathered: 80/100, flowers nearby: 3", use(player, trap));
        tick(20);
        assertTrue(level.m_8055_(trap).m_61143_(SpiritTrapBlock.OCCUPIED));
    }

    @Test
    void jarBrewTimeFollowsFlowersAndStorageStopsAtTheMaximum() {
        BlockPos pos = place(ModBlocks.SPIRIT_JAR.get());
        SpiritJarBlockEntity jar = (SpiritJarBlockEntity) level.m_7702_(pos);
        // Four flowers at dz 2 bring the brew to 95 ticks, and six more at dz -3 bring it to 50.
        // With jarFeedTicksFast raised to 500, the time stays at the no-flower 140 rather than
        // going above it.
        for (int dx = -2; dx <= 1; dx++) flower(pos, dx, 0, 2);
        assertEquals(95, jar.feedDuration());
        for (int dx = -3; dx <= 2; dx++) flower(pos, dx, 1, -3);
        assertEquals(50, jar.feedDuration());
        CONFIG.jarFeedTicksFast.set(500);
        assertEquals(140, jar.feedDuration());

        // With a maximum of 1 and one-tick brews, a single feed fills the jar and a further feed
        // returns false.
        CONFIG.jarMaxEssence.set(1);
        CONFIG.jarFeedTicks.set(1);
        assertTrue(jar.feed());
        tick(1);
        assertEquals(1, jar.stored());
        assertTrue(jar.isFull());
        assertFalse(jar.feed());
    }

    @Test
    void strangersAreRefusedTrapAndJar() {
        BlockPos jar = place(ModBlocks.SPIRIT_JAR.get());
        ServerPlayer bob = join("Bob");
        // Bob's use is refused and starts no brew.
        assertEquals("This Spirit Jar is not yours.", use(bob, jar));
        assertFalse(((SpiritJarBlockEntity) level.m_7702_(jar)).isBrewing());
        // The jar is cleared so the trap can take the same spot above GROUND.
        level.m_7731_(jar, Blocks.AIR.m_49966_(), 3);
        BlockPos trap = place(ModBlocks.SPIRIT_TRAP.get());
        assertEquals("This Spirit Trap is not yours.", use(bob, trap));
    }
}
