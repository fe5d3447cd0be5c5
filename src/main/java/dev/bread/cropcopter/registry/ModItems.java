/*
 * Registers six plain items. Each one gets its id through props and is then registered under the
 * same name, so the item's own key and its registry id agree only as long as both strings match.
 */
package dev.bread.cropcopter.registry;

import dev.bread.cropcopter.CropCopter;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/** Items: drones, battery, terminal upgrade, and the linker tool. */
public final class ModItems {

    private ModItems() {}

    /**
     * The two drone items stack to 4, the linker and cargo drone stack to 1, and the battery and
     * upgrade keep the default stack size.
     */
    public static final Item DRONE = register("drone",
            new Item(props("drone").stacksTo(4)));

    public static final Item HARVESTER_DRONE = register("harvester_drone",
            new Item(props("harvester_drone").stacksTo(4)));

    public static final Item DRONE_BATTERY = register("drone_battery",
            new Item(props("drone_battery")));

    public static final Item TERMINAL_UPGRADE = register("terminal_upgrade",
            new Item(props("terminal_upgrade")));

    public static final Item LINKER = register("linker",
            new Item(props("linker").stacksTo(1)));

    public static final Item CARGO_DRONE = register("cargo_drone",
            new Item(props("cargo_drone").stacksTo(1)));

    private static Item.Properties props(String name) {
        return new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, CropCopter.id(name)));
    }

    /**
     * Registry.register returns the item it was given, which lets each field hold the registered
     * instance directly.
     */
    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, CropCopter.id(name), item);
    }

    public static void init() {
        // Touch to trigger classload and registration during common-mod init.
    }
}
