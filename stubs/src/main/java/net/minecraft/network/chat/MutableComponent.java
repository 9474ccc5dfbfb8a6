// Stand-in for the host API net.minecraft.network.chat.MutableComponent; not the host's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * The one component implementation. Translatable text is resolved through {@link Language}
 * when {@link #getString()} is called; arguments that are components are resolved too.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args.clone());
    }

    /** The translation key, or null for literal text. */
    public String getKey() {
        return key;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(literal(text));
    }

    @Override
    public String getString() {
        // This stub always translates through the English strings found on the class path, where
        // the host uses its current Language instance.
        StringBuilder sb = new StringBuilder(literal != null ? literal : Language.format(key, args));
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.literal, literal) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return (literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (siblings.isEmpty() ? "" : ", siblings=" + siblings)
                + (style.equals(Style.EMPTY) ? "" : ", " + style);
    }
}
