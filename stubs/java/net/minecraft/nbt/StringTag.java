// Stand-in for Minecraft StringTag: NBT UTF string value (type id 8).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    StringTag(String data) { this.data = data; }
    public static StringTag m_129297_(String data) { return new StringTag(data); }
    public byte m_7060_() { return 8; }
    public StringTag m_6426_() { return this; }
    public String m_7916_() { return data; }
    public void m_6434_(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Escapes only double quotes, while Minecraft also escapes backslashes and may quote with
     * single quotes.
     */
    @Override public String toString() { return '"' + data.replace("\"", "\\\"") + '"'; }
}
