/*
 * Harvests for the HarvesterTerminalBlockEntity hosting it as a phase machine advanced once per
 * serverTick. In IDLE the drone asks the terminal for a crop position and flies to cropSpot. It
 * then waits HARVEST_TICKS and gathers the returned stacks into its carried list. The whole list
 * is deposited back at the terminal. releaseWork returns an unfinished target and drops anything
 * still carried.
 */
package dev.bread.cropcopter.entity;

import dev.bread.cropcopter.CropCopterConfig;
import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** Harvests at most one ripe crop per trip: pick target → fly → harvest → return & deposit. */
public class HarvesterDroneEntity extends AbstractDroneEntity {

    private enum Phase { IDLE, TO_CROP, HARVESTING, TO_CHEST }

    private static final int HARVEST_TICKS = 10;
    /**
     * After a null request, tickIdle skips 8 ticks and asks again on the 9th.
     */
    private static final int RETRY_TICKS = 8;

    private Phase phase = Phase.IDLE;
    private BlockPos cropTarget;
    private int harvestTimer;
    private int retryCooldown;
    /**
     * Holds every stack from the last harvest until the drone reaches the terminal; filled in
     * HARVESTING, emptied by a deposit or by releaseWork.
     */
    private final List<ItemStack> carried = new ArrayList<>();

    public HarvesterDroneEntity(EntityType<? extends HarvesterDroneEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void serverTick() {
        HarvesterTerminalBlockEntity terminal = getTerminal();
        // A drone whose host is not a HarvesterTerminalBlockEntity is removed instead of ticking.
        if (terminal == null) {
            discard();
            return;
        }
        switch (phase) {
            case IDLE -> tickIdle(terminal);
            case TO_CROP -> tickToCrop();
            case HARVESTING -> tickHarvesting(terminal);
            case TO_CHEST -> tickToChest(terminal);
        }
    }

    private void tickIdle(HarvesterTerminalBlockEntity terminal) {
        moveToward(chestHover(), HOVER);
        if (retryCooldown > 0) { retryCooldown--; return; }
        BlockPos crop = terminal.requestHarvestJob(getFuelSlot());
        if (crop != null) {
            cropTarget = crop;
            phase = Phase.TO_CROP;
        } else {
            retryCooldown = RETRY_TICKS;
        }
    }

    private void tickToCrop() {
        // Guards against releaseWork having cleared cropTarget while the phase stayed TO_CROP.
        if (cropTarget == null) { phase = Phase.IDLE; return; }
        if (moveToward(cropSpot(), CropCopterConfig.droneSpeed)) {
            harvestTimer = HARVEST_TICKS;
            phase = Phase.HARVESTING;
        }
    }

    private void tickHarvesting(HarvesterTerminalBlockEntity terminal) {
        moveToward(cropSpot(), HOVER);
        // Decremented before the check, so the harvest runs on the 10th HARVESTING tick.
        if (--harvestTimer <= 0) {
            carried.addAll(terminal.harvestCrop(cropTarget));
            // Only the first stack is mirrored into setCarried, as a copy; an empty harvest leaves
            // the carried stack as it was.
            if (!carried.isEmpty()) setCarried(carried.get(0).copy());
            cropTarget = null;
            phase = Phase.TO_CHEST;
        }
    }

    private void tickToChest(HarvesterTerminalBlockEntity terminal) {
        if (moveToward(chestHover(), CropCopterConfig.droneSpeed)) {
            // An empty list skips depositProduce, but the drone still returns to IDLE.
            if (!carried.isEmpty()) {
                terminal.depositProduce(carried);
                carried.clear();
            }
            setCarried(ItemStack.EMPTY);
            phase = Phase.IDLE;
        }
    }

    private Vec3 cropSpot() {
        // Centre of the crop block, 1.1 above its base.
        return new Vec3(cropTarget.getX() + 0.5, cropTarget.getY() + 1.1, cropTarget.getZ() + 0.5);
    }

    private HarvesterTerminalBlockEntity getTerminal() {
        return hostBlockEntity() instanceof HarvesterTerminalBlockEntity terminal ? terminal : null;
    }

    @Override
    protected void releaseWork() {
        if (cropTarget != null) {
            HarvesterTerminalBlockEntity terminal = getTerminal();
            if (terminal != null) terminal.releaseJob(cropTarget);
            cropTarget = null;
        }
        // Each stack is dropped at the drone's block position on the server, then the list is
        // cleared.
        if (!carried.isEmpty() && !level().isClientSide()) {
            for (ItemStack stack : carried) {
                Block.popResource(level(), blockPosition(), stack);
            }
            carried.clear();
        }
    }
}
