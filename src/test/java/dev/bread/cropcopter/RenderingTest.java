/*
 * Builds each drone renderer from the provider registered for its entity type and checks what it
 * submits for a drone on a ClientLevel. fly feeds position and yaw updates through lerpTo and
 * ticks the level. extractRenderState copies tick age, speed and the carried item into a
 * DroneRenderState. submit poses the model parts and records the model and item submissions in a
 * SubmitNodeCollector. The farming drone test checks rotor spin, frame tilt, the transform of the
 * carried seed and that the PoseStack is restored. The other test checks the harvester's carried
 * item and a cargo box that shows only when there is cargo.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import dev.bread.cropcopter.client.CargoDroneRenderer;
import dev.bread.cropcopter.client.DroneRenderState;
import dev.bread.cropcopter.client.FarmingDroneRenderer;
import dev.bread.cropcopter.client.HarvesterDroneRenderer;
import dev.bread.cropcopter.entity.CargoDroneEntity;
import dev.bread.cropcopter.entity.FarmingDroneEntity;
import dev.bread.cropcopter.entity.HarvesterDroneEntity;
import dev.bread.cropcopter.registry.ModEntities;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** Job 12: the drone renderers, built from their registered providers, on a client level. */
class RenderingTest {
    private final ClientLevel level = new ClientLevel();

    /**
     * The TestWorld is built for its setup only; the renderers and entities here use the client
     * level.
     */
    RenderingTest() {
        new TestWorld();
    }

    /**
     * Parts are looked up by child name, so renaming a part in the model breaks these lookups.
     */
    private static ModelPart frame(ModelPart root) {
        return root.getChild("frame");
    }

    /**
     * Only arm0's rotor is checked; it hangs under that arm's motor.
     */
    private static ModelPart rotor(ModelPart root) {
        return frame(root).getChild("arm0").getChild("motor").getChild("rotor");
    }

    /** Sends the drone step blocks along x and turn degrees of yaw every tick, as the server would. */
    private void fly(Entity drone, int ticks, double step, float turn) {
        for (int i = 0; i < ticks; i++) {
            drone.lerpTo(drone.getX() + step, drone.getY(), drone.getZ(), drone.getYRot() + turn);
            level.tick();
        }
    }

    @Test
    void farmingDroneSpinsTiltsAndCarriesItsSeed() {
        FarmingDroneRenderer renderer = (FarmingDroneRenderer) EntityRendererRegistry.get(ModEntities.FARMING_DRONE)
                .create(new EntityRendererProvider.Context());
        FarmingDroneEntity drone = new FarmingDroneEntity(ModEntities.FARMING_DRONE, level);
        level.addFreshEntity(drone);
        drone.setCarried(new ItemStack(Items.WHEAT_SEEDS));
        ModelPart root = renderer.getModel().root();

        // Ten still ticks plus a partial tick of 0.5 give an ageInTicks of 10.5. At rest the rotor
        // angle is age times 2.6, here 27.3, the frame has no pitch, and the frame's y is not 18.
        fly(drone, 10, 0.0, 0);
        DroneRenderState state = renderer.createRenderState();
        renderer.extractRenderState(drone, state, 0.5f);
        assertEquals(10.5f, state.ageInTicks);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        PoseStack pose = new PoseStack();
        renderer.submit(state, pose, collector);
        assertEquals(10.5f * 2.6f, rotor(root).yRot, 1e-4);
        assertEquals(0f, frame(root).xRot);
        assertNotEquals(18.0f, frame(root).y);
        // Each drone type gets its own texture path under the cropcopter namespace.
        assertEquals("cropcopter:textures/entity/farming_drone.png", collector.models().get(0).renderType().texture().toString());

        // The seed is drawn 1.9 up at half scale, and the pose is restored afterwards.
        Matrix4f itemPose = collector.items().get(0).pose();
        // The carried stack is submitted as an item next to the model.
        assertEquals(Items.WHEAT_SEEDS, collector.items().get(0).stack().getItem());
        // In JOML, m31 is the y translation and m00 the x scale of the item's pose.
        assertEquals(1.9f, itemPose.m31(), 1e-5);
        assertEquals(0.5f, itemPose.m00(), 1e-5);
        // After submit the top of the stack is the identity again, so every push was popped.
        assertTrue(pose.last().pose().equals(new Matrix4f(), 1e-6f));

        // Moving 0.2 blocks and turning 5 degrees per tick gives a horizontal speed above 0.15.
        // That speed adds rotor spin beyond age times 2.6, raises the frame's xRot above 0.3 and
        // takes its zRot below -0.1.
        fly(drone, 10, 0.2, 5);
        renderer.extractRenderState(drone, state, 0);
        renderer.submit(state, pose, collector);
        assertTrue(state.horizontalSpeed > 0.15f);
        assertTrue(rotor(root).yRot > state.ageInTicks * 2.6f + 1);
        assertTrue(frame(root).xRot > 0.3f);
        assertTrue(frame(root).zRot < -0.1f);

        // Without a carried item only the model is submitted.
        drone.setCarried(ItemStack.EMPTY);
        renderer.extractRenderState(drone, state, 0);
        SubmitNodeCollector empty = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), empty);
        assertTrue(empty.items().isEmpty());
        assertEquals(1, empty.models().size());
    }

    @Test
    void harvesterAndCargoDronesRenderFromTheirProviders() {
        // The harvester drone draws its carried wheat and uses its own texture.
        HarvesterDroneRenderer harvester = (HarvesterDroneRenderer) EntityRendererRegistry.get(ModEntities.HARVESTER_DRONE)
                .create(new EntityRendererProvider.Context());
        HarvesterDroneEntity picker = new HarvesterDroneEntity(ModEntities.HARVESTER_DRONE, level);
        picker.setCarried(new ItemStack(Items.WHEAT, 2));
        DroneRenderState pickerState = harvester.createRenderState();
        harvester.extractRenderState(picker, pickerState, 0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        harvester.submit(pickerState, new PoseStack(), collector);
        assertEquals(Items.WHEAT, collector.items().get(0).stack().getItem());
        assertEquals("cropcopter:textures/entity/harvester_drone.png", collector.models().get(0).renderType().texture().toString());

        CargoDroneRenderer cargo = (CargoDroneRenderer) EntityRendererRegistry.get(ModEntities.CARGO_DRONE)
                .create(new EntityRendererProvider.Context());
        CargoDroneEntity courier = new CargoDroneEntity(ModEntities.CARGO_DRONE, level);
        // The cargo box is hidden while the drone has no cargo and shown once nine potatoes are
        // added. With cargo on board the frame's y is 16.5.
        ModelPart box = frame(cargo.getModel().root()).getChild("cargoBox");
        DroneRenderState state = cargo.createRenderState();
        cargo.extractRenderState(courier, state, 0);
        cargo.submit(state, new PoseStack(), new SubmitNodeCollector());
        assertFalse(box.visible);
        courier.addCargo(new ItemStack(Items.POTATO, 9));
        cargo.extractRenderState(courier, state, 0);
        cargo.submit(state, new PoseStack(), new SubmitNodeCollector());
        assertTrue(box.visible);
        assertEquals(16.5f, frame(cargo.getModel().root()).y, 1e-4);
    }
}
