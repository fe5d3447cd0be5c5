// Stand-in for Minecraft's Entity: position and last tick's position, rotation, an id, a tick
// count, synced data, removal, and save and load.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private int id;
    private double x;
    private double y;
    private double z;
    public double xo;
    public double yo;
    public double zo;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public boolean noPhysics;
    private boolean noGravity;
    private boolean invulnerable;
    private RemovalReason removalReason;
    private Vec3 lerpTarget;
    private float lerpYRot;
    protected final Random random = new Random();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void tick() { baseTick(); }

    /** Applies a move that came from the server since the last tick, then counts the tick. */
    public void baseTick() {
        if (lerpTarget != null) {
            setPos(lerpTarget.x, lerpTarget.y, lerpTarget.z);
            setYRot(lerpYRot);
            lerpTarget = null;
        }
        tickCount++;
    }

    /** A client entity's next position and heading, as the server sends them; taken on its next tick. */
    public void lerpTo(double x, double y, double z, float yRot) {
        this.lerpTarget = new Vec3(x, y, z);
        this.lerpYRot = yRot;
    }

    /** Keeps this tick's position and rotation as last tick's, before the entity ticks. */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isNoGravity() { return noGravity; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isInvulnerable() { return invulnerable; }

    public boolean isPushable() { return true; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean isRemoved() { return removalReason != null; }

    public boolean isAlive() { return !isRemoved(); }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    /** Saves the entity, as a chunk save does. */
    public void saveWithoutId(ValueOutput output) {
        addAdditionalSaveData(output);
    }

    /** Loads what {@link #saveWithoutId} wrote, as a chunk load does. */
    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }
}
