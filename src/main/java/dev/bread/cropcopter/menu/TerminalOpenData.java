package dev.bread.cropcopter.menu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Opening data for the terminal menus: the tiers of the two terminals, which
 * the client uses to decide which seed rows are locked.
 */
public record TerminalOpenData(int tierA, int tierB) {

    /**
     * Both tiers are written as var-ints, tierA then tierB. Encoder and decoder share this order,
     * so swapping fields changes the wire format.
     */
    public static final StreamCodec<ByteBuf, TerminalOpenData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, TerminalOpenData::tierA,
            ByteBufCodecs.VAR_INT, TerminalOpenData::tierB,
            TerminalOpenData::new
    );
}
