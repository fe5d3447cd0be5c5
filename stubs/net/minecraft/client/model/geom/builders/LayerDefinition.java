// Stand-in for Minecraft's LayerDefinition: a mesh and the size of the texture it is mapped to.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    /** Host: bakes the mesh into a new tree of parts. */
    public ModelPart bakeRoot() {
        return mesh.getRoot().bake();
    }
}
