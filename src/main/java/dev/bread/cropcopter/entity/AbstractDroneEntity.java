package dev.bread.cropcopter.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Chest-tethered drone without vanilla AI. It moves itself by setting its position
 *  and does its work server-side in serverTick(). */
public abstract class AbstractDroneEntity extends Mob {
    /**
     * Synced so the client renderer can show the carried stack.
     */
    private static final EntityDataAccessor<ItemStack> CARRIED =
            SynchedEntityData.defineId(AbstractDroneEntity.class, EntityDataSerializers.ITEM_STACK);
    /** Assigned fuel slot, -1 if none. */
    private int fuelSlot = -1;

    /**
     * HOVER is the speed cap in blocks/tick while station-keeping. ARRIVE is the distance that
     * counts as arrived.
     */
    protected static final double HOVER = 0.12;
    protected static final double ARRIVE = 0.35;

    private BlockPos chestPos;

    protected AbstractDroneEntity(EntityType<? extends AbstractDroneEntity> type, Level level) {
        super(type, level);
        this.setNoAi(true);                    // we move ourselves; AI goals would fight it
        this.setNoGravity(true);               // hover at whatever y it's set to
        this.setPersistenceRequired();         // never despawn
        this.setInvulnerable(true);
        this.noPhysics = true;
    }

    public static AttributeSupplier.Builder createDroneAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CARRIED, ItemStack.EMPTY);
    }

    public ItemStack getCarried() {
        return this.entityData.get(CARRIED);
    }

    public void setCarried(ItemStack stack) {
        this.entityData.set(CARRIED, stack);
    }

    public void setChestPos(BlockPos pos) {
        this.chestPos = pos;
    }

    public BlockPos getChestPos() {
        return this.chestPos;
    }

    // Client-smoothed motion for the model (drones set position directly, so the
    // per-tick position delta is smoothed instead of using velocity).
    private float smoothedSpeed;
    private float smoothedTurn;
    /** Ticks since the last rotor sound. */
    private int rotorSoundTimer;

    @Override
    public void tick() {
        if (this.level().isClientSide()) {
            super.tick();
            float speedTarget = this.horizontalSpeed();
            // Moves a quarter of the remaining gap each tick. From 0 toward 0.2 it goes 0.05, then
            // 0.0875, and so on.
            this.smoothedSpeed += (speedTarget - this.smoothedSpeed) * 0.25f;
            // wrapDegrees so the bank smoothing doesn't spin through 360 at the ±180 seam
            float turnTarget = Mth.wrapDegrees(this.getYRot() - this.yRotO);
            this.smoothedTurn += (turnTarget - this.smoothedTurn) * 0.25f;
            return;
        }
        // Server: only the base entity tick, then the drone's own work loop.
        this.baseTick();
        this.serverTick();
        // serverTick may discard the drone. The isAlive check stops a sound after removal.
        if (this.isAlive()) this.emitRotorSound();
    }

    /** Intermittent soft buzz while moving — not a constant drone. */
    private void emitRotorSound() {
        // The speed check runs once every 12 ticks, so the buzz plays at most every 12 ticks.
        if (++this.rotorSoundTimer < 12) return;
        this.rotorSoundTimer = 0;
        if (this.horizontalSpeed() > 0.06f) {  // only while flying somewhere (not hovering)
            this.level().playSound(null, this.blockPosition(), SoundEvents.BEE_LOOP,
                    SoundSource.NEUTRAL, 0.12f, 1.1f + this.random.nextFloat() * 0.1f);
        }
    }

    public float animSpeed() {
        return this.smoothedSpeed;
    }

    public float animTurn() {
        return this.smoothedTurn;
    }

    /** Movement/work loop — concrete drones implement their job. */
    protected abstract void serverTick();

    /** Drop any held work when the drone is removed on the server. Default: none. */
    protected void releaseWork() {}

    public int getFuelSlot() { return this.fuelSlot; }
    public void setFuelSlot(int slot) { this.fuelSlot = slot; }

    /** The block entity at the chest position, or null if no chest is set. */
    protected BlockEntity hostBlockEntity() {
        // Callers must check the type; whatever block entity is at chestPos is returned.
        return this.chestPos == null ? null : this.level().getBlockEntity(this.chestPos);
    }

    /** Fly toward dest; returns true once within ARRIVE. */
    protected boolean moveToward(Vec3 dest, double speed) {
        Vec3 pos = this.position();
        Vec3 to = dest.subtract(pos);
        double dist = to.length();
        // Guards the division by dist below.
        if (dist < 1.0E-3) {
            return true;
        }
        // The step is clamped to the remaining distance, so the drone never overshoots.
        double step = Math.min(speed, dist);
        Vec3 next = pos.add(to.scale(step / dist));
        this.setPos(next.x, next.y, next.z);
        // Small corrections below 0.05 leave the heading alone, so hovering does not make it
        // jitter.
        if (dist > 0.05) {
            // Converts to Minecraft yaw, where 0 faces +z. to = (0, 0, 1) gives 90 - 90 = 0.
            float yaw = (float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0F;
            this.setYRot(yaw);
            this.setYHeadRot(yaw);
        }
        // Tested against the distance before the step, so this is true on the step that starts
        // within ARRIVE.
        return dist <= ARRIVE;
    }

    /** Horizontal travel speed (blocks/tick), from this tick's position delta. Real
     *  per-tick velocity is ~0 because we set position directly. */
    public float horizontalSpeed() {
        // xo and zo are last tick's position, so this is the distance moved this tick.
        double dx = this.getX() - this.xo;
        double dz = this.getZ() - this.zo;
        return (float) Math.sqrt(dx * dx + dz * dz);
    }

    protected Vec3 chestHover() {
        // Requires chestPos to be set. An id mod 4 of 0 to 3 gives offsets -0.5, -0.15, 0.2 and
        // 0.55 on both x and z, spreading up to four drones diagonally.
        double off = (this.getId() % 4) * 0.35 - 0.5;
        return new Vec3(this.chestPos.getX() + 0.5 + off,
                this.chestPos.getY() + 1.7,
                this.chestPos.getZ() + 0.5 + off);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Work is released on the server only, and before the base removal.
        if (!this.level().isClientSide()) {
            this.releaseWork();
        }
        super.remove(reason);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("fs", this.fuelSlot);
        if (this.chestPos != null) {
            output.putInt("cx", this.chestPos.getX());
            output.putInt("cy", this.chestPos.getY());
            output.putInt("cz", this.chestPos.getZ());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.fuelSlot = input.getIntOr("fs", -1);
        // MIN_VALUE marks "cx absent". chestPos then stays null.
        int cx = input.getIntOr("cx", Integer.MIN_VALUE);
        if (cx != Integer.MIN_VALUE) {
            this.chestPos = new BlockPos(cx, input.getIntOr("cy", 0), input.getIntOr("cz", 0));
        }
    }
}
