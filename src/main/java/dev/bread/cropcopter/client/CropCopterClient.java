/*
 * Client entry point. It registers the mesh builders for the two drone model layers, the entity
 * renderers for the farming, harvester and cargo drones, and binds each mod menu type to the
 * screen that opens for it.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModMenus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.gui.screens.MenuScreens;

public class CropCopterClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each layer location is tied to the static method that builds its mesh;
        // CargoDroneRenderer bakes CARGO_DRONE, so it depends on the definition registered here.
        ModelLayerRegistry.registerModelLayer(CropCopterModelLayers.DRONE, FarmingDroneModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(CropCopterModelLayers.CARGO_DRONE, CargoDroneModel::createBodyLayer);
        EntityRendererRegistry.register(ModEntities.FARMING_DRONE, FarmingDroneRenderer::new);
        EntityRendererRegistry.register(ModEntities.HARVESTER_DRONE, HarvesterDroneRenderer::new);
        EntityRendererRegistry.register(ModEntities.CARGO_DRONE, CargoDroneRenderer::new);
        // Each screen constructor takes the menu, the player inventory and the title, which
        // matches the factory shape MenuScreens.register expects.
        MenuScreens.register(ModMenus.DRONE_CHEST, DroneChestScreen::new);
        MenuScreens.register(ModMenus.HARVESTER_TERMINAL, HarvesterTerminalScreen::new);
        MenuScreens.register(ModMenus.CONTROL_PANEL, ControlPanelScreen::new);
        MenuScreens.register(ModMenus.CARGO_DEPOT, CargoDepotScreen::new);
        MenuScreens.register(ModMenus.DOUBLE_DRONE_CHEST, DoubleDroneChestScreen::new);
        MenuScreens.register(ModMenus.DOUBLE_HARVESTER_TERMINAL, DoubleHarvesterTerminalScreen::new);
    }
}
