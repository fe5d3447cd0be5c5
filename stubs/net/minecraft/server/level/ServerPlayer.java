// Stand-in for Minecraft's ServerPlayer: opens menus. The server menu comes from the provider; the
// client menu is built by the menu type from the opening data, sent through a real netty buffer,
// then given the server menu's slots and data, and shown by the stand-in client.
package net.minecraft.server.level;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;

        Inventory clientInventory = new Inventory(this);
        MenuType<?> type = menu.getType();
        AbstractContainerMenu clientMenu;
        if (provider instanceof ExtendedMenuProvider<?> extended && type instanceof ExtendedMenuType<?, ?> extendedType) {
            ByteBuf buf = Unpooled.buffer();
            clientMenu = extendedType.createFromBuffer(containerCounter, clientInventory,
                    encode(extendedType, extended.getScreenOpeningData(this), buf));
        } else {
            clientMenu = type.create(containerCounter, clientInventory);
        }
        menu.sendAllDataTo(clientMenu);
        Minecraft.getInstance().showMenu(this, clientMenu, clientInventory, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @SuppressWarnings("unchecked")
    private static <D> ByteBuf encode(ExtendedMenuType<?, D> type, Object data, ByteBuf buf) {
        type.getPacketCodec().encode(buf, (D) data);
        return buf;
    }
}
