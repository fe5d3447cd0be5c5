// Stand-in for Minecraft's LivingEntityRenderer: poses a model from the state, submits it with the
// entity's texture, then runs its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {

    protected final M model;
    protected final float shadowRadius;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public M getModel() {
        return model;
    }

    protected void addLayer(RenderLayer<S, M> layer) {
        layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    /** Fills the base fields, then the yaw of the body and the head's turn and pitch. */
    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Body yaw is eased from the entity's own yaw, and head yaw and pitch are not eased,
        // unlike Minecraft, which eases all three and takes the body from body yaw.
        state.bodyRot = entity.yRotO + Mth.wrapDegrees(entity.getYRot() - entity.yRotO) * partialTick;
        state.yRot = Mth.wrapDegrees(entity.getYHeadRot() - state.bodyRot);
        state.xRot = entity.getXRot();
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        model.setupAnim(state);
        // No body turn, flip or scale is applied to the pose before submitting, as Minecraft does.
        collector.submitModel(model, state, poseStack, model.renderType(getTextureLocation(state)),
                state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
    }
}
