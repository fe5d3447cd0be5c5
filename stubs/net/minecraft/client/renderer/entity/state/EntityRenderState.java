// Stand-in for Minecraft's EntityRenderState: what a renderer took from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {

    /** Position, between the last tick's and this tick's. */
    public double x;
    public double y;
    public double z;
    /** Ticks lived plus the partial tick. */
    public float ageInTicks;
    /** ARGB outline colour; 0 draws no outline. */
    public int outlineColor;
    /** Packed light at the entity; the stand-in has no light engine, so the host sets it. */
    public int lightCoords;
}
