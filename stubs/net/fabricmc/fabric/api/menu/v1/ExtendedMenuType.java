// Stand-in for Fabric API's ExtendedMenuType: a menu type whose client menu is built from opening
// data read off the wire with its codec.
package net.fabricmc.fabric.api.menu.v1;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super ByteBuf, D> packetCodec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super ByteBuf, D> packetCodec) {
        super((id, inventory) -> {
            throw new UnsupportedOperationException("This menu type needs opening data");
        });
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    public StreamCodec<? super ByteBuf, D> getPacketCodec() { return packetCodec; }

    /** Reads the opening data off the buffer and builds the client menu from it. */
    public T createFromBuffer(int syncId, Inventory inventory, ByteBuf buf) {
        return factory.create(syncId, inventory, packetCodec.decode(buf));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int syncId, Inventory inventory, D data);
    }
}
