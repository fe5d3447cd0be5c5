// Stand-in for Minecraft's SubmitNodeCollector: keeps the models and items submitted for drawing,
// each with a copy of the pose in force, so a run can read what would be drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class SubmitNodeCollector {

    private final List<SubmittedModel> models = new ArrayList<>();
    private final List<SubmittedItem> items = new ArrayList<>();

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int lightCoords, int overlayCoords, int outlineColor) {
        models.add(new SubmittedModel(model, state, new Matrix4f(poseStack.last().pose()), renderType,
                lightCoords, overlayCoords, outlineColor));
    }

    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext,
                           int lightCoords, int overlayCoords, int outlineColor) {
        items.add(new SubmittedItem(stack, displayContext, new Matrix4f(poseStack.last().pose()),
                lightCoords, overlayCoords, outlineColor));
    }

    /** Host: the models submitted so far, in order. */
    public List<SubmittedModel> models() {
        return Collections.unmodifiableList(models);
    }

    /** Host: the items submitted so far, in order. */
    public List<SubmittedItem> items() {
        return Collections.unmodifiableList(items);
    }

    public record SubmittedModel(EntityModel<?> model, Object state, Matrix4f pose, RenderType renderType,
                                 int lightCoords, int overlayCoords, int outlineColor) {
    }

    public record SubmittedItem(ItemStack stack, ItemDisplayContext displayContext, Matrix4f pose,
                                int lightCoords, int overlayCoords, int outlineColor) {
    }
}
