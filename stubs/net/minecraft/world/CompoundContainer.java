// Stand-in for Minecraft's CompoundContainer: two containers seen as one, the first one's slots
// first.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CompoundContainer implements Container {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    private boolean inFirst(int slot) { return slot < first.getContainerSize(); }

    private int local(int slot) { return inFirst(slot) ? slot : slot - first.getContainerSize(); }

    private Container owner(int slot) { return inFirst(slot) ? first : second; }

    @Override public int getContainerSize() { return first.getContainerSize() + second.getContainerSize(); }

    @Override public boolean isEmpty() { return first.isEmpty() && second.isEmpty(); }

    @Override public ItemStack getItem(int slot) { return owner(slot).getItem(local(slot)); }

    @Override public ItemStack removeItem(int slot, int amount) { return owner(slot).removeItem(local(slot), amount); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return owner(slot).removeItemNoUpdate(local(slot)); }

    @Override public void setItem(int slot, ItemStack stack) { owner(slot).setItem(local(slot), stack); }

    @Override public int getMaxStackSize() { return first.getMaxStackSize(); }

    @Override
    public void setChanged() {
        first.setChanged();
        second.setChanged();
    }

    @Override public boolean stillValid(Player player) { return first.stillValid(player) && second.stillValid(player); }

    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return owner(slot).canPlaceItem(local(slot), stack); }

    @Override
    public void clearContent() {
        first.clearContent();
        second.clearContent();
    }
}
