// Stand-in for the host API net.minecraft.Util; not the host's code.
package net.minecraft;

/** Small shared helpers. */
public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
