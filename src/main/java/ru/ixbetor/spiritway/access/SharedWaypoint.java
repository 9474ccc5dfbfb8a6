/*
 * Carries one waypoint of another player to a guest's client, together with the owner's id and
 * name and whether it is that owner's table. `write` and `read` must keep the same field order.
 */
package ru.ixbetor.spiritway.access;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

import ru.ixbetor.spiritway.waypoint.Waypoint;

/** Путевая точка чужого игрока, видимая гостю, которому открыт доступ. Идёт по сети на клиент. */
public record SharedWaypoint(UUID ownerId, String ownerName, boolean table, Waypoint waypoint) {

    /**
     * `rememberName` in `SpiritAccessData` trims stored names to this length.
     */
    public static final int MAX_NAME_LENGTH = 16;

    public void write(FriendlyByteBuf buf) {
        buf.m_130077_(ownerId);
        buf.m_130072_(ownerName, MAX_NAME_LENGTH);
        buf.writeBoolean(table);
        waypoint.write(buf);
    }

    public static SharedWaypoint read(FriendlyByteBuf buf) {
        return new SharedWaypoint(
                buf.m_130259_(),
                buf.m_130136_(MAX_NAME_LENGTH),
                buf.readBoolean(),
                Waypoint.read(buf));
    }
}
