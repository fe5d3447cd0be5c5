/*
 * Runs a cargo depot that stores items in 27 slots and holds a drone item slot and a fuel slot,
 * and keeps a drone entity bound to it that carries stored stacks to a linked destination
 * container. Every 20 ticks serverTick spawns or discards drones near the depot so that one exists
 * while the drone slot is filled and none otherwise. A shipment is meant to run in order:
 * hasShipment checks readiness, beginShipment moves stacks out and pays fuel, deposit inserts them
 * at the destination, and returnCargo puts leftovers back. Burn time, tier, destination and items
 * are saved and restored with the block.
 */
package dev.bread.cropcopter.block.entity;

import dev.bread.cropcopter.CropCopterConfig;
import dev.bread.cropcopter.block.CargoDepotBlock;
import dev.bread.cropcopter.entity.CargoDroneEntity;
import dev.bread.cropcopter.menu.CargoDepotMenu;
import dev.bread.cropcopter.registry.ModBlockEntities;
import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/** 27 storage slots + 1 drone slot (0..26, 27) + 1 fuel slot (28). */
public class CargoDepotBlockEntity extends BlockEntity implements Container, ExtendedMenuProvider<Integer> {

    /**
     * Slots 0..26 are storage, 27 holds the drone item and 28 the fuel, so SIZE must stay one past
     * the last index.
     */
    public static final int STORAGE_SLOTS = 27;
    public static final int DRONE_SLOT = 27;
    public static final int FUEL_SLOT = 28;
    public static final int SIZE = 29;

    /** Max stacks per trip at the highest tier. Effective capacity comes from {@link #cargoCapacity()}. */
    public static final int MAX_CARGO_STACKS = 9;
    /** Highest tier index reachable by upgrading. */
    public static final int MAX_TIER = 2;

    // Capacity / speed by tier: basic depot, Upgraded, Advanced.
    private static final int[] CARGO_STACKS = {4, 6, 9};
    /**
     * Indexed by tier like CARGO_STACKS, so tier 1 flies at 0.75 times the configured speed.
     */
    private static final double[] SPEED_FACTOR = {0.5, 0.75, 1.0};

    /**
     * Half-width in blocks of the box searched for this depot's drones; a drone farther away is
     * not counted, so another one may be spawned.
     */
    private static final int DRONE_TRACK_RANGE = 48;

    /**
     * One entry per slot; empty slots hold ItemStack.EMPTY rather than null.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    /** Burn-time remainder in ticks; persisted with the block. */
    private final int[] burn = new int[1];
    /**
     * Null means no target, which makes hasShipment, beginShipment and deposit fail.
     */
    private BlockPos destination;
    /** Upgrade tier: 0 = basic, 1 = Upgraded, 2 = Advanced. */
    private int tier = 0;

    /**
     * Reads and writes burn[0] directly, ignoring the index because getCount is 1, so a menu
     * syncing this sees the live burn value.
     */
    public final ContainerData fuelData = new ContainerData() {
        public int get(int i) {
            return burn[0];
        }

        public void set(int i, int v) {
            burn[0] = v;
        }

        public int getCount() {
            return 1;
        }
    };

    public CargoDepotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CARGO_DEPOT, pos, state);
    }

    /** Current upgrade tier (0 = basic, 1 = Upgraded, 2 = Advanced). */
    public int getTier() {
        return tier;
    }

    /** Raise the tier by one, up to {@link #MAX_TIER}. Returns true if an upgrade occurred. */
    public boolean upgrade() {
        // At MAX_TIER nothing changes and the block is not marked dirty.
        if (tier >= MAX_TIER) return false;
        tier++;
        setChanged();
        return true;
    }

    /** Max stacks one drone carries per trip, based on the tier. */
    public int cargoCapacity() {
        // The index is clamped so an out-of-table tier uses the last entry; tier 2 gives 9 stacks.
        return CARGO_STACKS[Math.min(tier, CARGO_STACKS.length - 1)];
    }

    /** Effective flight speed, based on the tier. */
    public double travelSpeed() {
        // For example, a configured speed of 0.4 at tier 0 gives 0.4 * 0.5 = 0.2.
        return CropCopterConfig.droneSpeed * SPEED_FACTOR[Math.min(tier, SPEED_FACTOR.length - 1)];
    }

    public void serverTick() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        // Drones are reconciled once a second, when game time is a multiple of 20, to limit entity
        // searches; want is 1 only while the drone slot holds an item.
        if (level instanceof ServerLevel serverLevel && level.getGameTime() % 20L == 0L) {
            int want = items.get(DRONE_SLOT).isEmpty() ? 0 : 1;
            reconcileDrones(serverLevel, want);
        }
        // This runs every tick, so taking the drone item out discards any stored burn time.
        if (items.get(DRONE_SLOT).isEmpty()) {
            burn[0] = 0;
        }
    }

    /** True if a drone can be dispatched now (stored items, a destination with space, and fuel). */
    public boolean hasShipment() {
        Level level = getLevel();
        if (level == null || level.isClientSide() || !storageHasItems()) {
            return false;
        }
        // Space means at least one fully empty destination slot, as checked by hasSpace.
        Container dest = destinationContainer();
        if (dest == null || !hasSpace(dest)) {
            return false;
        }
        // Any non-empty fuel slot counts here, even if its item cannot cover fuelPerAction;
        // ensureFuel in beginShipment makes the final decision.
        return burn[0] >= CropCopterConfig.fuelPerAction || !items.get(FUEL_SLOT).isEmpty();
    }

    /** Pull up to {@link #cargoCapacity()} stacks out of storage and charge fuel. */
    public int beginShipment(CargoDroneEntity drone) {
        Level level = getLevel();
        if (level == null || level.isClientSide() || destinationContainer() == null) {
            return 0;
        }
        // If this fails, no stacks are moved and the drone gets nothing.
        if (!ensureFuel(level)) {
            return 0;
        }

        int moved = 0;
        int capacity = cargoCapacity();
        // Whole stacks are counted, not items, taken in slot order; with capacity 4 and slots 0,
        // 3, 5, 8 and 10 filled, slots 0, 3, 5 and 8 are moved.
        for (int i = 0; i < STORAGE_SLOTS && moved < capacity; i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                drone.addCargo(stack);
                items.set(i, ItemStack.EMPTY);
                moved++;
            }
        }
        // Fuel is only charged when something moved, though burn already added by ensureFuel is
        // kept.
        if (moved == 0) {
            return 0;
        }
        // Cannot go below zero here, since ensureFuel returned true only with burn at least
        // fuelPerAction.
        burn[0] -= CropCopterConfig.fuelPerAction;
        setChanged();
        return moved;
    }

    /** Try to insert cargo into the destination container; returns whatever did not fit. */
    public List<ItemStack> deposit(List<ItemStack> cargo) {
        Level level = getLevel();
        Container dest = destinationContainer();
        // With no level or destination, a copy of the whole list comes back, so the caller keeps
        // all of its cargo even when it clears its own list.
        if (level == null || dest == null) {
            return new ArrayList<>(cargo);
        }
        List<ItemStack> leftovers = new ArrayList<>();
        for (ItemStack stack : cargo) {
            if (stack.isEmpty()) {
                continue;
            }
            // A null side lets the hopper helper try any destination slot; it returns the part of
            // the stack that did not fit.
            ItemStack remaining = HopperBlockEntity.addItem(this, dest, stack, null);
            if (!remaining.isEmpty()) {
                leftovers.add(remaining);
            }
        }
        return leftovers;
    }

    /**
     * Each stack is merged back into storage; whatever does not fit is dropped above the depot, on
     * the server only.
     */
    public void returnCargo(List<ItemStack> cargo) {
        Level level = getLevel();
        for (ItemStack stack : cargo) {
            ItemStack remaining = mergeIntoStorage(stack);
            if (!remaining.isEmpty() && level != null && !level.isClientSide()) {
                Block.popResource(level, getBlockPos().above(), remaining);
            }
        }
        setChanged();
    }

    /**
     * Two passes: first top up matching stacks, then fill empty slots. The given stack is shrunk
     * in place and returned, empty if all fit; 40 wheat with slot 2 holding 60 becomes 64 there
     * and 36 in the first empty slot.
     */
    private ItemStack mergeIntoStorage(ItemStack stack) {
        for (int i = 0; i < STORAGE_SLOTS && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                // Room is bounded by the smaller of the item's and this container's stack limit.
                int room = Math.min(slot.getMaxStackSize(), getMaxStackSize()) - slot.getCount();
                int move = Math.min(room, stack.getCount());
                if (move > 0) {
                    slot.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < STORAGE_SLOTS && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                // The copy goes into the slot before the original is zeroed, or the slot would end
                // up empty too.
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack;
    }

    /**
     * Burns at most one fuel item per call, and only when the current burn is below fuelPerAction.
     */
    private boolean ensureFuel(Level level) {
        if (burn[0] >= CropCopterConfig.fuelPerAction) {
            return true;
        }
        ItemStack fuel = items.get(FUEL_SLOT);
        if (fuel.isEmpty()) {
            return false;
        }
        if (fuel.getItem() == ModItems.DRONE_BATTERY) {
            burn[0] += CropCopterConfig.batteryBurn;
            fuel.shrink(1);
            setChanged();
        } else if (level.fuelValues().isFuel(fuel)) {
            // As in a furnace, a fuel's container (a lava bucket's bucket) stays in the slot.
            burn[0] += level.fuelValues().burnDuration(fuel);
            ItemStack remainder = fuel.getItem().getCraftingRemainder();
            fuel.shrink(1);
            // The remainder is placed only once the stack runs out, because otherwise the slot
            // still holds the fuel.
            if (fuel.isEmpty()) items.set(FUEL_SLOT, remainder);
            setChanged();
        }
        // A single item may still leave burn short; the added burn stays for the next call.
        return burn[0] >= CropCopterConfig.fuelPerAction;
    }

    public void setDestination(BlockPos pos) {
        // An immutable copy keeps a mutable position from moving the stored target later.
        this.destination = pos == null ? null : pos.immutable();
        setChanged();
    }

    public BlockPos getDestination() {
        return destination;
    }

    private Container destinationContainer() {
        Level level = getLevel();
        if (level == null || destination == null) {
            return null;
        }
        BlockEntity be = level.getBlockEntity(destination);
        // The depot itself is excluded, so it cannot ship to its own storage.
        return be instanceof Container container && container != this ? container : null;
    }

    private boolean storageHasItems() {
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            if (!items.get(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSpace(Container dest) {
        // Partly filled slots that could still merge are not counted, so a container with none
        // empty counts as full.
        for (int i = 0; i < dest.getContainerSize(); i++) {
            if (dest.getItem(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Opens or closes the depot's lid, playing the barrel sound on change. */
    public void setLidOpen(boolean open) {
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        BlockState state = getBlockState();
        // The property guard avoids failing on a state without OPEN, and the inequality makes the
        // sound play only on an actual change.
        if (state.hasProperty(CargoDepotBlock.OPEN)
                && state.getValue(CargoDepotBlock.OPEN) != open) {
            level.setBlock(getBlockPos(), state.setValue(CargoDepotBlock.OPEN, open), Block.UPDATE_CLIENTS);
            level.playSound(null, getBlockPos(),
                    open ? SoundEvents.BARREL_OPEN : SoundEvents.BARREL_CLOSE,
                    SoundSource.BLOCKS, 0.5F, 1.2F);
        }
    }

    private void reconcileDrones(ServerLevel level, int want) {
        AABB box = new AABB(getBlockPos()).inflate(DRONE_TRACK_RANGE);
        // Only drones whose chest position equals this depot's position count as its own.
        List<CargoDroneEntity> mine = level.getEntitiesOfClass(CargoDroneEntity.class, box,
                e -> getBlockPos().equals(e.getChestPos()));

        int have = mine.size();
        if (have < want) {
            for (int i = 0; i < want - have; i++) {
                CargoDroneEntity drone = new CargoDroneEntity(ModEntities.CARGO_DRONE, level);
                drone.setChestPos(getBlockPos());
                // New drones appear centred over the block, 1.6 blocks above its base.
                drone.setPos(getBlockPos().getX() + 0.5, getBlockPos().getY() + 1.6, getBlockPos().getZ() + 0.5);
                level.addFreshEntity(drone);
            }
        } else if (have > want) {
            for (int i = 0; i < have - want; i++) {
                // Extras are discarded from the front of the search result.
                mine.get(i).discard();
            }
        }
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // The block is marked dirty only when something was actually removed.
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is clamped after being stored, and since it is the same object the stored
        // stack is clamped too.
        if (stack.getCount() > getMaxStackSize()) {
            stack.setCount(getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The drone slot takes only the drone item, the fuel slot a battery or anything the level
        // counts as fuel, and storage slots anything.
        if (slot == DRONE_SLOT) {
            return stack.getItem() == ModItems.CARGO_DRONE;
        }
        if (slot == FUEL_SLOT) {
            if (stack.getItem() == ModItems.DRONE_BATTERY) {
                return true;
            }
            Level level = getLevel();
            // Without a level, no fuel can be judged, so non-battery fuel is refused.
            return level != null && level.fuelValues().isFuel(stack);
        }
        return slot >= 0 && slot < STORAGE_SLOTS;
    }

    @Override
    public void clearContent() {
        // Only items are cleared; burn, tier and destination stay.
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.cropcopter.cargo_depot");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new CargoDepotMenu(syncId, inventory, this);
    }

    /** Server → client: the upgrade tier. */
    @Override
    public Integer getScreenOpeningData(ServerPlayer player) {
        // The tier is sent to the client when the menu opens.
        return tier;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Burn is stored as a one-element int array.
        output.putIntArray("burn", burn);
        output.putInt("tier", tier);
        // The destination is written as three ints only when it is set.
        if (destination != null) {
            output.putInt("dx", destination.getX());
            output.putInt("dy", destination.getY());
            output.putInt("dz", destination.getZ());
        }
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        int[] saved = input.getIntArray("burn").orElse(new int[1]);
        // A missing or empty saved array gives zero burn.
        burn[0] = saved.length > 0 ? saved[0] : 0;
        // A saved tier outside 0..MAX_TIER is clamped into range.
        tier = Math.max(0, Math.min(MAX_TIER, input.getIntOr("tier", 0)));
        // Integer.MIN_VALUE marks a missing dx, so an x coordinate of exactly that value also
        // loads as no destination.
        int dx = input.getIntOr("dx", Integer.MIN_VALUE);
        destination = dx == Integer.MIN_VALUE ? null
                : new BlockPos(dx, input.getIntOr("dy", 0), input.getIntOr("dz", 0));
        // Clearing first makes slots absent from the save load as empty.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }
}
