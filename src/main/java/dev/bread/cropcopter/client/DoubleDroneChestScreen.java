/*
 * Draws the double drone chest: a 176 by 242 textured panel with six storage rows split into two
 * three-row halves. Locked rows in each half are shaded according to that half's tier from the
 * menu, and one small fuel gauge is drawn per drone the menu reports.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.menu.DoubleDroneChestMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Double Drone Chest GUI: two tier-gated halves of three rows each, and a fuel gauge per drone.
 */
public class DoubleDroneChestScreen extends AbstractContainerScreen<DoubleDroneChestMenu> {

    private static final Identifier TEXTURE = CropCopter.id("textures/gui/double_drone_terminal.png");

    public DoubleDroneChestScreen(DoubleDroneChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 242);
        this.inventoryLabelY = 148;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, xo, yo, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);

        // Dim locked rows: rows 0-2 are gated by tier A, rows 3-5 by tier B.
        int tierA = this.menu.getTierA();
        int tierB = this.menu.getTierB();
        for (int guiRow = 0; guiRow < 6; guiRow++) {
            // In the first half, row r is locked when r > tierA, so tierA 0 leaves row 0 open and
            // shades rows 1 and 2. The second half compares r - 3 with tierB, so tierB 1 opens
            // rows 3 and 4 and shades row 5. A tier of 2 or more opens its whole half.
            boolean locked = guiRow < 3 ? (guiRow > tierA) : ((guiRow - 3) > tierB);
            if (locked) {
                // Rows are 18 pixels tall starting 39 pixels below the panel top, so row 5 covers
                // offsets 129 to 147.
                int y = yo + 39 + guiRow * 18;
                graphics.fill(xo + 7, y, xo + 169, y + 18, 0xB0303030);
            }
        }

        // One small fuel gauge per drone.
        int drones = this.menu.droneCount();
        for (int i = 0; i < drones; i++) {
            // Gauges sit 9 pixels apart; each is 6 wide plus a one-pixel border on each side,
            // leaving a one-pixel gap between neighbours.
            int bx = xo + 50 + i * 9, by = yo + 18;
            int bw = 6, bh = 16;
            graphics.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF101010);
            graphics.fill(bx, by, bx + bw, by + bh, 0xFF3A3A3A);
            int fuel = Math.min(1600, this.menu.getBurn(i));
            // With a 16-pixel gauge, burn 400 fills round(16 * 0.25) = 4 pixels from the bottom,
            // and anything at or above 1600 fills the gauge.
            int fill = (int) Math.round(bh * (fuel / 1600.0));
            graphics.fill(bx, by + bh - fill, bx + bw, by + bh, 0xFFF0A828);
        }
    }
}
