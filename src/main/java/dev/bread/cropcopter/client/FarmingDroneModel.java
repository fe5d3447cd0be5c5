/*
 * Builds and animates the drone mesh. createBodyLayer nests a body, four diagonal arms, a motor
 * per arm and a crossed rotor per motor under one frame part. The constructor finds those rotors
 * again by the same child names. Each frame, setupAnim reads speed and turn from a
 * DroneRenderState (zero for any other state), then spins the rotors, tilts and banks the frame,
 * and bobs it while hovering.
 */
package dev.bread.cropcopter.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/** Block-model drone: central body, 4 arms, 4 spinning rotors. Each rotor sits
 *  under its arm's motor in the frame hierarchy. */
public class FarmingDroneModel extends EntityModel<LivingEntityRenderState> {
    private final ModelPart frame;
    private final ModelPart[] rotors = new ModelPart[4];

    private static final float FRAME_Y = 18.0f;   // frame pivot y
    private static final float ROTOR_BASE = 2.6f; // rad/tick idle spin
    private static final float ROTOR_SPEED_GAIN = 8.0f;
    private static final float TILT_GAIN = 2.5f;
    private static final float TILT_MAX = 0.45f;
    private static final float BOB_AMPLITUDE = 0.6f;
    private static final float BOB_RATE = 0.25f;
    private static final float BANK_GAIN = 0.04f;
    private static final float BANK_MAX = 0.4f;

    public FarmingDroneModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
        this.frame = root.getChild("frame");
        for (int i = 0; i < 4; i++) {
            // These names must match the ones in createBodyLayer, since getChild throws on a name
            // the baked mesh lacks.
            rotors[i] = frame.getChild("arm" + i).getChild("motor").getChild("rotor");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition frame = root.addOrReplaceChild("frame", CubeListBuilder.create(),
                PartPose.offset(0, FRAME_Y, 0));

        frame.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5f, -2.0f, -3.5f, 7, 3, 7)     // central hull
                .texOffs(0, 0).addBox(-2.0f, -3.5f, -2.0f, 4, 2, 4)     // top turret
                .texOffs(0, 0).addBox(-2.0f, 1.0f, -2.0f, 4, 3, 4)      // belly turret
                .texOffs(0, 56).addBox(-1.0f, 4.0f, -1.0f, 2, 2, 2)     // landing skids
                .texOffs(0, 48).addBox(-0.75f, -4.5f, -0.75f, 1.5f, 1, 1.5f), // antenna
                PartPose.ZERO);

        for (int i = 0; i < 4; i++) {
            // Arms point at 45, 135, 225 and 315 degrees, an X layout, and each arm box runs from
            // z 0 to 6 along its rotated axis.
            float yaw = (float) Math.toRadians(45 + 90 * i);
            PartDefinition arm = frame.addOrReplaceChild("arm" + i, CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-0.5f, -0.5f, 0.0f, 1, 1, 6),
                    PartPose.offsetAndRotation(0, 0, 0, 0, yaw, 0));

            PartDefinition motor = arm.addOrReplaceChild("motor", CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-1.5f, -1.5f, 5.0f, 3, 2, 3), PartPose.ZERO);

            // Offset z 6.5 centres the rotor over the motor box (z 5 to 8), and y -2 lifts it
            // above. The two 9-long blades cross, so one yRot turns them as a propeller.
            motor.addOrReplaceChild("rotor", CubeListBuilder.create()
                    .texOffs(32, 0).addBox(-4.5f, -0.25f, -0.5f, 9, 0.5f, 1)
                    .texOffs(32, 0).addBox(-0.5f, -0.25f, -4.5f, 1, 0.5f, 9),
                    PartPose.offset(0, -2, 6.5f));
        }

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        float speed = 0;
        float turn = 0;
        if (state instanceof DroneRenderState ds) {
            speed = ds.horizontalSpeed;
            turn = ds.turnRate;
        }
        // Speed is capped at 0.6 before the gain, so the rate runs from 2.6 rad/tick at rest to
        // 2.6 + 0.6 * 8 = 7.4. Multiplying by ageInTicks yields an absolute angle, not an
        // increment.
        float spin = state.ageInTicks * (ROTOR_BASE + Math.min(speed, 0.6f) * ROTOR_SPEED_GAIN);
        for (ModelPart rotor : rotors) {
            rotor.yRot = spin;
        }
        frame.xRot = Math.min(speed * TILT_GAIN, TILT_MAX);            // lean into travel
        // Tilt saturates at speed 0.18, since 0.18 * 2.5 = 0.45. Bank saturates at a turn of 10
        // degrees per tick, since 10 * 0.04 = 0.4, with the sign flipped.
        frame.zRot = Mth.clamp(-turn * BANK_GAIN, -BANK_MAX, BANK_MAX); // bank into turns
        float hover = 1 - Math.min(speed * 3, 1);  // fade the bob as motion ramps in
        // The bob period is 2π / 0.25, about 25 ticks. At speed 0.1, hover is 1 - 0.3 = 0.7. From
        // speed 1/3 upward the bob is gone and frame.y stays at 18.
        frame.y = FRAME_Y + Mth.cos(state.ageInTicks * BOB_RATE) * BOB_AMPLITUDE * hover;
    }
}
