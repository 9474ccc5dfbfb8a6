/*
 * Tests the Spirit Bestiary. It is handed out once on first login, or dropped at the feet when the
 * inventory is full. It opens a paged screen that remembers its page between openings. The current
 * page is read from the rendered "n / total" text. Recipe pages are checked by counting slot fills
 * of one colour and the items drawn in them.
 */
package ru.ixbetor.spiritway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.client.screen.BestiaryScreen;
import ru.ixbetor.spiritway.registry.ModItems;

class BestiaryTest extends ModTest {
    /**
     * Counts stacks that hold the book, not the items in them.
     */
    private static long books(Player p) {
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.BESTIARY.get())).count();
    }

    private BestiaryScreen open() {
        ItemStack book = new ItemStack(ModItems.BESTIARY.get());
        mc.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, book);
        // The book is put in the main hand and its use is called, which should open a
        // BestiaryScreen. assertInstanceOf fails otherwise, and returns the cast screen.
        book.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        return assertInstanceOf(BestiaryScreen.class, mc.screen);
    }

    private String page() {
        // Takes the first rendered text shaped like "3 / 11", and throws if no page counter is
        // drawn.
        return mc.renderGui(0, 0, 0).texts().stream().map(GuiGraphics.Text::text)
                .filter(t -> t.matches("\\d+ / \\d+")).findFirst().orElseThrow();
    }

    private void click(AbstractWidget w) {
        // Clicks one pixel inside the widget's top-left corner with button 0.
        mc.screen.m_6375_(w.getX() + 1, w.getY() + 1, 0);
    }

    private void key(int key) {
        // Press then release, so the screen sees a whole keystroke.
        mc.setKey(key, true);
        mc.setKey(key, false);
    }

    @Test
    void bookGivenOnceAndTurnedWithinItsPages() {
        assertEquals(1, books(player));
        // The welcome message comes with the first book only.
        assertEquals("You received the Spirit Bestiary. Use it to read about the spirits.", lastMessage(player));
        ServerPlayer revived = server.m_6846_().respawn(player);
        // Firing the login event again for the respawned player gives no second book and no
        // message.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(revived));
        assertEquals(0, books(revived));
        assertTrue(revived.getMessages().isEmpty());

        BestiaryScreen screen = open();
        // The page is remembered, so eleven upward scrolls first bring it back to page 1.
        for (int i = 0; i < 11; i++) screen.m_6050_(0, 0, 1);
        assertEquals("1 / 11", page());
        // The first two children are the previous and next buttons. Previous has its flag false on
        // page 1, and clicking it changes nothing.
        AbstractWidget prev = screen.children().get(0), next = screen.children().get(1);
        assertFalse(prev.f_93623_);
        click(prev);
        assertEquals("1 / 11", page());
        click(next);
        assertEquals("2 / 11", page());
        key(GLFW.GLFW_KEY_RIGHT);
        assertEquals("3 / 11", page());
        // Left goes back to page 2, and one downward scroll moves forward to 3 again.
        key(GLFW.GLFW_KEY_LEFT);
        screen.m_6050_(0, 0, -1);
        assertEquals("3 / 11", page());
        // Twelve clicks from page 3 try to run past the end. The page stops at 11, next turns off,
        // and further scrolling stays there.
        for (int i = 0; i < 12; i++) click(next);
        assertEquals("11 / 11", page());
        assertFalse(next.f_93623_);
        screen.m_6050_(0, 0, -1);
        assertEquals("11 / 11", page());
        // Escape closes the screen. Reopening shows page 11, which shows the page is kept between
        // openings.
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.screen);
        open();
        assertEquals("11 / 11", page());
    }

    @Test
    void recipePagesDrawTheirGridAndResult() {
        BestiaryScreen screen = open();
        // The screen is back on page 1 first. Each pass then renders one page and scrolls down by
        // one.
        for (int i = 0; i < 11; i++) screen.m_6050_(0, 0, 1);
        // Zero-based page indexes that hold a recipe, mapped to the registry path of the result
        // item.
        Map<Integer, String> results = Map.of(2, "spirit_trap", 3, "empty_spirit_jar", 5, "spirit_knife",
                6, "spirit_table", 7, "return_staff");
        for (int i = 0; i < 11; i++) {
            GuiGraphics g = mc.renderGui(0, 0, 0);
            List<Item> items = g.items().stream().map(ItemStack::m_41720_).toList();
            // Slots are fills of colour 0xFF1A1428: nine grid cells and one result cell make 10.
            // The result item is the last one drawn.
            long slots = g.fills().stream().filter(f -> f.color() == 0xFF1A1428).count();
            if (results.containsKey(i)) {
                assertEquals(10, slots);
                assertEquals(results.get(i), ForgeRegistries.ITEMS.getKey(items.get(items.size() - 1)).m_135815_());
            } else {
                // Pages without a recipe draw neither slots nor items.
                assertEquals(0, slots + items.size());
            }
            if (i == 2) {
                Item s = Items.STICK, t = Items.STRING;
                // Page index 2 is the trap recipe: sticks in the corners, string on the edges and
                // an amethyst shard in the middle.
                assertEquals(List.of(s, t, s, t, Items.AMETHYST_SHARD, t, s, t, s), items.subList(0, 9));
            }
            screen.m_6050_(0, 0, -1);
        }
    }

    @Test
    void bookDropsAtTheFeetWhenTheInventoryIsFull() {
        // Bob is built directly and added to the level, so his inventory can be filled before the
        // login event fires.
        ServerPlayer bob = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Bob"));
        bob.m_7678_(7.5, 70, 7.5, 0, 0);
        level.m_7967_(bob);
        // Every main-inventory slot gets a full stack of stone, leaving no room for the book.
        bob.m_150109_().f_35974_.replaceAll(s -> new ItemStack(Blocks.STONE, 64));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(bob));
        // Searches a one-block box at Bob's feet and expects exactly one item entity, the
        // Bestiary, plus the usual message.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(7, 70, 7, 8, 71, 8), e -> true);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().m_150930_(ModItems.BESTIARY.get()));
        assertEquals("You received the Spirit Bestiary. Use it to read about the spirits.", lastMessage(bob));
    }
}
