// Stand-in for Minecraft FriendlyByteBuf: netty ByteBuf with varints, UTF strings, UUIDs, long arrays and block positions.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Keeps its own reader and writer indices over the shared bytes, while Minecraft's version
     * delegates to the source, so its reads and writes also move the source's indices.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & -128) != 0) { writeByte(v & 127 | 128); v >>>= 7; }
        writeByte(v);
        return this;
    }
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return v;
    }
    public FriendlyByteBuf m_130103_(long v) {
        while ((v & -128L) != 0L) { writeByte((int) (v & 127L) | 128); v >>>= 7; }
        writeByte((int) v);
        return this;
    }
    public long m_130258_() {
        long v = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 128) != 0);
        return v;
    }
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf m_130070_(String s) {
        if (s.length() > 32767) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max 32767)");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        writeBytes(b);
        return this;
    }
    public String m_130277_() {
        int n = m_130242_();
        // Throws IllegalArgumentException, while Minecraft throws DecoderException and also
        // rejects decoded strings longer than 32767 characters.
        if (n > 32767 * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + n + ")");
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + n);
        return s;
    }
    public FriendlyByteBuf m_130091_(long[] a) {
        m_130130_(a.length);
        for (long v : a) writeLong(v);
        return this;
    }
    public long[] m_178381_() {
        int n = m_130242_();
        if (n > readableBytes() / 8) throw new IllegalArgumentException("LongArray with size " + n + " is bigger than allowed");
        long[] a = new long[n];
        for (int i = 0; i < n; i++) a[i] = readLong();
        return a;
    }
    public FriendlyByteBuf m_130064_(BlockPos pos) { writeLong(pos.m_121878_()); return this; }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
}
