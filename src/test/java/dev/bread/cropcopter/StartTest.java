/*
 * Checks in one JUnit test that starting the mods through TestWorld fills the game registries:
 * each listed block with its block item and block entity type, each listed item, three entity
 * types with default attributes, six menu types, English names and the creative tab. The BLOCKS
 * and ITEMS lists feed both the registry checks and the expected tab contents, so their order is
 * the order the tab must show. Constructing TestWorld is the only setup step; it runs the
 * launcher, which starts the mods once per run.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModItemGroups;
import dev.bread.cropcopter.registry.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.locale.Language;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

/** Job 1: the launcher calls the entrypoints, which fill the registries. */
class StartTest {
    /**
     * Order matters: the tab check at the end expects these five block items first, in this order,
     * before the plain items.
     */
    private static final List<String> BLOCKS = List.of("drone_chest", "harvester_terminal", "produce_chest", "control_panel", "cargo_depot");
    /**
     * These follow the blocks in the tab in this order; drone and linker are also checked for
     * stack size below.
     */
    private static final List<String> ITEMS = List.of("drone", "harvester_drone", "cargo_drone", "drone_battery", "terminal_upgrade", "linker");

    @Test
    void startRegistersBlocksItemsTypesMenusAndTheTab() {
        // Built only for its side effect: the constructor runs the launcher, and a later TestWorld
        // in the same JVM reuses that first start.
        new TestWorld();
        for (String name : BLOCKS) {
            Block block = BuiltInRegistries.BLOCK.getValue(CropCopter.id(name));
            assertNotNull(block, name);
            // The item under the same id must be a BlockItem that places this very block; the cast
            // throws ClassCastException if it is a plain item.
            assertSame(block, ((BlockItem) BuiltInRegistries.ITEM.getValue(CropCopter.id(name))).getBlock());
            // A block entity type registered under the block's id must accept the block's default
            // state, so each of these blocks carries a block entity.
            assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(CropCopter.id(name)).isValid(block.defaultBlockState()));
            assertTrue(Language.has("block.cropcopter." + name), name);
        }
        for (String name : ITEMS) {
            assertNotNull(BuiltInRegistries.ITEM.getValue(CropCopter.id(name)), name);
            assertTrue(Language.has("item.cropcopter." + name), name);
        }
        // Entity names and the two double-container titles need language keys even though they
        // have no entry in BLOCKS or ITEMS.
        for (String key : List.of("entity.cropcopter.farming_drone", "entity.cropcopter.harvester_drone", "entity.cropcopter.cargo_drone",
                "container.cropcopter.double_drone_terminal", "container.cropcopter.double_harvester_terminal")) {
            assertTrue(Language.has(key), key);
        }
        assertEquals(4, ModItems.DRONE.getDefaultMaxStackSize());
        assertEquals(1, ModItems.LINKER.getDefaultMaxStackSize());
        for (EntityType<?> type : List.of(ModEntities.FARMING_DRONE, ModEntities.HARVESTER_DRONE, ModEntities.CARGO_DRONE)) {
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.getKey(type));
            // Max health 4 and movement speed 0 must be the registered defaults for all three
            // drone types.
            assertEquals(4.0, FabricDefaultAttributeRegistry.get(type).getValue(Attributes.MAX_HEALTH));
            assertEquals(0.0, FabricDefaultAttributeRegistry.get(type).getValue(Attributes.MOVEMENT_SPEED));
        }
        // The menu ids include two double variants that have no block of their own in BLOCKS.
        for (String name : List.of("drone_chest", "harvester_terminal", "cargo_depot", "double_drone_chest", "double_harvester_terminal", "control_panel")) {
            assertNotNull(BuiltInRegistries.MENU.getValue(CropCopter.id(name)), name);
        }

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CropCopter.id("general"));
        assertSame(ModItemGroups.CROPCOPTER, tab);
        assertEquals("CropCopter", tab.getDisplayName().getString());
        // getDisplayItems only reads what buildContents produced, so this call must come first.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        List<Item> expected = new java.util.ArrayList<>();
        for (String name : BLOCKS) expected.add(BuiltInRegistries.ITEM.getValue(CropCopter.id(name)));
        for (String name : ITEMS) expected.add(BuiltInRegistries.ITEM.getValue(CropCopter.id(name)));
        // The comparison is ordered, so the tab must list exactly the five block items and then
        // the six items, with nothing extra or missing.
        assertEquals(expected, shown);
    }
}
