/*
 * Implements a 27-slot item store that is also a MenuProvider, shown through the game's three-row
 * ChestMenu and saved with the block entity. Every slot read and write goes straight to one fixed
 * NonNullList. removeItem and setItem mark the block entity changed so the contents are saved;
 * removeItemNoUpdate and clearContent do not. Loading clears the list before reading, so slots
 * absent from the saved data end up empty.
 */
package dev.bread.cropcopter.block.entity;

import dev.bread.cropcopter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A plain 27-slot chest for produce. It opens as the game's three-row chest menu, takes what the
 * harvester deposits, and can be a cargo depot's destination.
 */
public class ProduceChestBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SIZE = 27;

    /**
     * Holds exactly SIZE entries, and empty slots hold ItemStack.EMPTY rather than null; an index
     * outside 0..26 throws.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public ProduceChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRODUCE_CHEST, pos, state);
    }

    // === Container ===

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        // Only a removal that actually took items marks the chest changed.
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Returns the whole stack and empties the slot without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The clamp runs after the stack is stored, and it is the same object in the slot, so the
        // stored stack is trimmed too.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // NonNullList.clear refills every slot with EMPTY instead of shrinking the list, so the
        // size stays 27.
        items.clear();
    }

    // === MenuProvider ===

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.cropcopter.produce_chest");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return ChestMenu.threeRows(syncId, inventory, this);
    }

    // === Persistence ===

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // loadAllItems only writes the slots present in the saved data, so without this clear,
        // stale stacks would survive a reload.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }
}
