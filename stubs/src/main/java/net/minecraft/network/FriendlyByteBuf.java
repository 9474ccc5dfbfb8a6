// Stand-in for the host API net.minecraft.network.FriendlyByteBuf; not the host's code.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * A growable byte buffer with separate reader and writer positions, written and read in the
 * wire format: big-endian numbers, VarInts, UTF-8 strings prefixed by their byte length.
 * Reading past the written bytes throws {@link IndexOutOfBoundsException}.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /**
     * A plain growable array backs this stub, while the host class wraps a Netty ByteBuf, so no
     * ByteBuf methods exist here.
     */
    private byte[] bytes;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.bytes = new byte[64];
    }

    /** A buffer whose readable content is a copy of the bytes. */
    public FriendlyByteBuf(byte[] content) {
        this.bytes = Arrays.copyOf(content, Math.max(content.length, 16));
        this.writerIndex = content.length;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** A copy of the bytes not yet read. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(bytes, readerIndex, writerIndex);
    }

    // ---- raw bytes ----

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + 1 exceeds writerIndex(" + writerIndex + ")");
        }
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    // ---- VarInt ----

    /** Seven bits per byte, low groups first, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    // ---- strings ----

    public FriendlyByteBuf writeUtf(String value) {
        return m_130072_(value, MAX_STRING_LENGTH);
    }

    /** Writes the string; longer than {@code maxLength} characters throws. */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            // The host throws Netty's EncoderException here, not IllegalArgumentException.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }

    public String readUtf() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    /** Reads a string; more than {@code maxLength} characters (or 3 bytes each) throws. */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3) {
            // Where the host throws Netty's DecoderException, these checks in this stub throw
            // IllegalStateException instead.
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                    + length + " > " + maxLength * 3 + ")");
        }
        if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero");
        if (length > readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes exceeds the " + readableBytes() + " readable");
        }
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    // ---- compound values ----

    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        return writeUtf(location.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(readUtf());
    }
}
