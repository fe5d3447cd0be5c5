package dev.bread.cropcopter.menu;

import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.registry.ModMenus;

import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Two drone terminals sharing one screen.
 *
 * The container is a CompoundContainer of both terminals' containers, so the
 * slot logic spans both halves. mayPlace() applies each terminal's seed-row cap,
 * and shift-click moves between the terminals and the player inventory.
 */
public class DoubleDroneChestMenu extends AbstractContainerMenu {
    /**
     * Compound index n below HALF is local slot n of the first terminal. Index HALF + n is local
     * slot n of the second.
     */
    private static final int HALF = DroneChestBlockEntity.SIZE; // slots per terminal
    /**
     * This equals the menu-slot boundary as well, because all 58 terminal slots are added before
     * the player inventory. Menu slots are 4 top-row, then 27 seed for A, then 27 seed for B.
     */
    private static final int CONTAINER_END = HALF * 2; // 58

    private final Container container; // CompoundContainer over both terminals
    private final Container first;
    private final Container second;
    /**
     * The client gets these 8 values only through addDataSlots. It builds empty
     * SimpleContainerData(8) and waits for sync.
     */
    private final ContainerData fuel;  // first BE's 8 burn entries
    private final int tierA;
    private final int tierB;

    /** Client-side constructor via the extended menu factory. */
    public DoubleDroneChestMenu(int syncId, Inventory playerInventory, TerminalOpenData data) {
        // The client uses blank HALF-sized containers that slot sync fills. The tiers come from
        // the opening data instead of block entities.
        this(syncId, playerInventory,
                new SimpleContainer(HALF), new SimpleContainer(HALF),
                new SimpleContainerData(DroneChestBlockEntity.POOL_MAX), data.tierA(), data.tierB());
    }

    /** Server-side constructor via the provider. */
    public DoubleDroneChestMenu(int syncId, Inventory playerInventory,
                                DroneChestBlockEntity primary, DroneChestBlockEntity secondary) {
        this(syncId, playerInventory, primary, secondary, primary.fuelData,
                primary.getTier(), secondary.getTier());
    }

    private DoubleDroneChestMenu(int syncId, Inventory playerInventory,
                                 Container first, Container second, ContainerData fuel, int tierA, int tierB) {
        super(ModMenus.DOUBLE_DRONE_CHEST, syncId);
        this.first = first;
        this.second = second;
        this.container = new CompoundContainer(first, second);
        this.fuel = fuel;
        this.tierA = tierA;
        this.tierB = tierB;
        // Slot order below is load-bearing: quickMoveStack treats menu indices below CONTAINER_END
        // as terminal slots.
        addDataSlots(fuel);

        // Terminal A top-row slots
        addSlot(new DoubleSlot(DroneChestBlockEntity.FUEL_SLOT, 8, 18));
        addSlot(new DoubleSlot(DroneChestBlockEntity.DRONE_SLOT, 26, 18));

        // Terminal B top-row slots
        addSlot(new DoubleSlot(HALF + DroneChestBlockEntity.FUEL_SLOT, 134, 18));
        addSlot(new DoubleSlot(HALF + DroneChestBlockEntity.DRONE_SLOT, 152, 18));

        // Seed slots: terminal A rows, then terminal B rows below them
        addSeedRows(0, 0);    // Terminal A
        addSeedRows(HALF, 3); // Terminal B, three rows lower

        // Player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Index col + row * 9 + 9 skips hotbar indices 0 to 8, which are added in the next
                // loop.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 158 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 216));
        }
    }

    /**
     * @param base        compound-container start index for this terminal
     * @param guiRowOffset 0 for terminal A (top), 3 for terminal B (bottom) — determines y-position
     */
    private void addSeedRows(int base, int guiRowOffset) {
        // Local rows start at 0, 11 and 20 because local 9 and 10 are the top-row slots. Together
        // they cover all 29 local slots.
        int[] rowLocalBase = {0, 11, 20};
        for (int r = 0; r < 3; ++r) {
            // For example, terminal B row 0 sits at y = 40 + 3 * 18 = 94, just under A's last row
            // at 76.
            int y = 40 + (guiRowOffset + r) * 18;
            for (int col = 0; col < 9; ++col) {
                addSlot(new DoubleSlot(base + rowLocalBase[r] + col, 8 + col * 18, y));
            }
        }
    }

    /** Burn ticks remaining for the given drone. */
    public int getBurn(int slot) {
        return fuel.get(slot);
    }

    public int droneCount() {
        // Counts the stack in local slot 10 of each terminal, at most 4 per terminal.
        int a = Math.min(DroneChestBlockEntity.MAX_DRONES,
                container.getItem(DroneChestBlockEntity.DRONE_SLOT).getCount());
        int b = Math.min(DroneChestBlockEntity.MAX_DRONES,
                container.getItem(HALF + DroneChestBlockEntity.DRONE_SLOT).getCount());
        return Math.min(DroneChestBlockEntity.POOL_MAX, a + b);
    }

    // Tiers of the two terminals, used to lock seed rows.
    public int getTierA() { return tierA; }
    public int getTierB() { return tierB; }

    @Override
    public boolean stillValid(Player player) {
        // Delegates to the compound, so both terminals must still be valid for the player.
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
                // Player inventory -> whichever terminal accepts it
                if (!moveItemStackTo(stack, 0, CONTAINER_END, false)) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return result;
    }

    /** Routes mayPlace to the owning terminal so tier caps hold inside the compound. */
    private class DoubleSlot extends Slot {
        DoubleSlot(int compoundIndex, int x, int y) {
            super(DoubleDroneChestMenu.this.container, compoundIndex, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            int ci = getContainerSlot();
            boolean firstHalf = ci < HALF;
            // For example, compound index 40 maps to local 11 of the second terminal.
            int local = firstHalf ? ci : ci - HALF;
            int tier = firstHalf ? tierA : tierB;
            // Seed rows above the terminal's tier are refused before the terminal's own
            // canPlaceItem is consulted. This holds the tier cap inside the shared screen.
            if (DroneChestBlockEntity.isSeedSlot(local)
                    && DroneChestBlockEntity.seedRowOf(local) > tier) return false;
            return (firstHalf ? first : second).canPlaceItem(local, stack);
        }
    }
}
