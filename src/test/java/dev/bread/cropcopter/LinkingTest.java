/*
 * Tests the control panel and the Linker. Using the Linker on a panel selects it. Using it next on
 * a drone chest or harvester terminal links that block to the panel and draws a line of particles.
 * The panel's menu then lists the links and opens the one chosen. link performs one use and
 * returns the overlay message, which is the only thing that tells the outcomes apart. addLinks is
 * also called directly to check duplicates, non-terminal blocks and the 16-link cap, and links are
 * dropped when their blocks go away.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;
import dev.bread.cropcopter.menu.ControlPanelMenu;
import dev.bread.cropcopter.menu.HarvesterTerminalMenu;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 9: the control panel, linked with the Linker. */
class LinkingTest {
    private static final BlockPos PANEL = BlockPos.ZERO;
    private static final BlockPos CHEST = new BlockPos(5, 0, 0);
    private static final BlockPos TERMINAL = new BlockPos(0, 0, 5);

    private final TestWorld world = new TestWorld();
    /**
     * The panel is placed as a field, so every test starts with a panel at the origin.
     */
    private final ControlPanelBlockEntity panel = world.place(PANEL, ModBlocks.CONTROL_PANEL);
    private final ItemStack linker = new ItemStack(ModItems.LINKER);

    /**
     * Every Linker use must return SUCCESS, refusals included, so only the message text shows the
     * outcome.
     */
    private String link(ServerPlayer player, BlockPos pos) {
        assertEquals(InteractionResult.SUCCESS, world.use(player, pos, linker));
        return player.getOverlayMessage().getString();
    }

    @Test
    void linkedTerminalsOpenFromThePanel() {
        world.place(CHEST, ModBlocks.DRONE_CHEST);
        world.place(TERMINAL, ModBlocks.HARVESTER_TERMINAL);
        ServerPlayer player = world.player();

        assertTrue(link(player, PANEL).startsWith("[CropCopter] Control Panel selected"));
        assertEquals("[CropCopter] Terminal linked to Control Panel", link(player, CHEST));
        // 5 blocks give 5 * 2 steps, so 11 end-rod particles on the line.
        assertEquals(11, world.level.particles.size());
        assertTrue(world.level.particles.stream().allMatch(p -> p.type() == ParticleTypes.END_ROD));
        assertEquals("[CropCopter] Terminal linked to Control Panel", link(player, TERMINAL));
        // Linking the same terminal again is refused with the message shared with a full panel,
        // and no particles are drawn: the total stays at two lines of 11.
        assertEquals("[CropCopter] Already linked (or panel is full)", link(player, TERMINAL));
        assertEquals(22, world.level.particles.size());
        // A second player using the same Linker stack has no selection, so the selection is not
        // kept on the stack alone.
        assertEquals("[CropCopter] Select a Control Panel first (right-click it with the Linker)", link(world.player(), CHEST));

        world.use(player, PANEL, ItemStack.EMPTY);
        ControlPanelMenu menu = assertInstanceOf(ControlPanelMenu.class, player.containerMenu);
        // Labels give the terminal kind and its position, in link order; button 1 opens the second
        // entry.
        assertEquals(List.of("Drone Terminal  5, 0, 0", "Harvester Terminal  0, 0, 5"), menu.getLabels());
        assertTrue(menu.clickMenuButton(player, 1));
        assertInstanceOf(HarvesterTerminalMenu.class, player.containerMenu);

        // Breaking a linked terminal removes it from the panel's list.
        world.level.setBlockAndUpdate(TERMINAL, Blocks.AIR.defaultBlockState());
        assertEquals(List.of(CHEST), panel.getLinked());
    }

    @Test
    void linkRules() {
        List<BlockPos> chests = new java.util.ArrayList<>();
        for (int i = 0; i < 17; i++) {
            BlockPos pos = new BlockPos(3 * i, 0, 3);
            world.place(pos, ModBlocks.DRONE_CHEST);
            chests.add(pos);
        }
        // Duplicates and blocks that are no terminal are skipped, and 16 links at most are kept.
        assertEquals(1, panel.addLinks(List.of(chests.get(0), chests.get(0), new BlockPos(9, 9, 9))));
        // Chest 0 is already linked, so chests 1 to 15 fill the list to 16 and chest 16 is left
        // out.
        assertEquals(15, panel.addLinks(chests));
        assertEquals(16, panel.getLinked().size());
        assertEquals(0, panel.addLinks(List.of(chests.get(16))));

        ServerPlayer player = world.player();
        world.use(player, PANEL, ItemStack.EMPTY);
        ControlPanelMenu menu = (ControlPanelMenu) player.containerMenu;
        world.level.setBlockAndUpdate(chests.get(15), Blocks.AIR.defaultBlockState());
        // Button 15 points at a chest that was just broken, and -1 is out of range. Both return
        // false and keep this menu open.
        assertFalse(menu.clickMenuButton(player, 15));
        assertFalse(menu.clickMenuButton(player, -1));
        assertSame(menu, player.containerMenu);

        // A selected panel that was broken is reported.
        world.use(player, PANEL, linker);
        // The Linker has selected the panel, and the panel is then removed before the next link.
        world.level.setBlockAndUpdate(PANEL, Blocks.AIR.defaultBlockState());
        assertEquals("[CropCopter] Selected Control Panel not found — re-select it", link(player, chests.get(16)));
    }
}
