// Stand-in for Minecraft's CubeListBuilder: collects a part's boxes, each at a texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeListBuilder {

    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int texU;
    private int texV;

    private CubeListBuilder() {
    }

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    /**
     * Boxes here record no mirroring or deformation, which Minecraft's builder keeps with each
     * box.
     */
    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new ModelPart.Cube(texU, texV, x, y, z, width, height, depth));
        return this;
    }

    List<ModelPart.Cube> getCubes() {
        return cubes;
    }
}
