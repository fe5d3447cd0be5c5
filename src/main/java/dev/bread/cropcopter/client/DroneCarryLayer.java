/*
 * Render layer for the farming drone model that, when the state's carried item is present, submits
 * it 1.9 units up at half scale, using the state's light and outline colour.
 */
package dev.bread.cropcopter.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Renders the item carried by a Farming Drone at half scale.
 */
public class DroneCarryLayer extends RenderLayer<DroneRenderState, FarmingDroneModel> {

    public DroneCarryLayer(RenderLayerParent<DroneRenderState, FarmingDroneModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords,
                       DroneRenderState state, float yRot, float xRot) {
        // Returns before touching the pose stack, so an empty item costs nothing and leaves the
        // stack unchanged.
        if (state.carriedItem.isEmpty()) {
            return;
        }
        // The push and pop pair keeps the translate and scale from leaking into later layers that
        // draw from the same pose stack.
        poseStack.pushPose();
        poseStack.translate(0.0F, 1.9F, 0.0F);
        poseStack.scale(0.5F, 0.5F, 0.5F);
        state.carriedItem.submit(poseStack, collector, lightCoords, OverlayTexture.NO_OVERLAY,
                state.outlineColor);
        poseStack.popPose();
    }
}
