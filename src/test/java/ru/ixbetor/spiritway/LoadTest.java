package ru.ixbetor.spiritway;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraftforge.registries.ForgeRegistries;

import ru.ixbetor.spiritway.network.ModNetwork;

class LoadTest extends ModTest {
    @Test
    void modLoadsItsRegistries() {
        assertEquals(11, ModNetwork.CHANNEL.messageTypes().size());
        assertEquals(4, ForgeRegistries.BLOCKS.getValues().stream().filter(b -> ForgeRegistries.BLOCKS.getKey(b).m_135827_().equals("spiritway")).count());
    }
}
