// Stand-in for Minecraft RegionFile: an Anvil .mca file (4 KiB sector table, timestamps, zlib chunk NBT)
package net.minecraft.world.level.chunk.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.BitSet;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import net.minecraft.world.level.ChunkPos;

public class RegionFile implements AutoCloseable {
    private static final int SECTOR = 4096;
    private final FileChannel file;
    private final int[] offsets = new int[1024];
    private final int[] timestamps = new int[1024];
    private final BitSet used = new BitSet();
    private final boolean sync;

    /**
     * The dir argument is ignored here; Minecraft keeps oversized chunks as external .mcc files in
     * that folder.
     */
    public RegionFile(Path path, Path dir, boolean sync) throws IOException {
        this.sync = sync;
        this.file = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
        used.set(0, 2);
        ByteBuffer header = ByteBuffer.allocate(2 * SECTOR);
        if (file.size() < 2 * SECTOR) {
            file.write(ByteBuffer.allocate(2 * SECTOR), 0L);
            return;
        }
        file.read(header, 0L);
        header.flip();
        for (int i = 0; i < 1024; i++) offsets[i] = header.getInt();
        for (int i = 0; i < 1024; i++) timestamps[i] = header.getInt();
        for (int offset : offsets) { if (offset != 0) used.set(offset >> 8, (offset >> 8) + (offset & 255)); }
    }

    private static int index(ChunkPos pos) { return (pos.f_45578_ & 31) + (pos.f_45579_ & 31) * 32; }
    public boolean m_63682_(ChunkPos pos) { return offsets[index(pos)] != 0; }

    public synchronized DataInputStream m_63645_(ChunkPos pos) throws IOException {
        int offset = offsets[index(pos)];
        if (offset == 0) return null;
        ByteBuffer buf = ByteBuffer.allocate((offset & 255) * SECTOR);
        file.read(buf, (long) (offset >> 8) * SECTOR);
        buf.flip();
        int length = buf.getInt();
        byte type = buf.get();
        if (length <= 0 || length - 1 > buf.remaining()) return null;
        ByteArrayInputStream data = new ByteArrayInputStream(buf.array(), 5, length - 1);
        // Only type 1 is read as gzip and every other type as zlib; Minecraft also handles
        // uncompressed data and the external-file flag.
        return new DataInputStream(type == 1 ? new GZIPInputStream(data) : new InflaterInputStream(data));
    }

    public DataOutputStream m_63678_(ChunkPos pos) {
        return new DataOutputStream(new DeflaterOutputStream(new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException { writeChunk(pos, buf, count); }
        }));
    }

    private synchronized void writeChunk(ChunkPos pos, byte[] data, int count) throws IOException {
        int i = index(pos);
        int sectors = (count + 5 + SECTOR - 1) / SECTOR;
        // Minecraft moves such a chunk to an external file rather than throwing.
        if (sectors >= 256) throw new IOException("Chunk " + pos + " too large");
        if (offsets[i] != 0) used.clear(offsets[i] >> 8, (offsets[i] >> 8) + (offsets[i] & 255));
        int start = 2;
        while (used.get(start, start + sectors).cardinality() > 0) start++;
        used.set(start, start + sectors);
        ByteBuffer buf = ByteBuffer.allocate(sectors * SECTOR);
        buf.putInt(count + 1).put((byte) 2).put(data, 0, count);
        buf.position(0);
        file.write(buf, (long) start * SECTOR);
        offsets[i] = start << 8 | sectors;
        timestamps[i] = (int) (System.currentTimeMillis() / 1000L);
        ByteBuffer header = ByteBuffer.allocate(8);
        header.putInt(offsets[i]).putInt(timestamps[i]).flip();
        file.write(ByteBuffer.wrap(header.array(), 0, 4), i * 4L);
        file.write(ByteBuffer.wrap(header.array(), 4, 4), SECTOR + i * 4L);
        if (sync) file.force(true);
    }

    public void m_63637_() throws IOException { file.force(true); }
    public void close() throws IOException { file.close(); }
}
