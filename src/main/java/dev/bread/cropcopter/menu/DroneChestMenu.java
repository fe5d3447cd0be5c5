package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * One drone chest: fuel and drone slots, three tier-gated seed rows and the player inventory.
 * mayPlace() applies the chest's seed-row cap, and shift-click moves between the chest and the
 * player inventory.
 */
public class DroneChestMenu extends TerminalMenu {
    /** Menu slots 0 and 1 are fuel and drone, then the 27 seed slots, then the player inventory. */
    private static final int CONTAINER_END = DroneChestBlockEntity.SIZE; // 29

    /** The client gets these 8 values only through addDataSlots. */
    private final ContainerData fuel;
    private final int tier;

    /** Client-side constructor via the extended menu factory. */
    public DroneChestMenu(int syncId, Inventory playerInventory, int tier) {
        this(syncId, playerInventory, new SimpleContainer(DroneChestBlockEntity.SIZE),
                new SimpleContainerData(DroneChestBlockEntity.POOL_MAX), tier);
    }

    /** Server-side constructor via the block entity. */
    public DroneChestMenu(int syncId, Inventory playerInventory, DroneChestBlockEntity chest) {
        this(syncId, playerInventory, chest, chest.fuelData, chest.getTier());
    }

    private DroneChestMenu(int syncId, Inventory playerInventory, Container container, ContainerData fuel, int tier) {
        super(ModMenus.DRONE_CHEST, syncId, container, CONTAINER_END);
        this.fuel = fuel;
        this.tier = tier;
        addDataSlots(fuel);

        addSlot(new ChestSlot(DroneChestBlockEntity.FUEL_SLOT, 8, 34));
        addSlot(new ChestSlot(DroneChestBlockEntity.DRONE_SLOT, 26, 34));

        // Seed rows sit inside the screen's dimmed bands, which start at y 63 in steps of 18.
        int[] rowLocalBase = {0, 11, 20};
        for (int r = 0; r < 3; ++r) {
            for (int col = 0; col < 9; ++col) {
                addSlot(new ChestSlot(rowLocalBase[r] + col, 8 + col * 18, 64 + r * 18));
            }
        }

        // Player inventory, below the label at y 114
        addPlayerInventory(playerInventory, 126);
    }

    /** Burn ticks remaining for the given drone. */
    public int getBurn(int slot) {
        return fuel.get(slot);
    }

    public int droneCount() {
        return Math.min(DroneChestBlockEntity.MAX_DRONES,
                container.getItem(DroneChestBlockEntity.DRONE_SLOT).getCount());
    }

    /** The chest's tier, used to lock seed rows. */
    public int getTier() { return tier; }

    /** Refuses seed rows above the tier before asking the chest's canPlaceItem. */
    private class ChestSlot extends Slot {
        ChestSlot(int index, int x, int y) {
            super(DroneChestMenu.this.container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            int local = getContainerSlot();
            if (DroneChestBlockEntity.isSeedSlot(local)
                    && DroneChestBlockEntity.seedRowOf(local) > tier) return false;
            return container.canPlaceItem(local, stack);
        }
    }
}
