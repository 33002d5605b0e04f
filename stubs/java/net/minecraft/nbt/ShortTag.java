// Stand-in for Minecraft ShortTag: NBT short value (type id 2).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) { this.data = data; }
    /**
     * Always a new object, while Minecraft reuses cached instances for small values.
     */
    public static ShortTag m_129258_(short data) { return new ShortTag(data); }
    public byte m_7060_() { return 2; }
    public Number m_8103_() { return data; }
    public void m_6434_(DataOutput out) throws IOException { out.writeShort(data); }
}
