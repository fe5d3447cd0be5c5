/*
 * Plants for the DroneChestBlockEntity hosting it as a phase machine advanced once per serverTick.
 * The Job taken in IDLE fills jobTarget and jobCropIndex. These persist through TO_FIELD and
 * PLANTING until chest.plant consumes them. releaseWork hands an unfinished target back to the
 * chest and drops whatever seed stack is carried.
 */
package dev.bread.cropcopter.entity;

import dev.bread.cropcopter.CropCopterConfig;
import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** Plants one seed at a time: grab seed → fly to an empty field spot → plant → back. */
public class FarmingDroneEntity extends AbstractDroneEntity {

    private enum Phase { IDLE, TO_FIELD, PLANTING, TO_CHEST }

    /**
     * Set on arrival and decremented before the check, so planting happens on the 10th PLANTING
     * tick.
     */
    private static final int PLANT_TICKS = 10;
    /**
     * After a null job, tickIdle skips 8 ticks and asks again on the 9th.
     */
    private static final int RETRY_TICKS = 8;

    private Phase phase = Phase.IDLE;
    private BlockPos jobTarget;
    /**
     * Stays -1 whenever no job is held.
     */
    private int jobCropIndex = -1;
    private int plantTimer;
    private int retryCooldown;

    public FarmingDroneEntity(EntityType<? extends FarmingDroneEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void serverTick() {
        DroneChestBlockEntity chest = getChest();
        // A drone whose host is not a DroneChestBlockEntity is removed instead of ticking.
        if (chest == null) {
            discard();
            return;
        }
        switch (phase) {
            case IDLE -> tickIdle(chest);
            case TO_FIELD -> tickToField();
            case PLANTING -> tickPlanting(chest);
            case TO_CHEST -> tickToChest();
        }
    }

    private void tickIdle(DroneChestBlockEntity chest) {
        moveToward(chestHover(), HOVER);
        if (retryCooldown > 0) { retryCooldown--; return; }
        DroneChestBlockEntity.Job job = chest.requestJob(getFuelSlot());
        if (job != null) {
            jobTarget = job.target();
            jobCropIndex = job.cropIndex();
            setCarried(new ItemStack(DroneChestBlockEntity.seedItem(jobCropIndex)));
            phase = Phase.TO_FIELD;
        } else {
            retryCooldown = RETRY_TICKS;
        }
    }

    private void tickToField() {
        // releaseWork can clear jobTarget while the phase stays TO_FIELD; this check sends the
        // drone back to IDLE before plantSpot would dereference null.
        if (jobTarget == null) { phase = Phase.IDLE; return; }
        if (moveToward(plantSpot(), CropCopterConfig.droneSpeed)) {
            plantTimer = PLANT_TICKS;
            phase = Phase.PLANTING;
        }
    }

    private void tickPlanting(DroneChestBlockEntity chest) {
        moveToward(plantSpot(), HOVER);
        if (--plantTimer <= 0) {
            chest.plant(jobTarget, jobCropIndex);
            jobTarget = null;
            jobCropIndex = -1;
            setCarried(ItemStack.EMPTY);
            phase = Phase.TO_CHEST;
        }
    }

    private void tickToChest() {
        if (moveToward(chestHover(), CropCopterConfig.droneSpeed)) {
            phase = Phase.IDLE;
        }
    }

    private Vec3 plantSpot() {
        // Centre of the target block, 1.2 above its base: target (10, 64, -3) gives (10.5, 65.2,
        // -2.5).
        return new Vec3(jobTarget.getX() + 0.5, jobTarget.getY() + 1.2, jobTarget.getZ() + 0.5);
    }

    @Override
    protected void releaseWork() {
        // A job is handed back only if one is held, and only if the host chest still exists.
        if (jobTarget != null) {
            DroneChestBlockEntity chest = getChest();
            if (chest != null) chest.releaseJob(jobTarget);
            jobTarget = null;
        }
        // Items are dropped only on the server; a copy is dropped before the carried stack is
        // cleared.
        if (!level().isClientSide()) {
            ItemStack held = getCarried();
            if (!held.isEmpty()) {
                Block.popResource(level(), blockPosition(), held.copy());
                setCarried(ItemStack.EMPTY);
            }
        }
    }

    private DroneChestBlockEntity getChest() {
        return hostBlockEntity() instanceof DroneChestBlockEntity chest ? chest : null;
    }
}
