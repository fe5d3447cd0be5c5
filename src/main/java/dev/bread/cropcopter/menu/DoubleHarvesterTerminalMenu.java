package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

/**
 * Two harvester terminals sharing one screen.
 *
 * The container is a CompoundContainer of both terminals, so each slot's mayPlace reaches the
 * owning terminal's canPlaceItem, and shift-click moves between the terminals and the player
 * inventory.
 */
public class DoubleHarvesterTerminalMenu extends TerminalMenu {
    /** Compound index n below HALF is local slot n of the first terminal. */
    private static final int HALF = HarvesterTerminalBlockEntity.SIZE; // 2
    /** Menu slots are A's fuel and drone, then B's, then the player inventory. */
    private static final int CONTAINER_END = HALF * 2;               // 4

    private final ContainerData fuel;  // primary's 8 burn entries

    /** Client-side constructor via the extended menu factory. */
    public DoubleHarvesterTerminalMenu(int syncId, Inventory playerInventory, TerminalOpenData data) {
        this(syncId, playerInventory, new SimpleContainer(HALF), new SimpleContainer(HALF),
                new SimpleContainerData(HarvesterTerminalBlockEntity.POOL_MAX));
    }

    /** Server-side constructor via the provider. */
    public DoubleHarvesterTerminalMenu(int syncId, Inventory playerInventory,
                                       HarvesterTerminalBlockEntity primary, HarvesterTerminalBlockEntity secondary) {
        this(syncId, playerInventory, primary, secondary, primary.fuelData);
    }

    private DoubleHarvesterTerminalMenu(int syncId, Inventory playerInventory,
                                        Container first, Container second, ContainerData fuel) {
        super(ModMenus.DOUBLE_HARVESTER_TERMINAL, syncId, new CompoundContainer(first, second), CONTAINER_END);
        this.fuel = fuel;
        addDataSlots(fuel);

        // Terminal A on the left, terminal B on the right, with the gauges between them
        addSlot(new Slot(container, HarvesterTerminalBlockEntity.FUEL_SLOT, 8, 18));
        addSlot(new Slot(container, HarvesterTerminalBlockEntity.DRONE_SLOT, 26, 18));
        addSlot(new Slot(container, HALF + HarvesterTerminalBlockEntity.FUEL_SLOT, 134, 18));
        addSlot(new Slot(container, HALF + HarvesterTerminalBlockEntity.DRONE_SLOT, 152, 18));

        // Player inventory, below the label at y 72
        addPlayerInventory(playerInventory, 84);
    }

    /** Burn ticks remaining for the given drone. */
    public int getBurn(int slot) {
        return fuel.get(slot);
    }

    public int droneCount() {
        // Up to 4 drones from each terminal's drone slot, 8 at most in all.
        int a = Math.min(HarvesterTerminalBlockEntity.MAX_DRONES,
                container.getItem(HarvesterTerminalBlockEntity.DRONE_SLOT).getCount());
        int b = Math.min(HarvesterTerminalBlockEntity.MAX_DRONES,
                container.getItem(HALF + HarvesterTerminalBlockEntity.DRONE_SLOT).getCount());
        return Math.min(HarvesterTerminalBlockEntity.POOL_MAX, a + b);
    }
}
