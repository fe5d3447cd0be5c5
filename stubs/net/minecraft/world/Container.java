// Stand-in for Minecraft's Container: numbered item slots with a stack limit.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container {
    /** How far from a block's centre a player may still use it. */
    double MAX_USE_DISTANCE = 8.0;

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() { return 99; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    void setChanged();

    boolean stillValid(Player player);

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    void clearContent();

    /** Still in its level at its position, and the player near enough. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        Level level = blockEntity.getLevel();
        if (level == null || level.getBlockEntity(blockEntity.getBlockPos()) != blockEntity) return false;
        return player.position().distanceTo(Vec3.atCenterOf(blockEntity.getBlockPos())) <= MAX_USE_DISTANCE;
    }
}
