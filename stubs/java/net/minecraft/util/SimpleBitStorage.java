// Stand-in for Minecraft SimpleBitStorage: fixed-width values packed into longs without spanning (1.16+ layout).
package net.minecraft.util;

public class SimpleBitStorage {
    private final long[] data;
    private final int bits, size, valuesPerLong;
    private final long mask;

    public SimpleBitStorage(int bits, int size) { this(bits, size, (long[]) null); }
    public SimpleBitStorage(int bits, int size, long[] raw) {
        if (bits < 1 || bits > 32) throw new IllegalArgumentException("Invalid bits: " + bits);
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        int expected = (size + valuesPerLong - 1) / valuesPerLong;
        if (raw != null) {
            if (raw.length != expected) throw new InitializationException("Invalid length given for storage, got: " + raw.length + " but expected: " + expected);
            this.data = raw;
        } else this.data = new long[expected];
    }
    /**
     * Unlike Minecraft, there is no check that the index lies in 0 to size-1.
     */
    public int m_13514_(int index) {
        int cell = index / valuesPerLong, shift = (index - cell * valuesPerLong) * bits;
        return (int) (data[cell] >> shift & mask);
    }
    /**
     * Masks an oversized value instead of rejecting it as Minecraft does.
     */
    public void m_13524_(int index, int value) {
        int cell = index / valuesPerLong, shift = (index - cell * valuesPerLong) * bits;
        data[cell] = data[cell] & ~(mask << shift) | ((long) value & mask) << shift;
    }
    public long[] m_13513_() { return data; }

    public static class InitializationException extends RuntimeException {
        InitializationException(String message) { super(message); }
    }
}
