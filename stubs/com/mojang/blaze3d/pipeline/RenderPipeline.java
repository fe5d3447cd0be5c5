// Stand-in for Blaze3D's RenderPipeline: a named way of drawing, passed to GUI blits.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {

    private final String name;

    public RenderPipeline(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
