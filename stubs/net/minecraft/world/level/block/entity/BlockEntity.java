// Stand-in for Minecraft's BlockEntity: the data held at one block position, which the level
// creates, keeps in step with its block state, saves and loads.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;
    private boolean removed;
    private boolean unsaved;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Marks the block entity as changed since it was last saved. */
    public void setChanged() { this.unsaved = true; }

    public boolean isUnsaved() { return unsaved; }

    public boolean isRemoved() { return removed; }

    public void setRemoved() { this.removed = true; }

    protected void saveAdditional(ValueOutput output) {
    }

    protected void loadAdditional(ValueInput input) {
    }

    /** Saves the block entity's own data, as a chunk save does. */
    public final ValueOutput saveWithoutMetadata() {
        ValueOutput output = new ValueOutput();
        saveAdditional(output);
        unsaved = false;
        return output;
    }

    /** Loads data saved by {@link #saveWithoutMetadata}, as a chunk load does. */
    public final void loadWithComponents(ValueInput input) {
        loadAdditional(input);
    }
}
