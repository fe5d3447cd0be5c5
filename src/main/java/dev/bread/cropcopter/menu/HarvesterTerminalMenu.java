package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** One harvester terminal: its fuel and drone slots and the player inventory. */
public class HarvesterTerminalMenu extends AbstractContainerMenu {
    private static final int CONTAINER_END = HarvesterTerminalBlockEntity.SIZE; // 2

    private final Container container;
    private final ContainerData fuel;

    /** Client-side constructor via the extended menu factory. The terminal has no tier. */
    public HarvesterTerminalMenu(int syncId, Inventory playerInventory, int tier) {
        this(syncId, playerInventory, new SimpleContainer(HarvesterTerminalBlockEntity.SIZE), new SimpleContainerData(8));
    }

    /** Server-side constructor via the block entity. */
    public HarvesterTerminalMenu(int syncId, Inventory playerInventory, HarvesterTerminalBlockEntity terminal) {
        this(syncId, playerInventory, terminal, terminal.fuelData);
    }

    private HarvesterTerminalMenu(int syncId, Inventory playerInventory, Container container, ContainerData fuel) {
        super(ModMenus.HARVESTER_TERMINAL, syncId);
        this.container = container;
        this.fuel = fuel;
        addDataSlots(fuel);

        // Slot's mayPlace asks the terminal's canPlaceItem.
        addSlot(new Slot(container, HarvesterTerminalBlockEntity.FUEL_SLOT, 26, 35));
        addSlot(new Slot(container, HarvesterTerminalBlockEntity.DRONE_SLOT, 62, 35));

        // Player inventory, below the label at y 72
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /** Burn ticks remaining for the given drone. */
    public int getBurn(int slot) {
        return fuel.get(slot);
    }

    public int droneCount() {
        return Math.min(HarvesterTerminalBlockEntity.MAX_DRONES,
                container.getItem(HarvesterTerminalBlockEntity.DRONE_SLOT).getCount());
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
            if (index < CONTAINER_END) {
                // Terminal slots -> player inventory
                if (!moveItemStackTo(stack, CONTAINER_END, slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Player inventory -> fuel or drone slot
                if (!moveItemStackTo(stack, 0, CONTAINER_END, false)) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return result;
    }
}
