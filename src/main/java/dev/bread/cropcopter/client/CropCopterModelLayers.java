/*
 * Holds the model layer locations for the farming and cargo drone models, each a "main" layer
 * under a mod-namespaced id.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;

import net.minecraft.client.model.geom.ModelLayerLocation;

public final class CropCopterModelLayers {

    private CropCopterModelLayers() {
    }

    public static final ModelLayerLocation DRONE =
            new ModelLayerLocation(CropCopter.id("farming_drone"), "main");

    public static final ModelLayerLocation CARGO_DRONE =
            new ModelLayerLocation(CropCopter.id("cargo_drone"), "main");
}
