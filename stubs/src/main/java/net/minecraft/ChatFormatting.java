// Stand-in for the host API net.minecraft.ChatFormatting; not the host's code.
package net.minecraft;

/** Text colours and decorations. */
public enum ChatFormatting {
    DARK_AQUA('3', 0x00AAAA),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    WHITE('f', 0xFFFFFF),
    ITALIC('o', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB colour, or null for a decoration. */
    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
