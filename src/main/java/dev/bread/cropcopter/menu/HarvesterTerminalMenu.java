package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

/** One harvester terminal: its fuel and drone slots and the player inventory. */
public class HarvesterTerminalMenu extends TerminalMenu {
    private static final int CONTAINER_END = HarvesterTerminalBlockEntity.SIZE; // 2

    private final ContainerData fuel;

    /** Client-side constructor via the extended menu factory. The terminal has no tier. */
    public HarvesterTerminalMenu(int syncId, Inventory playerInventory, int tier) {
        this(syncId, playerInventory, new SimpleContainer(HarvesterTerminalBlockEntity.SIZE),
                new SimpleContainerData(HarvesterTerminalBlockEntity.POOL_MAX));
    }

    /** Server-side constructor via the block entity. */
    public HarvesterTerminalMenu(int syncId, Inventory playerInventory, HarvesterTerminalBlockEntity terminal) {
        this(syncId, playerInventory, terminal, terminal.fuelData);
    }

    private HarvesterTerminalMenu(int syncId, Inventory playerInventory, Container container, ContainerData fuel) {
        super(ModMenus.HARVESTER_TERMINAL, syncId, container, CONTAINER_END);
        this.fuel = fuel;
        addDataSlots(fuel);

        // Slot's mayPlace asks the terminal's canPlaceItem.
        addSlot(new Slot(container, HarvesterTerminalBlockEntity.FUEL_SLOT, 26, 35));
        addSlot(new Slot(container, HarvesterTerminalBlockEntity.DRONE_SLOT, 62, 35));

        // Player inventory, below the label at y 72
        addPlayerInventory(playerInventory, 84);
    }

    /** Burn ticks remaining for the given drone. */
    public int getBurn(int slot) {
        return fuel.get(slot);
    }

    public int droneCount() {
        return Math.min(HarvesterTerminalBlockEntity.MAX_DRONES,
                container.getItem(HarvesterTerminalBlockEntity.DRONE_SLOT).getCount());
    }
}
