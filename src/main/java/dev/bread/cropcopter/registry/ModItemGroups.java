/*
 * Registers one creative tab whose icon and contents are supplied as lambdas. The blocks and items
 * those lambdas refer to are only read when the game builds the tab, not when this class
 * initializes. The tab lists the five blocks and then the six items, in a fixed order.
 */
package dev.bread.cropcopter.registry;

import dev.bread.cropcopter.CropCopter;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Creative tab holding all blocks and items. */
public final class ModItemGroups {

    private ModItemGroups() {}

    /**
     * The title is a translation key, so the displayed name comes from the language files. The
     * icon supplier creates a new stack each time it is called.
     */
    public static final CreativeModeTab CROPCOPTER = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            CropCopter.id("general"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.cropcopter.general"))
                    .icon(() -> new ItemStack(ModBlocks.DRONE_CHEST))
                    .displayItems((params, output) -> {
                        // The order of these accept calls is the order in which the entries appear
                        // in the tab.
                        output.accept(ModBlocks.DRONE_CHEST);
                        output.accept(ModBlocks.HARVESTER_TERMINAL);
                        output.accept(ModBlocks.PRODUCE_CHEST);
                        output.accept(ModBlocks.CONTROL_PANEL);
                        output.accept(ModBlocks.CARGO_DEPOT);
                        output.accept(ModItems.DRONE);
                        output.accept(ModItems.HARVESTER_DRONE);
                        output.accept(ModItems.CARGO_DRONE);
                        output.accept(ModItems.DRONE_BATTERY);
                        output.accept(ModItems.TERMINAL_UPGRADE);
                        output.accept(ModItems.LINKER);
                    })
                    .build()
    );

    public static void init() {
        // Touch to trigger classload and registration during common-mod init.
    }
}
