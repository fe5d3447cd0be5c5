// Stand-in for Minecraft's EntityModel: a baked part tree posed from a render state.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class EntityModel<S> {

    private final ModelPart root;
    private final List<ModelPart> allParts;
    private final Function<Identifier, RenderType> renderType;

    protected EntityModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        this.root = root;
        this.allParts = root.getAllParts();
        this.renderType = renderType;
    }

    public ModelPart root() {
        return root;
    }

    public RenderType renderType(Identifier texture) {
        return renderType.apply(texture);
    }

    /** Resets every part to its baked pose; models then pose their parts from the state. */
    public void setupAnim(S state) {
        for (ModelPart part : allParts) {
            part.resetPose();
        }
    }
}
