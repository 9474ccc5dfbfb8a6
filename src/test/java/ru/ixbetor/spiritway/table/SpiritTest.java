/*
 * Tests the spirit that a bound table brings: where it hovers, who may wake it, how long waking
 * lasts, that a spirit without a table removes itself, what its saved data keeps, and which damage
 * it takes. Each test first binds a table at T through the GroundedTest helpers.
 */
package ru.ixbetor.spiritway.table;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.entity.SpiritState;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.teleport.MapContext;

class SpiritTest extends GroundedTest {
    @Test
    void spiritHoversAwakensAndServesOnlyAllowedPlayers() {
        boundTable(player, T);
        SpiritEntity spirit = spirit(T);
        tick(10);
        // After 10 ticks the spirit floats near (2.5, 66.5, 0.5), one block above the table's
        // centre, within small tolerances. The last check shows it has drifted off the exact
        // centre x.
        assertEquals(2.5, spirit.m_20185_(), 0.85);
        assertEquals(66.5, spirit.m_20186_(), 0.18);
        assertEquals(0.5, spirit.m_20189_(), 0.45);
        assertNotEquals(2.5, spirit.m_20185_());

        ServerPlayer bob = join("Bob");
        // Bob does not own the table, so he gets the refusal message and the spirit stays idle.
        bob.interactOn(spirit, InteractionHand.MAIN_HAND);
        assertEquals("This spirit serves someone else.", lastMessage(bob));
        assertEquals(SpiritState.IDLE, spirit.getSpiritState());

        mc.m_91152_(null);
        // The owner's interaction wakes the spirit, records T in the Overworld as the active
        // table, and opens a screen whose private context field is TABLE.
        player.interactOn(spirit, InteractionHand.MAIN_HAND);
        assertEquals(SpiritState.AWAKENING, spirit.getSpiritState());
        assertEquals(GlobalPos.m_122643_(Level.f_46428_, T), data(player).getActiveTable());
        assertEquals(MapContext.TABLE, field(mc.screen, "context"));
        // Awakening lasts 30 ticks: the spirit is still awakening after 29 and idle after one more
        // tick.
        tick(29);
        assertEquals(SpiritState.AWAKENING, spirit.getSpiritState());
        tick(1);
        assertEquals(SpiritState.IDLE, spirit.getSpiritState());
    }

    @Test
    void spiritWithoutTableRemovesItself() {
        boundTable(player, T);
        SpiritEntity stray = SpiritEntity.summon(level, new BlockPos(5, 65, 5), player.m_20148_());
        // A spirit summoned away from any table survives 39 ticks and is gone at tick 40, while
        // the table's own spirit stays.
        tick(39);
        assertTrue(stray.m_6084_());
        tick(1);
        assertFalse(stray.m_6084_());
        assertTrue(spirit(T).m_6084_());
    }

    @Test
    void spiritSavesAndLoads() {
        boundTable(player, T);
        SpiritEntity spirit = spirit(T);
        // The carrying state is not saved: the copy loads as IDLE but keeps the table position and
        // the owner.
        spirit.beginCarrying(player);
        SpiritEntity loaded = ModEntities.SPIRIT.get().m_20615_(level);
        loaded.load(spirit.saveWithoutId(new CompoundTag()));
        assertEquals(SpiritState.IDLE, loaded.getSpiritState());
        assertEquals(T, loaded.getTablePos());
        assertTrue(loaded.isOwner(player));

        // Dissolving is saved, so the copy reloaded after dissolve is DISSOLVING.
        spirit.dissolve();
        loaded.load(spirit.saveWithoutId(new CompoundTag()));
        assertEquals(SpiritState.DISSOLVING, loaded.getSpiritState());
    }

    @Test
    void onlyGenericKillHurtsSpirit() {
        boundTable(player, T);
        SpiritEntity spirit = spirit(T);
        // Generic and fall damage are refused. genericKill of 5 takes health from 20 to 15.
        assertFalse(spirit.m_6469_(spirit.damageSources().generic(), 5));
        assertFalse(spirit.m_6469_(spirit.damageSources().fall(), 5));
        assertEquals(20, spirit.getHealth());
        assertTrue(spirit.m_6469_(spirit.damageSources().genericKill(), 5));
        assertEquals(15, spirit.getHealth());
    }
}
