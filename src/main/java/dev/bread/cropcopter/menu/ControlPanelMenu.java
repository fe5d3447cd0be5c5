/*
 * A menu with no slots that lists a control panel's linked terminals. When a button is clicked on
 * the server, it opens the menu of the terminal at that link.
 */
package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ControlPanelMenu extends AbstractContainerMenu {
    private final List<String> labels;
    /**
     * Null on the client, which is why clickMenuButton there does nothing and returns false.
     */
    private final ControlPanelBlockEntity panel;

    /** Client. */
    public ControlPanelMenu(int syncId, Inventory playerInventory, List<String> labels) {
        super(ModMenus.CONTROL_PANEL, syncId);
        this.labels = labels;
        this.panel = null;
    }

    /** Server. */
    public ControlPanelMenu(int syncId, Inventory playerInventory, ControlPanelBlockEntity panel) {
        super(ModMenus.CONTROL_PANEL, syncId);
        this.panel = panel;
        // Labels are built once from the panel when the menu opens; the final field is not rebuilt
        // later.
        this.labels = panel.buildLabels();
    }

    public List<String> getLabels() {
        return labels;
    }

    /** Button id = index into the panel's linked-terminal list. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (panel == null) {
            return false;
        }
        List<BlockPos> links = panel.getLinked();
        // Ids outside the link list are rejected; with three links, id 2 opens the third position.
        if (id < 0 || id >= links.size()) {
            return false;
        }
        BlockPos pos = links.get(id);
        // A link whose block entity is gone or does not provide a menu yields false.
        if (player.level().getBlockEntity(pos) instanceof MenuProvider provider) {
            player.openMenu(provider);
            return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
