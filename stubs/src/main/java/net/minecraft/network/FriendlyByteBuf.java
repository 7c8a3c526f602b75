// Stand-in for Minecraft's FriendlyByteBuf (not the real game code): a real growable byte buffer with the read/write calls the mod makes.
package net.minecraft.network;

import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer, reader;

    private void put(int b) { if (writer == data.length) data = Arrays.copyOf(data, data.length * 2); data[writer++] = (byte) b; }
    private int get() { if (reader >= writer) throw new IndexOutOfBoundsException("read past end of buffer"); return data[reader++] & 0xFF; }

    public FriendlyByteBuf writeByte(int v) { put(v); return this; }
    public short readUnsignedByte() { return (short) get(); }
    public byte readByte() { return (byte) get(); }
    public FriendlyByteBuf writeBoolean(boolean v) { put(v ? 1 : 0); return this; }
    public boolean readBoolean() { return get() != 0; }
    public FriendlyByteBuf writeInt(int v) { for (int i = 24; i >= 0; i -= 8) put(v >>> i); return this; }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = v << 8 | get(); return v; }
    public FriendlyByteBuf writeLong(long v) { for (int i = 56; i >= 0; i -= 8) put((int) (v >>> i)); return this; }
    public long readLong() { long v = 0; for (int i = 0; i < 8; i++) v = v << 8 | get(); return v; }
    /** Variable-length int: 7 bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { put(v & 0x7F | 0x80); v >>>= 7; }
        put(v); return this;
    }
    public int m_130242_() {
        int v = 0, shift = 0, b;
        do { b = get(); v |= (b & 0x7F) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0);
        return v;
    }
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    public int readableBytes() { return writer - reader; }
}
