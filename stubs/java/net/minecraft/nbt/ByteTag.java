// Stand-in for Minecraft ByteTag: NBT byte value (type id 1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) { this.data = data; }
    /**
     * Always a new object, while Minecraft returns a cached shared instance for each byte value.
     */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }
    public byte m_7060_() { return 1; }
    public Number m_8103_() { return data; }
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
}
