// Stand-in for the host API net.minecraft.util.StringRepresentable; not the host's code.
package net.minecraft.util;

/** A value with a stable lower-case name used when saving it. */
public interface StringRepresentable {
    String m_7912_();
}
