// Stand-in for Minecraft ByteArrayTag: NBT byte array (type id 7).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }
    public byte m_7060_() { return 7; }
    public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); out.write(data); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints like [B;[1, 2]], while Minecraft's SNBT form is [B;1B,2B].
     */
    @Override public String toString() { return "[B;" + Arrays.toString(data) + "]"; }
}
