package dev.bread.cropcopter.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

/**
 * Render state for drones: the carried item, the cargo flag, and the motion values that
 * drive rotor spin, body pitch, bank and hover bob.
 */
public class DroneRenderState extends LivingEntityRenderState {

    /** Item rendered with the drone by {@link DroneCarryLayer}. */
    public final ItemStackRenderState carriedItem = new ItemStackRenderState();

    /** Cargo drone: whether it carries a stack (drives cargo-box visibility). */
    public boolean carrying;

    /** Horizontal speed; drives rotor spin, pitch and hover bob. */
    public float horizontalSpeed;

    /** Turn rate; drives bank roll. */
    public float turnRate;
}
