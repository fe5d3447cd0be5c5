/*
 * Draws the harvester terminal screen as a 176 by 166 panel centred in the window. Over it sits
 * one vertical fuel gauge per drone the menu reports, each filled from the bottom by that drone's
 * burn value.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.menu.HarvesterTerminalMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class HarvesterTerminalScreen extends AbstractContainerScreen<HarvesterTerminalMenu> {
    private static final Identifier TEXTURE = CropCopter.id("textures/gui/harvester_terminal.png");

    public HarvesterTerminalScreen(HarvesterTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        // 166 - 94 places the inventory label at y 72 within the panel.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, xo, yo, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);

        // One fuel bar per drone, filled in proportion to its burn value (capped at 1600).
        int drones = this.menu.droneCount();
        for (int i = 0; i < drones; i++) {
            int bx = xo + 124 + i * 8;
            int by = yo + 29;
            int bh = 26;
            // Draws a dark frame one pixel wider on each side, then a grey track. With bars 8
            // apart, the 8-pixel frames of neighbouring bars touch.
            graphics.fill(bx - 1, by - 1, bx + 7, by + bh + 1, 0xFF101010);
            graphics.fill(bx, by, bx + 6, by + bh, 0xFF3A3A3A);
            int fuel = Math.min(1600, this.menu.getBurn(i));
            // Burn 800, for example, gives round(26 * 0.5) = 13 pixels, and anything at or above
            // 1600 fills all 26. The fill grows upward from the bar's bottom.
            int fill = (int) Math.round(bh * (fuel / 1600.0));
            graphics.fill(bx, by + bh - fill, bx + 6, by + bh, 0xFFF0A828);
        }
    }
}
