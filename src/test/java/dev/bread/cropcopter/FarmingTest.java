/*
 * Exercises DroneChestBlockEntity, which owns farming drones and hands them planting jobs.
 * requestJob picks free farmland nearest first, takes a seed, burns fuel for the given fuel slot
 * and reserves the spot. plant then places the crop, or refunds the seed if the target went bad.
 * Each test puts a chest in a TestWorld and lays farmland at y 0. It then either ticks the world
 * so that spawned drones do the work, or calls requestJob and plant directly. Pairing of adjacent
 * chests, the backoff after an empty scan and the removal of surplus drones are covered too.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.entity.FarmingDroneEntity;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 3: a drone chest's farming drones, and the rules they rest on. */
class FarmingTest {
    private final TestWorld world = new TestWorld();

    private DroneChestBlockEntity chest(BlockPos pos) {
        return world.place(pos, ModBlocks.DRONE_CHEST);
    }

    /**
     * Farmland sits at y 0, so the crops planted on it appear at y 1.
     */
    private void farmland(int x, int z) {
        world.level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.FARMLAND.defaultBlockState());
    }

    @Test
    void dronesPlantTheChestsSeedsOnTheNearestFarmland() {
        DroneChestBlockEntity chest = chest(BlockPos.ZERO);
        // There are three farmland blocks but only two seeds, so with nearest-first order the
        // block at x 4 stays bare.
        for (int x = 2; x <= 4; x++) farmland(x, 0);
        chest.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 2));
        chest.setItem(0, new ItemStack(Items.WHEAT_SEEDS, 1));
        chest.setItem(1, new ItemStack(Items.POTATO, 1));
        // Two coal cover the run. The end check requires the summed burn of fuel slots 0 and 1 to
        // stay under 3200.
        chest.setItem(DroneChestBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 2));

        // 400 ticks give both drones time to spawn, fly out and plant.
        world.tick(400);

        assertEquals(2, world.entities(FarmingDroneEntity.class).size());
        assertEquals(Blocks.WHEAT, world.level.getBlockState(new BlockPos(2, 1, 0)).getBlock());
        assertEquals(Blocks.POTATOES, world.level.getBlockState(new BlockPos(3, 1, 0)).getBlock());
        assertTrue(world.level.getBlockState(new BlockPos(4, 1, 0)).isAir());
        assertTrue(chest.getItem(0).isEmpty() && chest.getItem(1).isEmpty());
        assertTrue(chest.getItem(DroneChestBlockEntity.FUEL_SLOT).isEmpty());
        assertTrue(chest.fuelData.get(0) + chest.fuelData.get(1) < 3200);
    }

    @Test
    void reservedFarmlandIsSkippedUntilTheReservationRunsOut() {
        DroneChestBlockEntity chest = chest(BlockPos.ZERO);
        farmland(2, 0);
        farmland(3, 0);
        chest.setItem(0, new ItemStack(Items.WHEAT_SEEDS, 3));
        chest.setItem(DroneChestBlockEntity.FUEL_SLOT, new ItemStack(ModItems.DRONE_BATTERY, 2));

        // Two requests on fuel slot 0 must reserve two different blocks. Each request takes one of
        // the three seeds, leaving 1.
        BlockPos first = chest.requestJob(0).target();
        BlockPos second = chest.requestJob(0).target();
        assertNotEquals(first, second);
        assertEquals(1, chest.getItem(0).getCount());
        // One battery was loaded into slot 0's burn, which then paid fuelPerAction for each of the
        // two jobs.
        assertEquals(CropCopterConfig.batteryBurn - 2 * CropCopterConfig.fuelPerAction, chest.fuelData.get(0));

        // Ticking zeroes the burn of fuel slots without a drone, so the second battery is used.
        world.tick(CropCopterConfig.reservationTicks + 1);
        // Once the reservation has run out, the first block is offered again. This request draws
        // the second battery, which empties the fuel slot.
        assertEquals(first, chest.requestJob(0).target());
        assertTrue(chest.getItem(DroneChestBlockEntity.FUEL_SLOT).isEmpty());
        // A negative fuel slot gets no job.
        assertNull(chest.requestJob(-1));
    }

    @Test
    void aTargetThatWentBadRefundsItsSeed() {
        DroneChestBlockEntity chest = chest(BlockPos.ZERO);
        farmland(2, 0);
        chest.setItem(0, new ItemStack(Items.CARROT, 1));
        chest.setItem(DroneChestBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 1));

        // requestJob takes the carrot out of the chest at once. If the farmland is gone when plant
        // runs, nothing is planted and the carrot goes back into slot 0.
        DroneChestBlockEntity.Job job = chest.requestJob(0);
        assertTrue(chest.getItem(0).isEmpty());
        world.level.setBlockAndUpdate(job.target(), Blocks.AIR.defaultBlockState());
        chest.plant(job.target(), job.cropIndex());

        assertTrue(world.level.getBlockState(job.target().above()).isAir());
        assertEquals(Items.CARROT, chest.getItem(0).getItem());
    }

    @Test
    void withNoFarmlandTheChestBacksOff() {
        DroneChestBlockEntity chest = chest(BlockPos.ZERO);
        chest.setItem(0, new ItemStack(Items.WHEAT_SEEDS, 1));
        chest.setItem(DroneChestBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 2));

        // An empty scan starts a backoff for the whole chest. Even after farmland appears, a
        // request on another fuel slot returns null until noWorkBackoff ticks have passed.
        assertNull(chest.requestJob(0));
        farmland(2, 0);
        assertNull(chest.requestJob(1));
        world.tick(CropCopterConfig.noWorkBackoff);
        assertNotNull(chest.requestJob(1));
    }

    @Test
    void withNoSeedNoFuelIsBurned() {
        DroneChestBlockEntity chest = chest(BlockPos.ZERO);
        farmland(2, 0);
        chest.setItem(DroneChestBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 1));
        // With no seed the request fails before any fuel is taken, so the coal stays.
        assertNull(chest.requestJob(0));
        assertEquals(1, chest.getItem(DroneChestBlockEntity.FUEL_SLOT).getCount());
    }

    @Test
    void pairedChestsPoolDronesSeedsAndFuel() {
        // Chests side by side form a pair. The chest at the origin is primary: it spends the
        // secondary's seed and fuel, and spawns the drones of both drone slots (3 + 2 = 5), all
        // tied to its own position.
        DroneChestBlockEntity primary = chest(BlockPos.ZERO);
        DroneChestBlockEntity secondary = chest(new BlockPos(1, 0, 0));
        farmland(3, 0);
        primary.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 3));
        secondary.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 2));
        secondary.setItem(0, new ItemStack(Items.BEETROOT_SEEDS, 1));
        secondary.setItem(DroneChestBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 1));

        assertSame(secondary, primary.partner());
        assertTrue(primary.isPrimary() && !secondary.isPrimary());
        assertNotNull(primary.requestJob(0));
        assertTrue(secondary.getItem(0).isEmpty());
        assertTrue(secondary.getItem(DroneChestBlockEntity.FUEL_SLOT).isEmpty());

        world.tick(1);
        assertEquals(5, world.entities(FarmingDroneEntity.class).size());
        assertTrue(world.entities(FarmingDroneEntity.class).stream().allMatch(d -> d.getChestPos().equals(BlockPos.ZERO)));

        // A third chest in a row breaks the pair: each chest then keeps its own drones.
        chest(new BlockPos(2, 0, 0));
        assertNull(primary.partner());
    }

    @Test
    void surplusDronesAreRemoved() {
        DroneChestBlockEntity chest = chest(BlockPos.ZERO);
        // Three drones spawn in one tick. Lowering the slot to one removes the other two within 20
        // ticks, and the drone left has fuel slot 0.
        chest.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 3));
        world.tick(1);
        assertEquals(3, world.entities(FarmingDroneEntity.class).size());
        chest.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 1));
        world.tick(20);
        assertEquals(1, world.entities(FarmingDroneEntity.class).size());
        assertEquals(0, world.entities(FarmingDroneEntity.class).get(0).getFuelSlot());

        // Removing the chest block removes its last drone on the next tick.
        world.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.AIR.defaultBlockState());
        world.tick(1);
        assertTrue(world.entities(FarmingDroneEntity.class).isEmpty());
    }
}
