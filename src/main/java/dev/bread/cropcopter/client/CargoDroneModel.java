/*
 * Builds and animates the cargo drone mesh. createBodyLayer defines a frame part holding a body, a
 * cargo box and four arms, each ending in a motor that carries a rotor. The constructor looks
 * those parts up by the same child names, so a rename on one side breaks the other. setupAnim
 * reads DroneRenderState fields when they are present to spin the rotors, pitch and bank the
 * frame, bob it while hovering, and show the cargo box only while carrying.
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

/**
 * Procedural model for the cargo drone.
 */
public class CargoDroneModel extends EntityModel<LivingEntityRenderState> {

    private final ModelPart frame;
    /**
     * Holds one rotor per arm, indexed by arm number 0 to 3.
     */
    private final ModelPart[] rotors;
    private final ModelPart cargoBox;

    public CargoDroneModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
        this.frame = root.getChild("frame");
        this.cargoBox = frame.getChild("cargoBox");
        this.rotors = new ModelPart[4];
        for (int i = 0; i < 4; i++) {
            // Each rotor sits two levels below its arm, so the lookup follows arm, then motor,
            // then rotor; any missing child name fails here at construction time.
            rotors[i] = frame.getChild("arm" + i).getChild("motor").getChild("rotor");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The frame pivot starts at FRAME_Y; setupAnim rewrites frame.y each frame relative to
        // this same constant.
        PartDefinition frame = root.addOrReplaceChild("frame", CubeListBuilder.create(),
                PartPose.offset(0.0F, FRAME_Y, 0.0F));

        // Body with a raised dome and a small antenna on top.
        frame.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, -2.5F, -5.0F, 10.0F, 4.0F, 10.0F)
                        .texOffs(0, 0).addBox(-3.0F, -4.5F, -3.0F, 6.0F, 2.0F, 6.0F)
                        .texOffs(0, 48).addBox(-1.0F, -5.5F, -1.0F, 2.0F, 1.0F, 2.0F),
                PartPose.ZERO);

        frame.addOrReplaceChild("cargoBox", CubeListBuilder.create()
                        .texOffs(24, 40).addBox(-3.5F, 2.0F, -3.5F, 7.0F, 6.0F, 7.0F),
                PartPose.ZERO);

        for (int i = 0; i < 4; i++) {
            // The arms point diagonally at 45, 135, 225 and 315 degrees, forming an X.
            float yaw = (float) Math.toRadians(45.0 + 90.0 * i);
            PartDefinition arm = frame.addOrReplaceChild("arm" + i, CubeListBuilder.create()
                            .texOffs(0, 0).addBox(-0.75F, -0.75F, 0.0F, 1.5F, 1.5F, 8.0F),
                    PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, yaw, 0.0F));
            // The motor box starts 7 units along the arm's local Z axis, so it inherits the arm's
            // yaw and sits near the arm's far end.
            PartDefinition motor = arm.addOrReplaceChild("motor", CubeListBuilder.create()
                            .texOffs(0, 0).addBox(-1.75F, -1.75F, 7.0F, 3.5F, 2.5F, 3.5F),
                    PartPose.ZERO);
            // Each rotor is two crossed 12-unit blades, raised above its motor and centred on it.
            motor.addOrReplaceChild("rotor", CubeListBuilder.create()
                            .texOffs(32, 0).addBox(-6.0F, -0.25F, -0.5F, 12.0F, 0.5F, 1.0F)
                            .texOffs(32, 0).addBox(-0.5F, -0.25F, -6.0F, 1.0F, 0.5F, 12.0F),
                    PartPose.offset(0.0F, -2.5F, 8.5F));
        }

        // The texture atlas is 64 by 64, and every texOffs above must fit inside it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        float speed = 0.0F;
        float turn = 0.0F;
        boolean carrying = false;
        // Any other living render state keeps zero speed, zero turn and no cargo, so the rotors
        // idle at the base rate, the frame hovers level and the box stays hidden.
        if (state instanceof DroneRenderState drone) {
            speed = drone.horizontalSpeed;
            turn = drone.turnRate;
            carrying = drone.carrying;
        }
        // The rotor angle grows linearly with age, and speed is capped at 0.6; speed 0.25 gives
        // 2.6 + 2 = 4.6 radians per tick, and the top rate is 2.6 + 4.8 = 7.4.
        float spin = state.ageInTicks * (ROTOR_BASE + Math.min(speed, 0.6F) * ROTOR_SPEED_GAIN);
        for (ModelPart rotor : this.rotors) {
            rotor.yRot = spin;
        }
        // Speed 0.1 pitches the frame 0.2 radians, and the 0.4 cap is reached at speed 0.2.
        frame.xRot = Math.min(speed * TILT_GAIN, TILT_MAX);
        // The roll opposes the turn direction: turn 5 gives -0.175 radians, and the ±0.35 limit is
        // reached at a turn magnitude of 10.
        frame.zRot = Mth.clamp(-turn * BANK_GAIN, -BANK_MAX, BANK_MAX);
        // The bob weight fades with speed: 1 at rest, 0.55 at speed 0.15, and 0 from speed 1/3
        // upward.
        float hover = 1.0F - Math.min(speed * 3.0F, 1.0F);
        // The cosine bob moves at most 0.5 units either side of FRAME_Y.
        frame.y = FRAME_Y + Mth.cos(state.ageInTicks * BOB_RATE) * BOB_AMPLITUDE * hover;
        cargoBox.visible = carrying;
    }

    private static final float FRAME_Y = 16.0F;
    private static final float ROTOR_BASE = 2.6F;
    private static final float ROTOR_SPEED_GAIN = 8.0F;
    private static final float TILT_GAIN = 2.0F;
    private static final float TILT_MAX = 0.4F;
    private static final float BOB_AMPLITUDE = 0.5F;
    private static final float BOB_RATE = 0.22F;
    private static final float BANK_GAIN = 0.035F;
    private static final float BANK_MAX = 0.35F;
}
