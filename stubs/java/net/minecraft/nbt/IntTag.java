// Stand-in for Minecraft IntTag: NBT int value (type id 3).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) { this.data = data; }
    /**
     * Always a new object, while Minecraft reuses cached instances for small values.
     */
    public static IntTag m_128679_(int data) { return new IntTag(data); }
    public byte m_7060_() { return 3; }
    public Number m_8103_() { return data; }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }
}
