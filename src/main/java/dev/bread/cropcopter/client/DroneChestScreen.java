/*
 * Draws the drone chest: a 176 by 208 textured panel in which seed rows above the menu's tier are
 * shaded, plus one tall fuel gauge per drone the menu reports, placed side by side.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.menu.DroneChestMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** Drone Chest GUI with tier-locked seed rows and a fuel gauge per drone. */
public class DroneChestScreen extends AbstractContainerScreen<DroneChestMenu> {

    private static final Identifier TEXTURE = CropCopter.id("textures/gui/drone_chest.png");
    /**
     * Sets how many seed rows can be shaded; the shading loop stops at this row count.
     */
    private static final int SEED_ROWS = 3;

    public DroneChestScreen(DroneChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 208);
        this.inventoryLabelY = 114;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, xo, yo, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);

        // Dim the grid rows beyond the current tier.
        int tier = this.menu.getTier();
        // The loop shades rows from tier + 1 up to row 2: tier 0 shades rows 1 and 2, tier 1
        // shades only row 2, and tier 2 or above shades nothing.
        for (int row = tier + 1; row < SEED_ROWS; row++) {
            // Seed rows are 18 pixels tall starting 63 pixels below the panel top.
            int y = yo + 63 + row * 18;
            graphics.fill(xo + 7, y, xo + 169, y + 18, 0xB0303030);
        }

        // One fuel gauge per drone, 8px apart.
        int drones = this.menu.droneCount();
        for (int i = 0; i < drones; i++) {
            // The 8-pixel spacing equals the bordered gauge width, so neighbouring borders touch
            // with no gap.
            int bx = xo + 126 + i * 8, by = yo + 24;
            int bw = 6, bh = 26;
            graphics.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF101010);
            graphics.fill(bx, by, bx + bw, by + bh, 0xFF3A3A3A);
            int fuel = Math.min(1600, this.menu.getBurn(i));
            // On this 26-pixel gauge, burn 800 fills 13 pixels.
            int fill = (int) Math.round(bh * (fuel / 1600.0));
            graphics.fill(bx, by + bh - fill, bx + bw, by + bh, 0xFFF0A828);
        }
    }
}
