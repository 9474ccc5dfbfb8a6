// Stand-in for the host API net.minecraft.network.chat.Component; not the host's code.
package net.minecraft.network.chat;

/** Chat text: literal or translatable contents, a style and appended siblings. */
public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    Style getStyle();

    /** A mutable copy with the same contents, style and siblings. */
    MutableComponent m_6881_();
}
