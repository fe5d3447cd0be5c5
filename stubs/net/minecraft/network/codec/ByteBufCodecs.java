// Stand-in for Minecraft's ByteBufCodecs: var-ints, UTF-8 strings and lists on a netty ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /** Longest string STRING_UTF8 takes, in characters. */
    public static final int MAX_STRING_LENGTH = 32767;

    /** 7 bits a byte, low bits first, the high bit set while more bytes follow. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> writeVarInt(buf, value),
            ByteBufCodecs::readVarInt);

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, value) -> {
                // Minecraft throws netty's EncoderException here, not IllegalArgumentException.
                if (value.length() > MAX_STRING_LENGTH) {
                    throw new IllegalArgumentException("String too long (" + value.length() + " > "
                            + MAX_STRING_LENGTH + " characters)");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                writeVarInt(buf, bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> {
                // Unlike Minecraft, the read length is not checked against a limit or for being
                // negative, nor is the decoded string's length checked.
                int length = readVarInt(buf);
                byte[] bytes = new byte[length];
                buf.readBytes(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            });

    /** A list: its size as a var-int, then each element, on any kind of ByteBuf. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of(
                (buf, list) -> {
                    writeVarInt(buf, list.size());
                    for (V v : list) element.encode(buf, v);
                },
                buf -> {
                    int size = readVarInt(buf);
                    List<V> out = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) out.add(element.decode(buf));
                    return out;
                });
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }
}
