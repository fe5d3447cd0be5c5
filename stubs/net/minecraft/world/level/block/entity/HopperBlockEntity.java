// Stand-in for Minecraft's HopperBlockEntity: only its item insertion, which fills a container the
// way a hopper does.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class HopperBlockEntity {
    private HopperBlockEntity() {}

    /**
     * Puts {@code stack} into {@code destination}: first onto matching stacks, then into empty
     * slots, where the container allows the item and within the stack limits. Returns the rest.
     */
    public static ItemStack addItem(Container source, Container destination, ItemStack stack, Direction face) {
        boolean changed = false;
        for (int i = 0; i < destination.getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack there = destination.getItem(i);
            if (there.isEmpty() || !ItemStack.isSameItemSameComponents(there, stack)
                    || !destination.canPlaceItem(i, stack)) continue;
            int room = destination.getMaxStackSize(there) - there.getCount();
            int moved = Math.min(room, stack.getCount());
            if (moved > 0) {
                there.grow(moved);
                stack.shrink(moved);
                changed = true;
            }
        }
        for (int i = 0; i < destination.getContainerSize() && !stack.isEmpty(); i++) {
            if (!destination.getItem(i).isEmpty() || !destination.canPlaceItem(i, stack)) continue;
            destination.setItem(i, stack.split(destination.getMaxStackSize(stack)));
            changed = true;
        }
        if (changed) destination.setChanged();
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }
}
