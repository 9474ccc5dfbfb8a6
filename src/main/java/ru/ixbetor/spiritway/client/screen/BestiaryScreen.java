/*
 * Shows a paged journal whose pages come from a fixed list of lang-key prefixes, each optionally
 * paired with a recipe id. The page index is clamped when widgets are set up and moved by turn()
 * from the arrow buttons, arrow keys or mouse wheel. After each move, refresh() stores the index
 * in the static lastPage and enables or disables the arrows, so a new instance starts at the page
 * last shown. Rendering looks up the title and body keys for the current page and wraps the body
 * at each line break. When the page names a shaped recipe, it also draws that recipe as a grid
 * with cycling ingredients and its result.
 */
package ru.ixbetor.spiritway.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

import ru.ixbetor.spiritway.SpiritWays;

/** In-game journal explaining the mechanic. Each page is a lang key prefix plus an optional recipe id to draw,
 *  so the text itself stays in the lang file. */
public class BestiaryScreen extends Screen {

    /**
     * key is joined into book.spiritway.<key>.title and .body; a null recipe means the page has no
     * grid.
     */
    private record Page(String key, @Nullable ResourceLocation recipe) {}

    /**
     * List order is page order; the counter and the arrow limits both read the list size, so
     * adding an entry needs no other change.
     */
    private static final List<Page> PAGES = List.of(
            new Page("intro", null),
            new Page("wisp", null),
            new Page("trap", SpiritWays.id("spirit_trap")),
            new Page("jar_craft", SpiritWays.id("empty_spirit_jar")),
            new Page("jar", null),
            new Page("knife", SpiritWays.id("spirit_knife")),
            new Page("table", SpiritWays.id("spirit_table")),
            new Page("staff", SpiritWays.id("return_staff")),
            new Page("anchor", null),
            new Page("travel", null),
            new Page("access", null)
    );

    /**
     * Panel size in GUI units; left() and top() centre it, and the footer buttons, counter and
     * recipe grid are all placed from its bottom edge.
     */
    private static final int PANEL_W = 288;
    private static final int PANEL_H = 208;
    private static final int SLOT = 18;
    private static final int MARGIN = 14;
    /**
     * ARGB colours; the high byte is alpha, so BACKDROP with F0 is nearly opaque.
     */
    private static final int BACKDROP = 0xF00E0A18;
    private static final int BORDER = 0xFF6E5AA8;
    private static final int SLOT_BG = 0xFF1A1428;
    private static final int TITLE_COLOR = 0xFFE7DEFF;
    private static final int TEXT_COLOR = 0xFFC3B8E8;

    /** The journal reopens at the last page viewed. */
    private static int lastPage;

    /**
     * Starts from the shared lastPage and is clamped again before any use.
     */
    private int page = lastPage;
    private Button prev;
    private Button next;

    public BestiaryScreen() {
        super(Component.m_237115_("screen.spiritway.bestiary"));
    }

    /**
     * Integer centring: a screen 400 wide gives (400 - 288) / 2 = 56; a screen narrower than the
     * panel gives a negative value.
     */
    private int left() { return (this.f_96543_ - PANEL_W) / 2; }
    private int top() { return (this.f_96544_ - PANEL_H) / 2; }

    @Override
    protected void m_7856_() {
        // Clamp to the last index before anything reads it; refresh() at the end reads prev and
        // next, so it must run after both are built.
        this.page = Math.min(this.page, PAGES.size() - 1);
        // Buttons sit 26 units above the panel bottom, the same offset renderRecipe's y subtracts,
        // so the grid ends just above them.
        int footer = top() + PANEL_H - 26;
        this.prev = Button.m_253074_(Component.m_237113_("◀"), b -> turn(-1))
                .m_252987_(left() + MARGIN, footer, 22, 20)
                .m_253136_();
        this.next = Button.m_253074_(Component.m_237113_("▶"), b -> turn(1))
                .m_252987_(left() + PANEL_W - MARGIN - 22, footer, 22, 20)
                .m_253136_();
        m_142416_(this.prev);
        m_142416_(this.next);
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 40, footer, 80, 20)
                .m_253136_());
        refresh();
    }

    private void turn(int delta) {
        // Clamps rather than wraps: going back from index 0 stays at 0, and going forward from
        // index 10 of 11 stays at 10.
        this.page = Math.max(0, Math.min(PAGES.size() - 1, this.page + delta));
        refresh();
    }

    private void refresh() {
        // Saved on every change so a reopened journal starts here.
        lastPage = this.page;
        // Disables each arrow at its end of the list; turn() clamps anyway, so keys and the wheel
        // need no such check.
        this.prev.f_93623_ = this.page > 0;
        this.next.f_93623_ = this.page < PAGES.size() - 1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        int x = left();
        int y = top();
        g.m_280509_(x, y, x + PANEL_W, y + PANEL_H, BACKDROP);
        g.m_280637_(x, y, PANEL_W, PANEL_H, BORDER);

        Page current = PAGES.get(this.page);
        String base = "book.spiritway." + current.key();
        Component title = Component.m_237115_(base + ".title");
        // Title centred by subtracting its rendered width from the panel width and halving.
        g.m_280614_(f_96547_, title, x + (PANEL_W - f_96547_.m_92852_(title)) / 2, y + 12, TITLE_COLOR, true);
        g.m_280656_(x + MARGIN, x + PANEL_W - MARGIN, y + 24, BORDER);

        // The body may already contain '\n' (copied straight from the lang file), so wrap per segment.
        int textY = y + 32;
        for (FormattedCharSequence line : wrap(Component.m_237115_(base + ".body").getString())) {
            g.m_280649_(f_96547_, line, x + MARGIN, textY, TEXT_COLOR, false);
            // Each wrapped line advances by the font line height plus one unit.
            textY += f_96547_.f_92710_ + 1;
        }

        if (current.recipe() != null) {
            // Grid top is three slot heights plus 8 units above the footer row.
            renderRecipe(g, current.recipe(), x + MARGIN, y + PANEL_H - 26 - (SLOT * 3) - 8);
        }

        // Shows the index as 1-based, e.g. index 2 reads 3 / 11.
        Component counter = Component.m_237113_((this.page + 1) + " / " + PAGES.size())
                .m_130940_(ChatFormatting.DARK_GRAY);
        g.m_280614_(f_96547_, counter, x + (PANEL_W - f_96547_.m_92852_(counter)) / 2, y + PANEL_H - 38, 0xFF8A82A8, false);

        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private List<FormattedCharSequence> wrap(String body) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // split drops trailing empty strings, but an empty segment between two line breaks becomes
        // a blank line, so paragraph gaps survive.
        for (String paragraph : body.split("\n")) {
            if (paragraph.isEmpty()) {
                lines.add(FormattedCharSequence.f_13691_);
                continue;
            }
            // Each segment is wrapped to the panel width minus both margins, 288 - 28 = 260 units.
            lines.addAll(f_96547_.m_92923_(Component.m_237113_(paragraph), PANEL_W - MARGIN * 2));
        }
        return lines;
    }

    /** Draws a shaped recipe as a 3x3 grid followed by its result, cycling through ingredient options. */
    private void renderRecipe(GuiGraphics g, ResourceLocation id, int x, int y) {
        // Recipe lookup needs a loaded level; without one the page shows text only.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }
        Optional<? extends Recipe<?>> found = this.f_96541_.f_91073_.m_7465_().m_44043_(id);
        // Only shaped recipes are drawn; an unknown id or any other recipe type leaves the page
        // text-only.
        if (found.isEmpty() || !(found.get() instanceof ShapedRecipe recipe)) {
            return;
        }
        // The level's time value drives the cycle, so the shown option changes once every 20
        // ticks.
        long tick = this.f_96541_.f_91073_.m_46467_();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int sx = x + col * SLOT;
                int sy = y + row * SLOT;
                g.m_280509_(sx, sy, sx + SLOT - 2, sy + SLOT - 2, SLOT_BG);
                // Slots outside the recipe's width or height stay as empty backgrounds, so a 2x2
                // recipe fills the top-left corner.
                if (col >= recipe.m_44220_() || row >= recipe.m_44221_()) {
                    continue;
                }
                // Ingredients are stored row by row with the recipe's own width as the stride,
                // e.g. row 1, col 0 of a width-2 recipe is index 2.
                Ingredient ingredient = recipe.m_7527_().get(row * recipe.m_44220_() + col);
                ItemStack[] options = ingredient.m_43908_();
                if (options.length == 0) {
                    continue;
                }
                // With 3 options at tick 45, (45 / 20) % 3 = 2 picks the third item.
                ItemStack shown = options[(int) ((tick / 20) % options.length)];
                g.m_280480_(shown, sx + 1, sy + 1);
            }
        }
        int arrowX = x + SLOT * 3 + 8;
        // Centres the arrow text on the middle grid row: one slot down, plus half a slot, minus
        // about half a text line.
        int midY = y + SLOT + 9 - 4;
        g.m_280056_(f_96547_, "→", arrowX, midY, TITLE_COLOR, false);
        ItemStack result = recipe.m_8043_(this.f_96541_.f_91073_.m_9598_());
        int resultX = arrowX + 18;
        // The result box is shifted up so its item lines up with the arrow text row.
        g.m_280509_(resultX, midY - 5, resultX + SLOT - 2, midY + SLOT - 7, SLOT_BG);
        g.m_280480_(result, resultX + 1, midY - 4);
        // The count is drawn only when the result yields more than one item.
        if (result.m_41613_() > 1) {
            g.m_280370_(f_96547_, result, resultX + 1, midY - 4);
        }
        Component name = result.m_41786_();
        g.m_280614_(f_96547_, name, resultX + SLOT + 6, midY, TEXT_COLOR, false);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Left and right arrow keys turn pages and are consumed; any other key goes to the base
        // handler.
        if (keyCode == GLFW.GLFW_KEY_LEFT) {
            turn(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT) {
            turn(1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta goes back a page and a negative one goes forward; each event moves
        // exactly one page regardless of its size.
        turn(delta > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
