// Stand-in for Minecraft LongArrayTag: NBT long array (type id 12).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }
    public long[] m_128851_() { return data; }
    public byte m_7060_() { return 12; }
    public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); for (long v : data) out.writeLong(v); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints like [L;[1, 2]], while Minecraft's SNBT form is [L;1L,2L].
     */
    @Override public String toString() { return "[L;" + Arrays.toString(data) + "]"; }
}
