/*
 * Lists the reasons an action can be refused and turns each into player-facing text. Each constant
 * holds a short key suffix; translationKey prefixes it with "message.spiritway.", and message
 * builds a translatable component from that full key.
 */
package ru.ixbetor.spiritway.teleport;

import net.minecraft.network.chat.Component;

/** Reasons an action can be refused; each maps to a translatable message. */
public enum DenyReason {
    NO_ESSENCE("no_essence"),
    COOLDOWN("cooldown"),
    COMBAT_LOCK("combat_lock"),
    UNSAFE_LANDING("unsafe_landing"),
    LIMIT_REACHED("limit_reached"),
    NO_SPIRIT("no_spirit"),
    NO_TABLE("no_table"),
    DIMENSION_BLOCKED("dimension_blocked"),
    CROSS_DIMENSION_DISABLED("cross_dimension_disabled"),
    FREE_JUMP_DISABLED("free_jump_disabled"),
    UNEXPLORED("unexplored"),
    TOO_FAR("too_far"),
    PASSENGER("passenger"),
    ALREADY_TELEPORTING("already_teleporting"),
    UNKNOWN_WAYPOINT("unknown_waypoint"),
    NOT_YOUR_ANCHOR("not_your_anchor"),
    TOO_CLOSE("too_close"),
    RATE_LIMITED("rate_limited");

    private final String key;

    DenyReason(String key) {
        this.key = key;
    }

    public String translationKey() {
        return "message.spiritway." + key;
    }

    /**
     * The args fill the placeholders of the translated text in order; calling with no args gives
     * the message as written.
     */
    public Component message(Object... args) {
        return Component.m_237110_(translationKey(), args);
    }
}
