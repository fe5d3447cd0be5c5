/*
 * Pairs two harvester terminal block entities so one server menu covers both.
 */
package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Opens both terminals in one screen. Tiers are sent as zero. */
public record DoubleHarvesterMenuProvider(HarvesterTerminalBlockEntity primary, HarvesterTerminalBlockEntity secondary)
        implements ExtendedMenuProvider<TerminalOpenData> {

    @Override
    public Component getDisplayName() {
        // The key differs from the drone chest provider's, so the two double screens get their own
        // titles.
        return Component.translatable("container.cropcopter.double_harvester_terminal");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // Primary is passed before secondary, the same order the drone chest provider uses for
        // terminals A and B.
        return new DoubleHarvesterTerminalMenu(syncId, inventory, primary, secondary);
    }

    @Override
    public TerminalOpenData getScreenOpeningData(ServerPlayer player) {
        // Neither terminal is consulted, so every pair opens with identical data.
        return new TerminalOpenData(0, 0);
    }
}
