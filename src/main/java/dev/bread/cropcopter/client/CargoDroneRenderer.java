/*
 * Renders cargo drones with the baked cargo drone model layer, one fixed texture and a 0.5 shadow
 * radius. Each frame it copies the entity's carried state, animation speed and turn rate into a
 * DroneRenderState, which CargoDroneModel.setupAnim then reads.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.entity.CargoDroneEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Cargo drone renderer.
 */
public class CargoDroneRenderer extends MobRenderer<CargoDroneEntity, DroneRenderState, CargoDroneModel> {

    private static final Identifier TEXTURE = CropCopter.id("textures/entity/cargo_drone.png");

    public CargoDroneRenderer(EntityRendererProvider.Context context) {
        super(context, new CargoDroneModel(context.bakeLayer(CropCopterModelLayers.CARGO_DRONE)), 0.5f);
    }

    @Override
    public Identifier getTextureLocation(DroneRenderState state) {
        return TEXTURE;
    }

    @Override
    public DroneRenderState createRenderState() {
        return new DroneRenderState();
    }

    @Override
    public void extractRenderState(CargoDroneEntity entity, DroneRenderState state, float partialTicks) {
        // The base fields, including the ageInTicks that drives rotor spin and bob, are filled
        // first, and the drone-specific fields are added after.
        super.extractRenderState(entity, state, partialTicks);
        // Only whether a stack is present is passed on; the model uses it to toggle the cargo
        // box's visibility.
        state.carrying = !entity.getCarried().isEmpty();
        state.horizontalSpeed = entity.animSpeed();
        state.turnRate = entity.animTurn();
    }
}
