// Stand-in for Minecraft DoubleTag: NBT double value (type id 6).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) { this.data = data; }
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }
    public byte m_7060_() { return 6; }
    /**
     * Minecraft floors this value when it is read as int, long or byte.
     */
    public Number m_8103_() { return data; }
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }
}
