/*
 * Pairs two drone chest block entities so one server menu spans both, and sends their tiers to the
 * client as opening data.
 */
package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Opens both terminals in one screen. */
public record DoubleDroneMenuProvider(DroneChestBlockEntity primary, DroneChestBlockEntity secondary)
        implements ExtendedMenuProvider<TerminalOpenData> {

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.cropcopter.double_drone_terminal");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // Primary becomes terminal A, the first half of the compound container, and secondary
        // becomes terminal B.
        return new DoubleDroneChestMenu(syncId, inventory, primary, secondary);
    }

    @Override
    public TerminalOpenData getScreenOpeningData(ServerPlayer player) {
        // Tiers are read when the screen opens, in the same A-then-B order the menu uses.
        return new TerminalOpenData(primary.getTier(), secondary.getTier());
    }
}
