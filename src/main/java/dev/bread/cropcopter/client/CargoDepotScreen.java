/*
 * Draws the cargo depot container screen: the constructor sets a 176 by 186 panel and moves the
 * player inventory label down, and each background pass blits the texture centred on screen, then
 * draws a single vertical fuel gauge from the menu's burn value.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.menu.CargoDepotMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** Cargo Depot GUI with a vertical fuel gauge. */
public class CargoDepotScreen extends AbstractContainerScreen<CargoDepotMenu> {

    private static final Identifier TEXTURE = CropCopter.id("textures/gui/cargo_depot.png");

    public CargoDepotScreen(CargoDepotMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 186);
        this.inventoryLabelY = 92;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        // Centres the panel on screen; for example, a 400-pixel-wide screen gives xo = (400 - 176)
        // / 2 = 112.
        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, xo, yo, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);

        // Fuel gauge: border, empty background, then fill proportional to burn time (full at 1600).
        int bx = xo + 122, by = yo + 76;
        int bw = 6, bh = 16;
        // The three fills must run in this order (dark one-pixel border, empty trough, then orange
        // fill), because each one paints over the one before it.
        graphics.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF101010);
        graphics.fill(bx, by, bx + bw, by + bh, 0xFF3A3A3A);
        // The cap at 1600 keeps large burn values from drawing past the top of the gauge; burn 800
        // gives round(16 * 0.5) = 8 pixels, filled upward from the bottom edge.
        int fuel = Math.min(1600, this.menu.getBurn());
        int fill = (int) Math.round(bh * (fuel / 1600.0));
        graphics.fill(bx, by + bh - fill, bx + bw, by + bh, 0xFFF0A828);
    }
}
