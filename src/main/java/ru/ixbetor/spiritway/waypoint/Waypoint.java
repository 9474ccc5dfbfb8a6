/*
 * Holds one named, colored, iconed position in a dimension, identified by a UUID. The compact
 * constructor normalizes name and color on every construction path, so values from NBT, the
 * network and withMeta all obey the same rules. save and load map fields to an NBT compound by
 * key, while write and read stream them to a packet buffer in a fixed order, and dimensionKey
 * turns a stored dimension string back into a level key.
 */
package ru.ixbetor.spiritway.waypoint;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * A single named point stored in a player's capability.
 *
 * <p>Immutable: editing a waypoint produces a new instance with the same id, so
 * a held reference can never be silently out of date.
 */
public record Waypoint(UUID id, String name, ResourceKey<Level> dimension, BlockPos pos,
                       int color, WaypointIcon icon, long createdAt) {
    /**
     * Limits both the truncation in sanitizeName and the string length used by write and read.
     */
    public static final int MAX_NAME_LENGTH = 32;

    /** Fixed set of colors offered for waypoints. */
    public static final int[] PALETTE = {
            0xFF7BE0FF,
            0xFF9C7BFF,
            0xFFFF7BD5,
            0xFFFF7B7B,
            0xFFFFB25E,
            0xFFFFE96B,
            0xFF8CFF7B,
            0xFF7BFFD1,
            0xFFFFFFFF,
            0xFFB0B0B0,
    };

    public Waypoint {
        // Runs for load, read and withMeta too, so a bad name from any source is repaired here.
        name = sanitizeName(name);
        // Alpha is forced to fully opaque and RGB is kept, for example 0x00336699 becomes
        // 0xFF336699.
        color = 0xFF000000 | (color & 0x00FFFFFF);
    }

    /**
     * Null counts as empty; after strip and a cut to 32 characters, an empty result becomes "?",
     * so "   " yields "?".
     */
    public static String sanitizeName(String raw) {
        String s = raw == null ? "" : raw.strip();
        if (s.length() > MAX_NAME_LENGTH) s = s.substring(0, MAX_NAME_LENGTH);
        return s.isEmpty() ? "?" : s;
    }

    /**
     * Keeps id, dimension, position and creation time, so WaypointData.replace matches the edited
     * copy by id.
     */
    public Waypoint withMeta(String newName, int newColor, WaypointIcon newIcon) {
        return new Waypoint(id, newName, dimension, pos, newColor, newIcon, createdAt);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128359_("Name", name);
        tag.m_128359_("Dim", dimension.m_135782_().toString());
        tag.m_128356_("Pos", pos.m_121878_());
        tag.m_128405_("Color", color);
        tag.m_128359_("Icon", icon.m_7912_());
        tag.m_128356_("Created", createdAt);
        return tag;
    }

    public static Waypoint load(CompoundTag tag) {
        return new Waypoint(
                tag.m_128342_("Id"),
                tag.m_128461_("Name"),
                dimensionKey(tag.m_128461_("Dim")),
                BlockPos.m_122022_(tag.m_128454_("Pos")),
                tag.m_128451_("Color"),
                WaypointIcon.byName(tag.m_128461_("Icon")),
                tag.m_128454_("Created"));
    }

    /**
     * Field order here must match read exactly, since the buffer carries no keys.
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130077_(id);
        buf.m_130072_(name, MAX_NAME_LENGTH);
        buf.m_130085_(dimension.m_135782_());
        buf.m_130064_(pos);
        buf.writeInt(color);
        buf.m_130068_(icon);
        buf.writeLong(createdAt);
    }

    public static Waypoint read(FriendlyByteBuf buf) {
        return new Waypoint(
                buf.m_130259_(),
                buf.m_130136_(MAX_NAME_LENGTH),
                ResourceKey.m_135785_(Registries.f_256858_, buf.m_130281_()),
                buf.m_130135_(),
                buf.readInt(),
                buf.m_130066_(WaypointIcon.class),
                buf.readLong());
    }

    /**
     * When parsing gives null, the key falls back to minecraft:overworld rather than failing the
     * load.
     */
    public static ResourceKey<Level> dimensionKey(String id) {
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return ResourceKey.m_135785_(Registries.f_256858_,
                loc != null ? loc : new ResourceLocation("minecraft", "overworld"));
    }
}
