/*
 * Control panel screen whose height grows with the number of labels in the menu. init adds one
 * full-width button per label, and pressing a button sends its index to the server as an inventory
 * button click tagged with the menu's container id. The background is plain colour fills with no
 * texture, and the inventory label is pushed far off the panel.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.menu.ControlPanelMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Control Panel GUI: one button per label; clicking sends the button's index to the server
 * as an inventory button click.
 */
public class ControlPanelScreen extends AbstractContainerScreen<ControlPanelMenu> {

    public ControlPanelScreen(ControlPanelMenu menu, Inventory inventory, Component title) {
        // The height is 30 plus 22 per label, counting at least one label and capped at 230: three
        // labels give 96, zero labels give 52, and ten labels give 250, which is capped to 230.
        super(menu, inventory, title, 200, Math.min(230, 30 + Math.max(1, menu.getLabels().size()) * 22));
        this.inventoryLabelY = 5000; // hidden
    }

    @Override
    protected void init() {
        super.init();
        List<String> labels = this.menu.getLabels();
        for (int i = 0; i < labels.size(); i++) {
            // Copies the loop index into a new variable because the lambda can only capture
            // effectively final variables.
            int idx = i;
            this.addRenderableWidget(Button.builder(Component.literal(labels.get(i)),
                            b -> select(idx))
                    .bounds(this.leftPos + 8, this.topPos + 20 + i * 22, this.imageWidth - 16, 20)
                    .build());
        }
    }

    private void select(int idx) {
        // Skips the send when the client has no minecraft instance or game mode.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, idx);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.fill(xo, yo, xo + this.imageWidth, yo + this.imageHeight, 0xF0202028);
        graphics.fill(xo, yo, xo + this.imageWidth, yo + 1, 0xFF4A4A55);
        graphics.fill(xo, yo + this.imageHeight - 1, xo + this.imageWidth, yo + this.imageHeight, 0xFF101014);
    }
}
