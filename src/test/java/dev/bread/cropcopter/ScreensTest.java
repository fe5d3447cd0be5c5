/*
 * Opens each mod menu by using its block with an empty hand, which builds the server menu for the
 * player and a client Screen with a separate menu instance. The screen is then painted into an
 * image, and pixels are checked at offsets from the centred panel: dimmed rows for locked tiers,
 * fuel gauges filled in proportion to burn, and the panel grey where nothing is drawn. Menu checks
 * cover synced values such as tier, drone count and burn, and shift-click routing through
 * quickMoveStack. paint also writes each image to disk, so a run leaves them behind to look at.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.client.CargoDepotScreen;
import dev.bread.cropcopter.client.ControlPanelScreen;
import dev.bread.cropcopter.client.DoubleDroneChestScreen;
import dev.bread.cropcopter.client.DoubleHarvesterTerminalScreen;
import dev.bread.cropcopter.client.DroneChestScreen;
import dev.bread.cropcopter.client.HarvesterTerminalScreen;
import dev.bread.cropcopter.menu.CargoDepotMenu;
import dev.bread.cropcopter.menu.DoubleDroneChestMenu;
import dev.bread.cropcopter.menu.DoubleHarvesterTerminalMenu;
import dev.bread.cropcopter.menu.DroneChestMenu;
import dev.bread.cropcopter.menu.HarvesterTerminalMenu;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModItems;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Jobs 5, 7, 9 and 10: each menu opens on both sides, and its screen paints what the mod draws. */
class ScreensTest {
    /**
     * Red channel of the plain panel background. Dimmed rows are expected below 120.
     */
    private static final int PANEL_GREY = 198;
    /**
     * Full ARGB value of a filled gauge pixel, compared with getRGB as a whole.
     */
    private static final int GAUGE_ORANGE = 0xFFF0A828;

    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player();

    /**
     * Returns the screen the client has open after the use, so a test can assert its type.
     */
    private Screen open(BlockPos pos) {
        world.use(player, pos, ItemStack.EMPTY);
        return Minecraft.getInstance().screen;
    }

    /** Paints the screen and saves it under target/screens, where a run can look at it. */
    private BufferedImage paint(Screen screen, String name) throws IOException {
        // The image covers the whole screen, so panel offsets are worked out from screen.width and
        // screen.height.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        screen.extractRenderState(graphics, 0, 0, 0);
        // The path is relative to the working directory.
        new File("screens").mkdirs();
        ImageIO.write(graphics.getImage(), "png", new File("screens/" + name + ".png"));
        return graphics.getImage();
    }

    private static int red(BufferedImage image, int x, int y) {
        // Bits 16 to 23 of the packed ARGB pixel hold the red value.
        return (image.getRGB(x, y) >> 16) & 0xFF;
    }

    @Test
    void droneChestScreensDimLockedRowsAndShowOneGaugePerDrone() throws IOException {
        DroneChestBlockEntity chest = world.place(BlockPos.ZERO, ModBlocks.DRONE_CHEST);
        chest.setItem(DroneChestBlockEntity.DRONE_SLOT, new ItemStack(ModItems.DRONE, 2));
        chest.fuelData.set(0, 800);
        chest.fuelData.set(1, 1600);

        DroneChestScreen screen = assertInstanceOf(DroneChestScreen.class, open(BlockPos.ZERO));
        DroneChestMenu client = screen.getMenu();
        assertInstanceOf(DroneChestMenu.class, player.containerMenu);
        assertNotSame(player.containerMenu, client);
        assertEquals(0, client.getTier());
        assertEquals(2, client.droneCount());
        assertEquals(800, client.getBurn(0));

        BufferedImage image = paint(screen, "drone_chest");
        // The single chest panel is 176 by 208, centred on the screen. Slot rows start 63 down and
        // sit 18 apart, and the +9 samples the middle of a row. At tier 0 the first row is lit and
        // the next two are dimmed.
        int xo = (screen.width - 176) / 2;
        int yo = (screen.height - 208) / 2;
        assertEquals(PANEL_GREY, red(image, xo + 8, yo + 63 + 9));
        assertTrue(red(image, xo + 8, yo + 63 + 18 + 9) < 120);
        assertTrue(red(image, xo + 8, yo + 63 + 36 + 9) < 120);
        // Gauge 0 is half full at 800, gauge 1 full at 1600, and there is no third.
        assertEquals(GAUGE_ORANGE, image.getRGB(xo + 126, yo + 24 + 25));
        // At half burn the top of gauge 0 is unfilled, so the gauges fill from the bottom. Gauge 1
        // at x 134 is full to its top, and at x 142 the panel grey shows.
        assertNotEquals(GAUGE_ORANGE, image.getRGB(xo + 126, yo + 24));
        assertEquals(GAUGE_ORANGE, image.getRGB(xo + 134, yo + 24));
        assertEquals(PANEL_GREY, red(image, xo + 142, yo + 30));

        // Shift-click: seeds go from the inventory into the first seed row; coal into the fuel slot.
        player.getInventory().setItem(9, new ItemStack(Items.WHEAT_SEEDS, 12));
        // Menu slots 29 and 30 show inventory indices 9 and 10, and menu slot 2 shows chest slot
        // 0. Shift-clicking slot 2 moves the seeds back out.
        player.getInventory().setItem(10, new ItemStack(Items.COAL, 3));
        DroneChestMenu server = (DroneChestMenu) player.containerMenu;
        server.quickMoveStack(player, 29);
        server.quickMoveStack(player, 30);
        assertEquals(12, chest.getItem(0).getCount());
        assertEquals(3, chest.getItem(DroneChestBlockEntity.FUEL_SLOT).getCount());
        server.quickMoveStack(player, 2);
        assertTrue(chest.getItem(0).isEmpty());
    }

    @Test
    void twoChestsSideBySideOpenTheDoubleScreenWithBothTiers() throws IOException {
        world.place(BlockPos.ZERO, ModBlocks.DRONE_CHEST);
        DroneChestBlockEntity second = world.place(new BlockPos(1, 0, 0), ModBlocks.DRONE_CHEST);
        // Upgrading the second chest gives the pair tiers 0 and 1. Opening the second block still
        // gives the double screen.
        second.upgrade();

        DoubleDroneChestScreen screen = assertInstanceOf(DoubleDroneChestScreen.class, open(new BlockPos(1, 0, 0)));
        assertInstanceOf(DoubleDroneChestMenu.class, player.containerMenu);
        assertEquals(0, screen.getMenu().getTierA());
        assertEquals(1, screen.getMenu().getTierB());
        BufferedImage image = paint(screen, "double_drone_chest");
        int xo = (screen.width - 176) / 2;
        // The double panel is 242 high, with rows starting 39 down. The second row is dimmed,
        // while the row 4 * 18 down is lit in panel grey.
        int yo = (screen.height - 242) / 2;
        assertTrue(red(image, xo + 8, yo + 39 + 18 + 9) < 120);
        assertEquals(PANEL_GREY, red(image, xo + 8, yo + 39 + 4 * 18 + 9));
    }

    @Test
    void harvesterTerminalScreensOpenSingleAndDouble() throws IOException {
        HarvesterTerminalBlockEntity terminal = world.place(BlockPos.ZERO, ModBlocks.HARVESTER_TERMINAL);
        terminal.setItem(HarvesterTerminalBlockEntity.DRONE_SLOT, new ItemStack(ModItems.HARVESTER_DRONE, 3));
        // Only burn entry 2 is set, with 1600, and the gauge pixel sampled is orange.
        terminal.fuelData.set(2, 1600);
        HarvesterTerminalScreen single = assertInstanceOf(HarvesterTerminalScreen.class, open(BlockPos.ZERO));
        assertInstanceOf(HarvesterTerminalMenu.class, player.containerMenu);
        assertEquals(3, single.getMenu().droneCount());
        BufferedImage image = paint(single, "harvester_terminal");
        assertEquals(GAUGE_ORANGE, image.getRGB((single.width - 176) / 2 + 124 + 16, (single.height - 166) / 2 + 29));
        // Menu slot 0 of the terminal refuses wheat.
        assertFalse(player.containerMenu.getSlot(0).mayPlace(new ItemStack(Items.WHEAT)));

        // A second terminal at z -1 pairs with the first. Opening the first then gives the double
        // screen, whose drone count sums 3 + 4.
        HarvesterTerminalBlockEntity second = world.place(new BlockPos(0, 0, -1), ModBlocks.HARVESTER_TERMINAL);
        second.setItem(HarvesterTerminalBlockEntity.DRONE_SLOT, new ItemStack(ModItems.HARVESTER_DRONE, 4));
        DoubleHarvesterTerminalScreen pair = assertInstanceOf(DoubleHarvesterTerminalScreen.class, open(BlockPos.ZERO));
        assertInstanceOf(DoubleHarvesterTerminalMenu.class, player.containerMenu);
        assertEquals(7, pair.getMenu().droneCount());
        paint(pair, "double_harvester_terminal");

        // Shift-click puts a harvester drone into the first terminal that takes it.
        player.getInventory().setItem(9, new ItemStack(ModItems.HARVESTER_DRONE, 1));
        // The second terminal's drone count must still be 4 after the shift-click.
        player.containerMenu.quickMoveStack(player, 4);
        assertEquals(4, second.getItem(HarvesterTerminalBlockEntity.DRONE_SLOT).getCount());
    }

    @Test
    void cargoDepotScreenShowsItsFuelGauge() throws IOException {
        CargoDepotBlockEntity depot = world.place(BlockPos.ZERO, ModBlocks.CARGO_DEPOT);
        // The depot panel is 186 high. At burn 800 its gauge at x 122 is orange 15 below the top
        // but not at the top.
        depot.fuelData.set(0, 800);
        CargoDepotScreen screen = assertInstanceOf(CargoDepotScreen.class, open(BlockPos.ZERO));
        CargoDepotMenu server = assertInstanceOf(CargoDepotMenu.class, player.containerMenu);
        assertEquals(800, screen.getMenu().getBurn());
        BufferedImage image = paint(screen, "cargo_depot");
        int xo = (screen.width - 176) / 2;
        int yo = (screen.height - 186) / 2;
        assertEquals(GAUGE_ORANGE, image.getRGB(xo + 122, yo + 76 + 15));
        assertNotEquals(GAUGE_ORANGE, image.getRGB(xo + 122, yo + 76));

        player.getInventory().setItem(9, new ItemStack(ModItems.CARGO_DRONE));
        player.getInventory().setItem(10, new ItemStack(Items.POTATO, 5));
        // Menu slots 29 and 30 again show inventory indices 9 and 10. The cargo drone goes to the
        // depot's drone slot and the potatoes to its slot 0.
        server.quickMoveStack(player, 29);
        server.quickMoveStack(player, 30);
        assertEquals(ModItems.CARGO_DRONE, depot.getItem(CargoDepotBlockEntity.DRONE_SLOT).getItem());
        assertEquals(5, depot.getItem(0).getCount());
    }

    @Test
    void aControlPanelButtonOpensItsTerminal() throws IOException {
        world.place(BlockPos.ZERO, ModBlocks.CONTROL_PANEL);
        world.place(new BlockPos(3, 0, 0), ModBlocks.DRONE_CHEST);
        world.place(new BlockPos(0, 0, 3), ModBlocks.HARVESTER_TERMINAL);
        ItemStack linker = new ItemStack(ModItems.LINKER);
        // Selecting the panel and then linking a drone chest and a harvester terminal gives the
        // panel screen two buttons, in link order.
        world.use(player, BlockPos.ZERO, linker);
        world.use(player, new BlockPos(3, 0, 0), linker);
        world.use(player, new BlockPos(0, 0, 3), linker);

        ControlPanelScreen screen = assertInstanceOf(ControlPanelScreen.class, open(BlockPos.ZERO));
        assertEquals("Control Panel", screen.getTitle().getString());
        assertEquals(2, screen.children().size());
        assertEquals("Harvester Terminal  0, 0, 3", screen.children().get(1).getMessage().getString());
        paint(screen, "control_panel");

        // Pressing the second button opens the harvester terminal's server menu and its client
        // screen.
        screen.children().get(1).onPress();
        assertInstanceOf(HarvesterTerminalMenu.class, player.containerMenu);
        assertInstanceOf(HarvesterTerminalScreen.class, Minecraft.getInstance().screen);
    }
}
