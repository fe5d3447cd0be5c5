/*
 * Renders farming drones with the shared drone model layer, its own texture, a 0.3 shadow radius
 * and a DroneCarryLayer. Each frame, extractRenderState copies the entity's smoothed speed and
 * turn into the DroneRenderState that FarmingDroneModel.setupAnim reads. It also resolves the
 * carried stack into the state's item render state for ground display.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.entity.FarmingDroneEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

public class FarmingDroneRenderer extends MobRenderer<FarmingDroneEntity, DroneRenderState, FarmingDroneModel> {
    private static final Identifier TEXTURE = CropCopter.id("textures/entity/farming_drone.png");
    private final ItemModelResolver itemModelResolver;

    public FarmingDroneRenderer(EntityRendererProvider.Context context) {
        super(context, new FarmingDroneModel(context.bakeLayer(CropCopterModelLayers.DRONE)), 0.3f);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new DroneCarryLayer(this));
    }

    @Override
    public Identifier getTextureLocation(DroneRenderState state) {
        return TEXTURE;
    }

    @Override
    public DroneRenderState createRenderState() {
        // Returning DroneRenderState is what lets setupAnim's instanceof check find speed and turn
        // instead of defaulting to zero.
        return new DroneRenderState();
    }

    @Override
    public void extractRenderState(FarmingDroneEntity entity, DroneRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.horizontalSpeed = entity.animSpeed();
        state.turnRate = entity.animTurn();
        itemModelResolver.updateForLiving(state.carriedItem, entity.getCarried(), ItemDisplayContext.GROUND, entity);
    }
}
