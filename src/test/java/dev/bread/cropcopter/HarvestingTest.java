/*
 * Exercises the harvester terminal and the produce chest beside it. requestHarvestJob picks a
 * ripe, unreserved crop and burns fuel. harvestCrop breaks the crop and returns its drops.
 * depositProduce stores the drops in the produce chest and drops whatever does not fit at the
 * terminal. Tests either tick the TestWorld so that spawned HarvesterDroneEntity instances run the
 * whole loop, or call the terminal methods in order. Paired terminals and opening the produce
 * chest as a plain ChestMenu are covered too.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.block.entity.ProduceChestBlockEntity;
import dev.bread.cropcopter.entity.HarvesterDroneEntity;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

import org.junit.jupiter.api.Test;

/** Jobs 6 and 8: harvester drones bring ripe crops into the produce chest beside their terminal. */
class HarvestingTest {
    private final TestWorld world = new TestWorld();

    /**
     * Crops are placed directly at y 0. Age 7 is wheat's maximum age, the ripe state; lower ages
     * are unripe.
     */
    private void crop(int x, int z, int age) {
        world.level.setBlockAndUpdate(new BlockPos(x, 0, z), ((CropBlock) Blocks.WHEAT).getStateForAge(age));
    }

    /**
     * Sums the counts over every slot, since produce can be split across several stacks.
     */
    private int count(ProduceChestBlockEntity chest, net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) if (chest.getItem(i).is(item)) n += chest.getItem(i).getCount();
        return n;
    }

    @Test
    void dronesHarvestRipeCropsIntoTheProduceChest() {
        HarvesterTerminalBlockEntity terminal = world.place(BlockPos.ZERO, ModBlocks.HARVESTER_TERMINAL);
        ProduceChestBlockEntity chest = world.place(new BlockPos(0, 0, 1), ModBlocks.PRODUCE_CHEST);
        // Two ripe crops and one at age 3. After the run the ripe ones are gone, the young one
        // still stands, and the chest holds two wheat and two seeds, with no item entities left in
        // the world.
        crop(3, 0, 7);
        crop(-3, 0, 7);
        crop(0, -3, 3);
        terminal.setItem(HarvesterTerminalBlockEntity.DRONE_SLOT, new ItemStack(ModItems.HARVESTER_DRONE, 2));
        terminal.setItem(HarvesterTerminalBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 2));

        world.tick(300);

        assertEquals(2, world.entities(HarvesterDroneEntity.class).size());
        assertTrue(world.level.getBlockState(new BlockPos(3, 0, 0)).isAir());
        assertTrue(world.level.getBlockState(new BlockPos(-3, 0, 0)).isAir());
        assertEquals(Blocks.WHEAT, world.level.getBlockState(new BlockPos(0, 0, -3)).getBlock());
        assertEquals(2, count(chest, Items.WHEAT));
        assertEquals(2, count(chest, Items.WHEAT_SEEDS));
        assertTrue(world.entities(ItemEntity.class).isEmpty());
        // Both coal were used up during the run.
        assertTrue(terminal.getItem(HarvesterTerminalBlockEntity.FUEL_SLOT).isEmpty());
    }

    @Test
    void produceThatFitsNowhereIsDropped() {
        HarvesterTerminalBlockEntity terminal = world.place(BlockPos.ZERO, ModBlocks.HARVESTER_TERMINAL);
        ProduceChestBlockEntity chest = world.place(new BlockPos(1, 0, 0), ModBlocks.PRODUCE_CHEST);
        // Every slot holds 63 coal, one short of a full stack. The 30 coal top up all 27 slots by
        // one each, the last slot 26 among them, which leaves 3 coal to drop. The wheat fits
        // nowhere, so both leftovers land at the terminal's position.
        for (int i = 0; i < ProduceChestBlockEntity.SIZE; i++) chest.setItem(i, new ItemStack(Items.COAL, 63));

        terminal.depositProduce(List.of(new ItemStack(Items.COAL, 30), new ItemStack(Items.WHEAT, 2)));

        assertEquals(64, chest.getItem(26).getCount());
        List<ItemEntity> dropped = world.entities(ItemEntity.class);
        assertEquals(2, dropped.size());
        assertEquals(3, dropped.get(0).getItem().getCount());
        assertEquals(Items.WHEAT, dropped.get(1).getItem().getItem());
        assertEquals(BlockPos.ZERO, dropped.get(0).blockPosition());
    }

    @Test
    void reservedCropsAreSkippedAndAnEmptyScanBacksOff() {
        HarvesterTerminalBlockEntity terminal = world.place(BlockPos.ZERO, ModBlocks.HARVESTER_TERMINAL);
        terminal.setItem(HarvesterTerminalBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 1));
        crop(2, 0, 7);

        // The first request reserves the crop at 2,0,0, and a second request is refused while that
        // reservation holds. After a second ripe crop appears the request is still refused, until
        // noWorkBackoff ticks have passed.
        BlockPos target = terminal.requestHarvestJob(0);
        assertEquals(new BlockPos(2, 0, 0), target);
        assertNull(terminal.requestHarvestJob(0));
        crop(3, 0, 7);
        assertNull(terminal.requestHarvestJob(0));
        world.tick(CropCopterConfig.noWorkBackoff);
        // A fresh coal is set so that fuel is available for this request.
        terminal.setItem(HarvesterTerminalBlockEntity.FUEL_SLOT, new ItemStack(Items.COAL, 1));
        assertEquals(new BlockPos(3, 0, 0), terminal.requestHarvestJob(0));

        // An unripe target yields nothing and stays.
        crop(2, 0, 6);
        // Once the crop is unripe again, harvestCrop returns no drops and leaves the block
        // standing.
        assertTrue(terminal.harvestCrop(target).isEmpty());
        assertEquals(Blocks.WHEAT, world.level.getBlockState(target).getBlock());
    }

    @Test
    void pairedTerminalsFieldOneSetOfDrones() {
        // Terminals at z 0 and z 1 form a pair. The primary at the origin serves fuel slot 4, the
        // last of the 1 + 4 pooled drones, using the battery from the secondary. All five drones
        // are tied to the origin.
        HarvesterTerminalBlockEntity primary = world.place(BlockPos.ZERO, ModBlocks.HARVESTER_TERMINAL);
        HarvesterTerminalBlockEntity secondary = world.place(new BlockPos(0, 0, 1), ModBlocks.HARVESTER_TERMINAL);
        primary.setItem(HarvesterTerminalBlockEntity.DRONE_SLOT, new ItemStack(ModItems.HARVESTER_DRONE, 1));
        secondary.setItem(HarvesterTerminalBlockEntity.DRONE_SLOT, new ItemStack(ModItems.HARVESTER_DRONE, 4));
        secondary.setItem(HarvesterTerminalBlockEntity.FUEL_SLOT, new ItemStack(ModItems.DRONE_BATTERY, 1));
        crop(3, 0, 7);

        assertEquals(new BlockPos(3, 0, 0), primary.requestHarvestJob(4));
        assertTrue(secondary.getItem(HarvesterTerminalBlockEntity.FUEL_SLOT).isEmpty());
        world.tick(1);
        List<HarvesterDroneEntity> drones = world.entities(HarvesterDroneEntity.class);
        assertEquals(5, drones.size());
        assertTrue(drones.stream().allMatch(d -> d.getChestPos().equals(BlockPos.ZERO)));
    }

    @Test
    void theProduceChestOpensAsAChestMenu() {
        ProduceChestBlockEntity chest = world.place(BlockPos.ZERO, ModBlocks.PRODUCE_CHEST);
        chest.setItem(4, new ItemStack(Items.POTATO, 7));
        // Using the produce chest with an empty hand opens a ChestMenu over the block entity: 27
        // chest slots followed by 36 player slots. Shift-clicking chest slot 4 moves the potatoes
        // to the player, and vanilla's reverse fill lands them in inventory index 8.
        var player = world.player();
        world.use(player, BlockPos.ZERO, ItemStack.EMPTY);
        ChestMenu menu = assertInstanceOf(ChestMenu.class, player.containerMenu);
        assertSame(chest, menu.getContainer());
        assertEquals(27 + 36, menu.slots.size());
        menu.quickMoveStack(player, 4);
        assertTrue(chest.getItem(4).isEmpty());
        assertEquals(7, player.getInventory().getItem(8).getCount());
    }
}
