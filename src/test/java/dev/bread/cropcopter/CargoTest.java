/*
 * Tests the cargo flow in a TestWorld, with a depot at the origin and a produce chest ten blocks
 * along x. The stock helper fills the first storage slots with ten of each given item, then adds
 * one cargo drone and one coal; the stacks helper counts non-empty slots. The tests cover linking
 * and two-trip delivery, leftovers when the chest fills, the conditions a shipment needs, and the
 * return of cargo whose destination block is removed mid-flight.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.CargoDepotBlock;
import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.ProduceChestBlockEntity;
import dev.bread.cropcopter.entity.CargoDroneEntity;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 10: a cargo drone carries a depot's storage to the destination set with the Linker. */
class CargoTest {
    private static final BlockPos DEPOT = BlockPos.ZERO;
    private static final BlockPos DEST = new BlockPos(10, 0, 0);

    private final TestWorld world = new TestWorld();
    private final CargoDepotBlockEntity depot = world.place(DEPOT, ModBlocks.CARGO_DEPOT);
    private final ProduceChestBlockEntity chest = world.place(DEST, ModBlocks.PRODUCE_CHEST);

    private void stock(Item... items) {
        // Item i goes to storage slot i with count 10, and the drone and fuel slots are filled
        // after storage.
        for (int i = 0; i < items.length; i++) depot.setItem(i, new ItemStack(items[i], 10));
        depot.setItem(CargoDepotBlockEntity.DRONE_SLOT, new ItemStack(ModItems.CARGO_DRONE));
        depot.setItem(CargoDepotBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL));
    }

    private int stacks(net.minecraft.world.Container container, int size) {
        int n = 0;
        for (int i = 0; i < size; i++) if (!container.getItem(i).isEmpty()) n++;
        return n;
    }

    @Test
    void theDroneCarriesTheDepotsStacksToTheDestination() {
        ServerPlayer player = world.player();
        ItemStack linker = new ItemStack(ModItems.LINKER);
        // Linking takes two clicks with the same Linker: the depot first, then the destination.
        world.use(player, DEPOT, linker);
        assertTrue(player.getOverlayMessage().getString().startsWith("[CropCopter] Cargo Depot selected"));
        world.use(player, DEST, linker);
        assertEquals("[CropCopter] Cargo Depot destination set", player.getOverlayMessage().getString());
        assertEquals(DEST, depot.getDestination());
        assertEquals(21, world.level.particles.size());
        stock(Items.WHEAT, Items.POTATO, Items.CARROT, Items.BEETROOT, Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS);

        // lid holds the starting OPEN value and then only each change, so [false, true, false,
        // true, false] means two open-close cycles.
        List<Boolean> lid = new ArrayList<>(List.of(world.level.getBlockState(DEPOT).getValue(CargoDepotBlock.OPEN)));
        int firstTrip = -1;
        for (int t = 0; t < 400; t++) {
            world.tick(1);
            boolean open = world.level.getBlockState(DEPOT).getValue(CargoDepotBlock.OPEN);
            if (lid.get(lid.size() - 1) != open) lid.add(open);
            // firstTrip keeps the chest's stack count at the moment it first becomes non-empty.
            // The asserts expect 4 of the 6 stocked stacks then, leaving 2 for a second trip.
            if (firstTrip < 0 && stacks(chest, 27) > 0) firstTrip = stacks(chest, 27);
        }

        assertEquals(1, world.entities(CargoDroneEntity.class).size());
        assertEquals(4, firstTrip);
        assertEquals(6, stacks(chest, 27));
        assertEquals(0, stacks(depot, CargoDepotBlockEntity.STORAGE_SLOTS));
        // Each trip opens and closes the lid once; BEE_LOOP sounds are filtered out before the
        // sounds are compared.
        assertEquals(List.of(false, true, false, true, false), lid);
        assertEquals(List.of(SoundEvents.BARREL_OPEN, SoundEvents.BARREL_CLOSE, SoundEvents.BARREL_OPEN, SoundEvents.BARREL_CLOSE),
                world.level.sounds.stream().map(Level.PlayedSound::sound).filter(s -> s != SoundEvents.BEE_LOOP).toList());
        // The single coal banks 1600 burn ticks, and each of the two trips costs fuelPerAction.
        assertEquals(1600 - 2 * CropCopterConfig.fuelPerAction, depot.fuelData.get(0));
    }

    @Test
    void leftoversComeBackAndAFullDestinationGetsNoTrip() {
        // Fills 26 of the 27 chest slots with full coal stacks, so slot 26 is the only room left:
        // the first stocked item, potato, lands there and the other two stacks stay in the depot.
        for (int i = 0; i < 26; i++) chest.setItem(i, new ItemStack(Items.COAL, 64));
        depot.setDestination(DEST);
        stock(Items.POTATO, Items.CARROT, Items.WHEAT);

        world.tick(200);

        assertEquals(Items.POTATO, chest.getItem(26).getItem());
        assertEquals(2, stacks(depot, CargoDepotBlockEntity.STORAGE_SLOTS));
        // Once the chest is full, hasShipment is false; another 100 ticks leave storage unchanged
        // and the drone empty-handed.
        assertFalse(depot.hasShipment());
        world.tick(100);
        assertEquals(2, stacks(depot, CargoDepotBlockEntity.STORAGE_SLOTS));
        assertTrue(world.entities(CargoDroneEntity.class).get(0).getCarried().isEmpty());
    }

    @Test
    void noFuelOrNoDestinationMeansNoShipment() {
        stock(Items.POTATO);
        // An empty fuel slot alone blocks a shipment, even with a destination and stock.
        depot.setItem(CargoDepotBlockEntity.FUEL_SLOT, ItemStack.EMPTY);
        depot.setDestination(DEST);
        assertFalse(depot.hasShipment());
        world.tick(100);
        assertEquals(10, depot.getItem(0).getCount());

        depot.setItem(CargoDepotBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL));
        assertTrue(depot.hasShipment());
        // Nothing was placed at (0, 5, 0), directly above the depot, so pointing the destination
        // there makes hasShipment false again.
        depot.setDestination(new BlockPos(0, 5, 0));
        assertFalse(depot.hasShipment());
    }

    @Test
    void cargoForADestinationThatIsGoneReturnsToStorage() {
        depot.setDestination(DEST);
        stock(Items.POTATO, Items.CARROT);
        CargoDroneEntity drone = null;
        // Ticks until the drone exists and has picked up cargo, for at most 100 ticks.
        for (int t = 0; t < 100 && (drone == null || drone.getCarried().isEmpty()); t++) {
            world.tick(1);
            drone = world.entities(CargoDroneEntity.class).stream().findFirst().orElse(null);
        }
        assertEquals(0, stacks(depot, CargoDepotBlockEntity.STORAGE_SLOTS));
        // Removes the chest while the drone carries both stacks; they must come back to storage,
        // with potato in slot 0 at its full count of 10.
        world.level.setBlockAndUpdate(DEST, Blocks.AIR.defaultBlockState());

        world.tick(200);

        assertEquals(2, stacks(depot, CargoDepotBlockEntity.STORAGE_SLOTS));
        assertEquals(10, depot.getItem(0).getCount());
        assertTrue(drone.getCarried().isEmpty());
    }
}
