// Stand-in for Minecraft FloatTag: NBT float value (type id 5).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) { this.data = data; }
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }
    public byte m_7060_() { return 5; }
    /**
     * Minecraft floors this value when it is read as int, long or byte.
     */
    public Number m_8103_() { return data; }
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
}
