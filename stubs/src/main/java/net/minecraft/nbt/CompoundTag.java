// Stand-in for the host API net.minecraft.nbt.CompoundTag; not the host's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Named tags. Typed getters return the type's default (0, "", empty) when the key is absent or
 * holds another type; number getters convert between number types.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Nullable
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Null value for key " + key);
        return tags.put(key, value);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void m_128388_(String key, long[] value) {
        tags.put(key, new LongArrayTag(value));
    }

    /** Stored as an int array of four ints, most significant first. */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.getAsArray().length == 4;
    }

    /** The UUID under the key; throws when there is none. */
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag t) || t.getAsArray().length != 4) {
            throw new IllegalArgumentException("No UUID under key " + key);
        }
        int[] a = t.getAsArray();
        return new UUID(((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL), ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL));
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of the type id (99: any number). */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.getId() == type || (type == TAG_ANY_NUMERIC && tag instanceof NumericTag);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0;
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag t ? t.getAsArray() : new long[0];
    }

    /** The compound under the key, or a new empty one (not stored) when absent. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under the key if its elements have the type id (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
