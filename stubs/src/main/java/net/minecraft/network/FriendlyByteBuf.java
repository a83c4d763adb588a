// Stand-in for Minecraft's FriendlyByteBuf: a Netty buffer with var-ints, UUIDs and length-checked strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Wraps a ByteBuf rather than extending it as Minecraft's class does, so only these methods exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf f_130050_;

    public FriendlyByteBuf(ByteBuf source) {
        this.f_130050_ = source;
    }

    public int readInt() { return f_130050_.readInt(); }
    public void writeInt(int value) { f_130050_.writeInt(value); }
    public float readFloat() { return f_130050_.readFloat(); }
    public void writeFloat(float value) { f_130050_.writeFloat(value); }
    public double readDouble() { return f_130050_.readDouble(); }
    public void writeDouble(double value) { f_130050_.writeDouble(value); }
    public byte readByte() { return f_130050_.readByte(); }
    public void writeByte(int value) { f_130050_.writeByte(value); }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            f_130050_.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        f_130050_.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = f_130050_.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void m_130077_(UUID uuid) {
        f_130050_.writeLong(uuid.getMostSignificantBits());
        f_130050_.writeLong(uuid.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(f_130050_.readLong(), f_130050_.readLong());
    }

    /**
     * Writes any length, unlike Minecraft's writeUtf, which rejects strings over 32767 characters.
     */
    public void m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        f_130050_.writeBytes(bytes);
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // Throws IllegalArgumentException where Minecraft throws DecoderException.
        if (length < 0 || length > maxLength * 3) throw new IllegalArgumentException("String too long: " + length);
        String value = f_130050_.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength);
        return value;
    }
}
