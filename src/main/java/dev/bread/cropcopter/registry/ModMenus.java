/*
 * Registers six menu types that each carry extra data from server to client when they open. The
 * server encodes the value with the type's stream codec, and the client decodes it and passes it
 * to the factory lambda along with the sync id and player inventory. Three menus take a single
 * integer tier, two take a TerminalOpenData, and the control panel takes a list of strings. The
 * ids reuse block names, which works because the menu registry is separate from the block
 * registry.
 */
package dev.bread.cropcopter.registry;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.menu.CargoDepotMenu;
import dev.bread.cropcopter.menu.ControlPanelMenu;
import dev.bread.cropcopter.menu.DoubleDroneChestMenu;
import dev.bread.cropcopter.menu.DoubleHarvesterTerminalMenu;
import dev.bread.cropcopter.menu.DroneChestMenu;
import dev.bread.cropcopter.menu.HarvesterTerminalMenu;
import dev.bread.cropcopter.menu.TerminalOpenData;

import java.util.List;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;

/** Menu types, each opened with extra data sent to the client. */
public final class ModMenus {

    private ModMenus() {}

    /**
     * VAR_INT writes the tier in as few bytes as it needs, so a tier from 0 to 127 takes a single
     * byte.
     */
    public static final ExtendedMenuType<DroneChestMenu, Integer> DRONE_CHEST =
            Registry.register(
                    BuiltInRegistries.MENU,
                    CropCopter.id("drone_chest"),
                    new ExtendedMenuType<>(
                            (syncId, inv, tier) -> new DroneChestMenu(syncId, inv, tier),
                            ByteBufCodecs.VAR_INT));

    public static final ExtendedMenuType<HarvesterTerminalMenu, Integer> HARVESTER_TERMINAL =
            Registry.register(
                    BuiltInRegistries.MENU,
                    CropCopter.id("harvester_terminal"),
                    new ExtendedMenuType<>(
                            (syncId, inv, tier) -> new HarvesterTerminalMenu(syncId, inv, tier),
                            ByteBufCodecs.VAR_INT));

    public static final ExtendedMenuType<CargoDepotMenu, Integer> CARGO_DEPOT =
            Registry.register(
                    BuiltInRegistries.MENU,
                    CropCopter.id("cargo_depot"),
                    new ExtendedMenuType<>(
                            (syncId, inv, tier) -> new CargoDepotMenu(syncId, inv, tier),
                            ByteBufCodecs.VAR_INT));

    /**
     * Both double menus share TerminalOpenData's codec, so any change to that codec changes what
     * both of them send and read.
     */
    public static final ExtendedMenuType<DoubleDroneChestMenu, TerminalOpenData> DOUBLE_DRONE_CHEST =
            Registry.register(
                    BuiltInRegistries.MENU,
                    CropCopter.id("double_drone_chest"),
                    new ExtendedMenuType<>(
                            (syncId, inv, data) -> new DoubleDroneChestMenu(syncId, inv, data),
                            TerminalOpenData.STREAM_CODEC));

    public static final ExtendedMenuType<DoubleHarvesterTerminalMenu, TerminalOpenData> DOUBLE_HARVESTER_TERMINAL =
            Registry.register(
                    BuiltInRegistries.MENU,
                    CropCopter.id("double_harvester_terminal"),
                    new ExtendedMenuType<>(
                            (syncId, inv, data) -> new DoubleHarvesterTerminalMenu(syncId, inv, data),
                            TerminalOpenData.STREAM_CODEC));

    /**
     * list() wraps the string codec so the list is sent as its element count followed by each
     * string. For two labels, the client reads a count of 2 and then two length-prefixed UTF-8
     * strings.
     */
    public static final ExtendedMenuType<ControlPanelMenu, List<String>> CONTROL_PANEL =
            Registry.register(
                    BuiltInRegistries.MENU,
                    CropCopter.id("control_panel"),
                    new ExtendedMenuType<>(
                            (syncId, inv, labels) -> new ControlPanelMenu(syncId, inv, labels),
                            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list())));

    public static void init() {
        // Touch to trigger classload and registration during common-mod init.
    }
}
