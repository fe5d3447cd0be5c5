/*
 * Draws the double harvester terminal: a 176 by 166 textured panel with a row of small fuel
 * gauges, one per drone the menu reports. Each gauge fills from the bottom in proportion to that
 * drone's burn value and is full at 1600.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.menu.DoubleHarvesterTerminalMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Double Harvester Terminal GUI with a small fuel gauge per drone.
 */
public class DoubleHarvesterTerminalScreen extends AbstractContainerScreen<DoubleHarvesterTerminalMenu> {

    private static final Identifier TEXTURE = CropCopter.id("textures/gui/double_harvester_terminal.png");

    public DoubleHarvesterTerminalScreen(DoubleHarvesterTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        this.inventoryLabelY = 72;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, xo, yo, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);

        // Per-drone fuel gauges, side by side.
        int drones = this.menu.droneCount();
        for (int i = 0; i < drones; i++) {
            // Gauges are 11 pixels apart: 8 bordered pixels plus a 3-pixel gap, so gauge i = 2
            // starts at xo + 66.
            int bx = xo + 44 + i * 11, by = yo + 18;
            int bw = 6, bh = 12;
            graphics.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF101010);
            graphics.fill(bx, by, bx + bw, by + bh, 0xFF3A3A3A);
            int fuel = Math.min(1600, this.menu.getBurn(i));
            // On this 12-pixel gauge, burn 200 gives round(1.5) = 2 pixels and burn 0 leaves only
            // the trough showing.
            int fill = (int) Math.round(bh * (fuel / 1600.0));
            graphics.fill(bx, by + bh - fill, bx + bw, by + bh, 0xFFF0A828);
        }
    }
}
