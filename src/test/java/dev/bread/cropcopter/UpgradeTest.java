/*
 * Checks that right-clicking a drone chest or a cargo depot with Terminal Upgrades raises its tier
 * by one per use up to tier 2, spends one item per use outside creative mode, and reports the new
 * tier as an overlay message counted one-based out of 3. It also checks what the tier changes:
 * which seed rows accept items in the chest menu, and the depot's cargo capacity and travel speed.
 * JUnit makes a new instance per test, so each test gets a fresh TestWorld through the field.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.menu.DroneChestMenu;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 4: Terminal Upgrades on a drone chest and on a cargo depot. */
class UpgradeTest {
    private final TestWorld world = new TestWorld();

    @Test
    void anUpgradeUnlocksTheNextSeedRow() {
        DroneChestBlockEntity chest = world.place(BlockPos.ZERO, ModBlocks.DRONE_CHEST);
        ServerPlayer player = world.player();
        ItemStack upgrades = new ItemStack(ModItems.TERMINAL_UPGRADE, 2);

        // One use spends one of the two upgrades and moves tier 0 to 1, which the message shows as
        // tier 2/3.
        assertEquals(InteractionResult.SUCCESS, world.use(player, BlockPos.ZERO, upgrades));
        assertEquals(1, chest.getTier());
        assertEquals(1, upgrades.getCount());
        assertEquals("[CropCopter] Terminal upgraded (tier 2/3)", player.getOverlayMessage().getString());

        // With an empty hand the click opens the chest's menu instead of upgrading.
        world.use(player, BlockPos.ZERO, ItemStack.EMPTY);
        DroneChestMenu menu = (DroneChestMenu) player.containerMenu;
        ItemStack seeds = new ItemStack(Items.WHEAT_SEEDS, 5);
        // Menu slots: fuel, drone, then seed rows of 9; row 2 is unlocked now, row 3 is not.
        assertTrue(menu.getSlot(2 + 9).mayPlace(seeds));
        assertFalse(menu.getSlot(2 + 18).mayPlace(seeds));
        // Slot 2 is the first seed slot, and coal, which is not a seed, is refused there even on
        // the first unlocked row.
        assertFalse(menu.getSlot(2).mayPlace(new ItemStack(Items.COAL)));
    }

    @Test
    void creativeKeepsTheItemAndTheTopTierOpensTheMenu() {
        DroneChestBlockEntity chest = world.place(BlockPos.ZERO, ModBlocks.DRONE_CHEST);
        ServerPlayer player = world.player();
        // instabuild is the creative-mode flag, under which applying an upgrade leaves the stack
        // count unchanged.
        player.getAbilities().instabuild = true;
        ItemStack upgrade = new ItemStack(ModItems.TERMINAL_UPGRADE, 1);
        world.use(player, BlockPos.ZERO, upgrade);
        world.use(player, BlockPos.ZERO, upgrade);
        assertEquals(2, chest.getTier());
        // Applying upgrades does not open a menu.
        assertNull(player.containerMenu);

        // At tier 2 the upgrade is not used up, and the click falls through to opening the menu as
        // a plain click would.
        world.use(player, BlockPos.ZERO, upgrade);
        assertEquals(2, chest.getTier());
        assertEquals(1, upgrade.getCount());
        assertInstanceOf(DroneChestMenu.class, player.containerMenu);
    }

    @Test
    void anUpgradedDepotCarriesMoreAndFliesFaster() {
        CargoDepotBlockEntity depot = world.place(BlockPos.ZERO, ModBlocks.CARGO_DEPOT);
        ServerPlayer player = world.player();
        // Tier 0 carries 4; the later checks expect 6 at tier 1 and 9 at tier 2.
        assertEquals(4, depot.cargoCapacity());
        ItemStack upgrades = new ItemStack(ModItems.TERMINAL_UPGRADE, 3);

        world.use(player, BlockPos.ZERO, upgrades);
        assertEquals(1, depot.getTier());
        assertEquals(6, depot.cargoCapacity());
        // Tier 1 moves at 0.75 times the configured drone speed, compared as exact doubles.
        assertEquals(CropCopterConfig.droneSpeed * 0.75, depot.travelSpeed());
        assertEquals("[CropCopter] Cargo Depot upgraded (tier 2/3)", player.getOverlayMessage().getString());

        world.use(player, BlockPos.ZERO, upgrades);
        // The second use reaches tier 2 and the third spends nothing, so the stack of 3 ends at 1.
        world.use(player, BlockPos.ZERO, upgrades);
        assertEquals(2, depot.getTier());
        assertEquals(9, depot.cargoCapacity());
        assertEquals(1, upgrades.getCount());
    }
}
