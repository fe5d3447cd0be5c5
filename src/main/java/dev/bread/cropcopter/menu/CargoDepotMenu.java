package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The cargo depot: 27 storage slots, the drone and fuel slots, and the player inventory. */
public class CargoDepotMenu extends TerminalMenu {
    /** Menu slots follow the depot's own indices: storage 0..26, drone 27, fuel 28. */
    private static final int CONTAINER_END = CargoDepotBlockEntity.SIZE; // 29

    private final ContainerData fuel;

    /** Client-side constructor via the extended menu factory. */
    public CargoDepotMenu(int syncId, Inventory playerInventory, int tier) {
        this(syncId, playerInventory, new SimpleContainer(CargoDepotBlockEntity.SIZE), new SimpleContainerData(1));
    }

    /** Server-side constructor via the block entity. */
    public CargoDepotMenu(int syncId, Inventory playerInventory, CargoDepotBlockEntity depot) {
        this(syncId, playerInventory, depot, depot.fuelData);
    }

    private CargoDepotMenu(int syncId, Inventory playerInventory, Container container, ContainerData fuel) {
        super(ModMenus.CARGO_DEPOT, syncId, container, CONTAINER_END);
        this.fuel = fuel;
        addDataSlots(fuel);

        // Storage rows; Slot's mayPlace asks the depot's canPlaceItem.
        for (int i = 0; i < CargoDepotBlockEntity.STORAGE_SLOTS; ++i) {
            addSlot(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        // Drone and fuel slots, left of the fuel gauge at x 122
        addSlot(new Slot(container, CargoDepotBlockEntity.DRONE_SLOT, 80, 76));
        addSlot(new Slot(container, CargoDepotBlockEntity.FUEL_SLOT, 98, 76));

        // Player inventory, below the label at y 92
        addPlayerInventory(playerInventory, 104);
    }

    /** Burn ticks banked in the depot. */
    public int getBurn() {
        return fuel.get(0);
    }

    /** Player inventory -> the drone or fuel slot if it fits there, else storage. */
    @Override
    protected boolean moveIntoContainer(ItemStack stack) {
        boolean moved = moveItemStackTo(stack, CargoDepotBlockEntity.STORAGE_SLOTS, CONTAINER_END, false);
        moved |= moveItemStackTo(stack, 0, CargoDepotBlockEntity.STORAGE_SLOTS, false);
        return moved;
    }
}
