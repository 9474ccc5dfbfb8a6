// Stand-in for the host API com.mojang.blaze3d.platform.InputConstants; not the host's code.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/** Keys and the key state of the one window; a run presses keys through {@link #setKeyDown}. */
public class InputConstants {

    public static final Key f_84822_ = new Key(Type.KEYSYM, -1);

    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {}

    /** Whether the key with this GLFW code is held in the window. */
    public static boolean m_84830_(long window, int keyCode) {
        return DOWN.contains(keyCode);
    }

    public static void setKeyDown(int keyCode, boolean down) {
        if (down) DOWN.add(keyCode);
        else DOWN.remove(keyCode);
    }

    public enum Type {
        KEYSYM, MOUSE
    }

    /** A key of one input type, by its GLFW code. */
    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }
    }
}
