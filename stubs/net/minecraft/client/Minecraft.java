// Stand-in for Minecraft's client: one instance holding the GUI-scaled window size, the current
// screen and the game mode, and opening the screen for a menu the server opened.
package net.minecraft.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** The window size in GUI-scaled pixels. */
    public int width = 427;
    public int height = 240;

    /** The open screen, or null. */
    public Screen screen;

    public MultiPlayerGameMode gameMode;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Host: shows the client menu the server just opened for this player. */
    public void showMenu(Player player, AbstractContainerMenu menu, Inventory inventory, Component title) {
        this.gameMode = new MultiPlayerGameMode(player);
        Screen created = MenuScreens.create(menu, inventory, title);
        if (created != null) {
            created.minecraft = this;
            created.init(width, height);
        }
        this.screen = created;
    }
}
