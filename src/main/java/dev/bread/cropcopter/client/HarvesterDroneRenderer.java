/*
 * Draws harvester drones just as the farming renderer does, with the same baked model layer,
 * shadow, carry layer and state copying. Only the texture and entity type differ.
 */
package dev.bread.cropcopter.client;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.entity.HarvesterDroneEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

public class HarvesterDroneRenderer extends MobRenderer<HarvesterDroneEntity, DroneRenderState, FarmingDroneModel> {
    private static final Identifier TEXTURE = CropCopter.id("textures/entity/harvester_drone.png");
    private final ItemModelResolver itemModelResolver;

    public HarvesterDroneRenderer(EntityRendererProvider.Context context) {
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
        return new DroneRenderState();
    }

    @Override
    public void extractRenderState(HarvesterDroneEntity entity, DroneRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // animSpeed and animTurn are client-smoothed in AbstractDroneEntity, so the model leans
        // and banks gradually rather than snapping with each position step.
        state.horizontalSpeed = entity.animSpeed();
        state.turnRate = entity.animTurn();
        // Updates state.carriedItem in place from the synced carried stack, in GROUND display
        // context, for DroneCarryLayer to draw.
        itemModelResolver.updateForLiving(state.carriedItem, entity.getCarried(), ItemDisplayContext.GROUND, entity);
    }
}
