/*
 * Runs a five-phase courier state machine each server tick against the cargo depot at its chest
 * position, and discards itself if no depot is there. It waits until the depot has a shipment,
 * loads, flies to the depot's destination, unloads there and returns home. Any cargo still held is
 * handed back to the depot. releaseWork closes both lids and drops held cargo on removal.
 */
package dev.bread.cropcopter.entity;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Delivery courier: loads a shipment at its cargo depot, flies it to the depot's
 *  destination, unloads, and returns. Leftover cargo is returned to the depot. */
public class CargoDroneEntity extends AbstractDroneEntity {
    private static final int LOAD_TICKS = 16;
    private static final int UNLOAD_TICKS = 16;
    private static final int RETRY_TICKS = 10;

    private enum Phase { IDLE, LOADING, TO_DEST, UNLOADING, TO_HOME }
    private Phase phase = Phase.IDLE;
    private final List<ItemStack> cargo = new ArrayList<>();
    private BlockPos destPos;
    private int loadTimer;
    private int unloadTimer;
    private int retryCooldown;

    public CargoDroneEntity(EntityType<? extends CargoDroneEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void serverTick() {
        CargoDepotBlockEntity depot = getDepot();
        if (depot == null) {
            this.discard();
            return;
        }

        switch (this.phase) {
            case IDLE -> tickIdle(depot);
            case LOADING -> tickLoading(depot);
            case TO_DEST -> tickToDest(depot);
            case UNLOADING -> tickUnloading(depot);
            case TO_HOME -> tickToHome(depot);
        }
    }

    private void tickIdle(CargoDepotBlockEntity depot) {
        moveToward(this.chestHover(), HOVER);
        // The cooldown makes an idle drone poll hasShipment every 11th tick. Once set to 10, it
        // counts down over 10 ticks and checks on the next.
        if (this.retryCooldown > 0) {
            this.retryCooldown--;
            return;
        }
        if (depot.hasShipment()) {
            depot.setLidOpen(true);
            this.loadTimer = LOAD_TICKS;
            this.phase = Phase.LOADING;
        } else {
            this.retryCooldown = RETRY_TICKS;
        }
    }

    private void tickLoading(CargoDepotBlockEntity depot) {
        moveToward(this.chestHover(), HOVER);
        // The pre-decrement from 16 returns on 15 ticks and loads on the 16th. Unloading counts
        // the same way.
        if (--this.loadTimer > 0) return;
        int moved = depot.beginShipment(this);
        depot.setLidOpen(false);
        // In this class, cargo only grows through addCargo or deposit leftovers. Checking both the
        // count and the list therefore catches a load that handed nothing over.
        if (moved == 0 || this.cargo.isEmpty()) {
            this.phase = Phase.IDLE;
            this.retryCooldown = RETRY_TICKS;
            return;
        }
        this.destPos = depot.getDestination();
        // Without a destination, the loaded items go straight back to the depot and the drone
        // idles with no retry cooldown.
        if (this.destPos == null) {
            depot.returnCargo(this.cargo);
            this.cargo.clear();
            this.setCarried(ItemStack.EMPTY);
            this.phase = Phase.IDLE;
            return;
        }
        this.phase = Phase.TO_DEST;
    }

    private void tickToDest(CargoDepotBlockEntity depot) {
        if (this.destPos == null) {
            this.phase = Phase.TO_HOME;
            return;
        }
        // Transit uses the depot's travelSpeed, while station-keeping at either end steps at
        // HOVER. moveToward reports arrival within ARRIVE, 0.35 blocks.
        if (moveToward(this.destHover(), depot.travelSpeed())) {
            this.unloadTimer = UNLOAD_TICKS;
            this.setDestLid(true);
            this.phase = Phase.UNLOADING;
        }
    }

    private void tickUnloading(CargoDepotBlockEntity depot) {
        moveToward(this.destHover(), HOVER);
        if (--this.unloadTimer > 0) return;
        // Whatever deposit returns replaces cargo, so a partial delivery is carried home and
        // returned in tickToHome.
        List<ItemStack> leftovers = depot.deposit(this.cargo);
        this.setDestLid(false);
        this.cargo.clear();
        this.cargo.addAll(leftovers);
        if (this.cargo.isEmpty()) this.setCarried(ItemStack.EMPTY);
        this.phase = Phase.TO_HOME;
    }

    private void tickToHome(CargoDepotBlockEntity depot) {
        if (moveToward(this.chestHover(), depot.travelSpeed())) {
            if (!this.cargo.isEmpty()) {
                depot.returnCargo(this.cargo);
                this.cargo.clear();
            }
            this.setCarried(ItemStack.EMPTY);
            this.phase = Phase.IDLE;
            this.retryCooldown = RETRY_TICKS;
        }
    }

    public void addCargo(ItemStack stack) {
        this.cargo.add(stack);
        if (!this.cargo.isEmpty()) {
            // The synced carried stack shows a copy of the first stack loaded, and the renderers
            // draw it.
            this.setCarried(this.cargo.get(0).copy());
        }
    }

    private Vec3 destHover() {
        // Hovers 1.2 above the destination block's centre, with none of chestHover's per-drone
        // offset.
        return new Vec3(this.destPos.getX() + 0.5, this.destPos.getY() + 1.2, this.destPos.getZ() + 0.5);
    }

    private void setDestLid(boolean open) {
        if (this.destPos != null
                && this.level().getBlockEntity(this.destPos) instanceof CargoDepotBlockEntity dest) {
            dest.setLidOpen(open);
        }
    }

    private CargoDepotBlockEntity getDepot() {
        BlockEntity be = this.hostBlockEntity();
        return be instanceof CargoDepotBlockEntity depot ? depot : null;
    }

    @Override
    protected void releaseWork() {
        CargoDepotBlockEntity depot = getDepot();
        if (depot != null) {
            depot.setLidOpen(false);
        }
        this.setDestLid(false);
        if (!this.cargo.isEmpty() && !this.level().isClientSide()) {
            for (ItemStack stack : this.cargo) {
                Block.popResource(this.level(), this.blockPosition(), stack);
            }
            this.cargo.clear();
        }
    }
}
