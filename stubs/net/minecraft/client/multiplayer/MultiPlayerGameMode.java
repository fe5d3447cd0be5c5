// Stand-in for Minecraft's client game mode: sends a player's menu button clicks to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {

    /** The player on the server side that the clicks reach, as the packet would. */
    private final Player player;

    public MultiPlayerGameMode(Player player) {
        this.player = player;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu open = player.containerMenu;
        if (open != null && open.containerId == containerId) {
            open.clickMenuButton(player, buttonId);
        }
    }
}
