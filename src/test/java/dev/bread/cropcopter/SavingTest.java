/*
 * Round-trips saved data for the drone chest, harvester terminal, cargo depot, control panel and
 * farming drone. Each is filled, written out, read back into a fresh or second instance through
 * loadWithComponents or load, and compared field by field. The second test feeds in hand-built
 * data: a tier above range and a one-entry burn array for the blocks, and an empty record for a
 * drone. It checks that loading clamps the tier, resets the rest and leaves the drone unassigned.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;
import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.entity.FarmingDroneEntity;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/** Job 11: block entities and drones save and load back. */
class SavingTest {
    private final TestWorld world = new TestWorld();

    @Test
    void blockEntitiesAndDronesLoadWhatTheySaved() {
        DroneChestBlockEntity chest = world.place(BlockPos.ZERO, ModBlocks.DRONE_CHEST);
        // The copy is built from the same block state and sees only the saved data, so the
        // upgraded tier, the items and fuelData entry 2 must all come through the save.
        chest.upgrade();
        chest.setItem(12, new ItemStack(Items.POTATO, 17));
        chest.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 3));
        chest.fuelData.set(2, 555);
        DroneChestBlockEntity loadedChest = new DroneChestBlockEntity(BlockPos.ZERO, chest.getBlockState());
        loadedChest.loadWithComponents(chest.saveWithoutMetadata().asInput());
        assertEquals(1, loadedChest.getTier());
        assertEquals(17, loadedChest.getItem(12).getCount());
        assertEquals(Items.POTATO, loadedChest.getItem(12).getItem());
        assertEquals(3, loadedChest.getItem(DroneChestBlockEntity.DRONE_SLOT).getCount());
        assertEquals(555, loadedChest.fuelData.get(2));

        HarvesterTerminalBlockEntity terminal = world.place(new BlockPos(5, 0, 5), ModBlocks.HARVESTER_TERMINAL);
        terminal.setItem(HarvesterTerminalBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 5));
        // Burn entry 7 is kept even though the terminal holds no drones.
        terminal.fuelData.set(7, 99);
        HarvesterTerminalBlockEntity loadedTerminal = new HarvesterTerminalBlockEntity(terminal.getBlockPos(), terminal.getBlockState());
        loadedTerminal.loadWithComponents(terminal.saveWithoutMetadata().asInput());
        assertEquals(5, loadedTerminal.getItem(HarvesterTerminalBlockEntity.FUEL_SLOT).getCount());
        assertEquals(99, loadedTerminal.fuelData.get(7));

        CargoDepotBlockEntity depot = world.place(new BlockPos(9, 0, 0), ModBlocks.CARGO_DEPOT);
        // The depot keeps its destination, a block position, through the save along with its burn.
        depot.setDestination(new BlockPos(-4, 2, 8));
        depot.fuelData.set(0, 321);
        CargoDepotBlockEntity loadedDepot = new CargoDepotBlockEntity(depot.getBlockPos(), depot.getBlockState());
        loadedDepot.loadWithComponents(depot.saveWithoutMetadata().asInput());
        assertEquals(new BlockPos(-4, 2, 8), loadedDepot.getDestination());
        assertEquals(321, loadedDepot.fuelData.get(0));

        ControlPanelBlockEntity panel = world.place(new BlockPos(0, 0, 9), ModBlocks.CONTROL_PANEL);
        // The saved links are loaded into a different panel placed at 0,0,12. Their order is kept,
        // and both targets are still a drone chest and a harvester terminal in the world.
        panel.addLinks(List.of(BlockPos.ZERO, terminal.getBlockPos()));
        ValueOutput saved = panel.saveWithoutMetadata();
        ControlPanelBlockEntity loadedPanel = world.place(new BlockPos(0, 0, 12), ModBlocks.CONTROL_PANEL);
        loadedPanel.loadWithComponents(saved.asInput());
        assertEquals(List.of(BlockPos.ZERO, terminal.getBlockPos()), loadedPanel.getLinked());

        FarmingDroneEntity drone = new FarmingDroneEntity(ModEntities.FARMING_DRONE, world.level);
        // The fuel slot and the chest position are stored on the drone, and a drone created from
        // the entity type reads both back.
        drone.setFuelSlot(3);
        drone.setChestPos(new BlockPos(1, 2, 3));
        ValueOutput droneData = new ValueOutput();
        drone.saveWithoutId(droneData);
        FarmingDroneEntity loadedDrone = ModEntities.FARMING_DRONE.create(world.level);
        loadedDrone.load(droneData.asInput());
        assertEquals(3, loadedDrone.getFuelSlot());
        assertEquals(new BlockPos(1, 2, 3), loadedDrone.getChestPos());
    }

    @Test
    void oddSavesLoadWithinRange() {
        ValueOutput data = new ValueOutput();
        // Tier 7 is above range and loads as 2. The burn array has one entry, so slot 0 gets 40
        // and slot 5's earlier 10 is reset to 0. The data has no destination key, so the depot's
        // earlier destination is cleared to null.
        data.putInt("tier", 7);
        data.putIntArray("burn", new int[]{40});
        CargoDepotBlockEntity depot = world.place(BlockPos.ZERO, ModBlocks.CARGO_DEPOT);
        depot.setDestination(BlockPos.ZERO);
        depot.loadWithComponents(data.asInput());
        assertEquals(2, depot.getTier());
        assertNull(depot.getDestination());

        DroneChestBlockEntity chest = world.place(new BlockPos(4, 0, 0), ModBlocks.DRONE_CHEST);
        chest.fuelData.set(5, 10);
        chest.loadWithComponents(data.asInput());
        assertEquals(2, chest.getTier());
        assertEquals(40, chest.fuelData.get(0));
        assertEquals(0, chest.fuelData.get(5));

        FarmingDroneEntity drone = ModEntities.FARMING_DRONE.create(world.level);
        // An empty record leaves the drone unassigned: fuel slot -1 and no chest position.
        drone.load(new ValueOutput().asInput());
        assertEquals(-1, drone.getFuelSlot());
        assertNull(drone.getChestPos());
    }
}
