package dev.bread.cropcopter.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A menu over one of the mod's containers, whose slots come first, followed by the player
 * inventory. Shift-click moves stacks between the two parts.
 */
abstract class TerminalMenu extends AbstractContainerMenu {
    protected final Container container;
    /** Menu index of the first player-inventory slot. */
    private final int containerEnd;

    protected TerminalMenu(MenuType<?> type, int syncId, Container container, int containerEnd) {
        super(type, syncId);
        this.container = container;
        this.containerEnd = containerEnd;
    }

    /** The 27 inventory slots from y {@code top}, and the hotbar 58 pixels below them. */
    protected void addPlayerInventory(Inventory playerInventory, int top) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Index col + row * 9 + 9 skips hotbar indices 0 to 8, which are added below.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, top + 58));
        }
    }

    /** Player inventory -> whichever container slot accepts the stack. */
    protected boolean moveIntoContainer(ItemStack stack) {
        return moveItemStackTo(stack, 0, containerEnd, false);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < containerEnd) {
                // Container slots -> player inventory
                if (!moveItemStackTo(stack, containerEnd, slots.size(), true)) return ItemStack.EMPTY;
            } else {
                if (!moveIntoContainer(stack)) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return result;
    }
}
