package dev.bread.cropcopter.block.entity;

import dev.bread.cropcopter.CropCopterConfig;
import dev.bread.cropcopter.entity.FarmingDroneEntity;
import dev.bread.cropcopter.menu.DroneChestMenu;
import dev.bread.cropcopter.registry.ModBlockEntities;
import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * The drone platform chest. Supplies farming drones from its drone slot,
 * each drone with its own fuel counter in {@link #burn}. Seed rows unlock
 * through the {@link #tier} upgrade ladder.
 *
 * Slot layout:
 *   - seed-row 1 (slots  0..8)   — tier 0 and up
 *   - seed-row 2 (slots 11..19)  — tier 1 and up
 *   - seed-row 3 (slots 20..28)  — tier 2
 *   - fuel       (slot  9)       — any furnace fuel or a drone_battery
 *   - drone      (slot 10)       — drone items; capped by {@link #MAX_DRONES} and the config
 *
 * Domino pairing: two chests touching side-by-side form one virtual
 * inventory — {@link #partner()} finds the neighbour if it's the only
 * one, {@link #isPrimary()} elects the block with the lower packed
 * position to run logic, and {@link #group()} orders the pair
 * primary-first so jobs scan seeds and pull fuel across BOTH boxes.
 *
 * A job reserves its farmland block in {@link #reservedUntil} so two
 * drones never chase the same block.
 *
 * The tier is sent as screen-opening data, and {@link #fuelData} exposes
 * the per-drone fuel counters to the menu.
 */
public class DroneChestBlockEntity extends BlockEntity implements Container, ExtendedMenuProvider<Integer> {

    /** Slot index of the fuel slot. */
    public static final int FUEL_SLOT = 9;
    /** Slot index of the drone slot. */
    public static final int DRONE_SLOT = 10;
    /** Total slot count. */
    public static final int SIZE = 29;
    /** Max seed-row tier (rows 1+2+3). */
    public static final int MAX_TIER = 2;
    /** Hard cap on drones supplied by a single chest. */
    public static final int MAX_DRONES = 4;
    /** Cap on pooled drones across a paired group. */
    public static final int POOL_MAX = 8;
    /** Minimum half-size of the box searched for this chest's drones. */
    private static final int DRONE_TRACK_RANGE = 48;

    /** Seed items, indexed by crop index. */
    private static final Item[] SEED_ITEMS = {
            Items.WHEAT_SEEDS, Items.POTATO, Items.CARROT, Items.BEETROOT_SEEDS
    };

    /** The block each crop index places. */
    private static final Block[] CROP_BLOCKS = {
            Blocks.WHEAT, Blocks.POTATOES, Blocks.CARROTS, Blocks.BEETROOTS
    };

    /** A claimed work order: where to plant, and which seed. */
    public record Job(BlockPos target, int cropIndex) {}

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    /** Per-drone fuel counters (indexed by drone fuelSlot). */
    private final int[] burn = new int[POOL_MAX];

    private int tier = 0;

    /** Synced view of per-drone burn so the GUI draws the correct per-slot fuel. */
    public final ContainerData fuelData = new ContainerData() {
        // Indices follow the fuel slot numbers 0..POOL_MAX-1, as getCount reports.
        @Override public int get(int i) { return burn[i]; }
        @Override public void set(int i, int v) { burn[i] = v; }
        @Override public int getCount() { return POOL_MAX; }
    };

    /** block long → reservation expiry game time. Not persisted. */
    private final Map<Long, Long> reservedUntil = new HashMap<>();
    /** game time before which this chest won't re-scan (backoff after empty scans). */
    private long noWorkUntil = 0;

    public DroneChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRONE_CHEST, pos, state);
    }

    public int getTier() {
        return tier;
    }

    /** Advances the tier if below max. Returns whether it did. */
    public boolean upgrade() {
        if (tier >= MAX_TIER) return false;
        tier++;
        // setChanged marks the new tier for saving.
        setChanged();
        return true;
    }

    /** Whether {@code slot} is one of the three seed rows. */
    public static boolean isSeedSlot(int slot) {
        // Every slot from 0 to 28 except the fuel and drone slots.
        return slot != FUEL_SLOT && slot != DRONE_SLOT && slot >= 0 && slot < SIZE;
    }

    public static int seedRowOf(int slot) {
        // Slots 0..8 are row 0, 9..19 row 1, and 20..28 row 2. Slots 9 and 10 fall in row 1 but
        // are excluded by isSeedSlot.
        return slot < 9 ? 0 : (slot <= 19 ? 1 : 2);
    }

    private boolean seedUnlocked(int slot) {
        return seedRowOf(slot) <= tier;
    }

    /** The single adjacent chest if exactly one exists, else null. */
    private DroneChestBlockEntity soleNeighbor() {
        Level level = getLevel();
        if (level == null) return null;
        DroneChestBlockEntity found = null;
        int count = 0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (level.getBlockEntity(getBlockPos().relative(dir)) instanceof DroneChestBlockEntity de) {
                found = de;
                count++;
            }
        }
        return count == 1 ? found : null;
    }

    /**
     * The paired chest, or null if domino pairing doesn't apply: we need
     * exactly one neighbour AND that neighbour must see us as its only
     * neighbour — so L-shapes and triples stay single-chest boxes.
     */
    public DroneChestBlockEntity partner() {
        DroneChestBlockEntity n = soleNeighbor();
        // In a straight row of three, each end's only neighbour is the middle chest, which has
        // two, so no pair forms.
        return n != null && n.soleNeighbor() == this ? n : null;
    }

    /** True when this chest runs the pair's logic (lower position primary). */
    public boolean isPrimary() {
        // Both chests of a pair compare the same two positions, so exactly one of them is primary.
        DroneChestBlockEntity p = partner();
        return p == null || getBlockPos().asLong() < p.getBlockPos().asLong();
    }

    /** The pair ordered primary-first (or just this chest if unpaired). */
    private DroneChestBlockEntity[] group() {
        DroneChestBlockEntity p = partner();
        if (p == null) return new DroneChestBlockEntity[]{this};
        // The primary comes first, so seed and fuel are taken from the primary chest before the
        // partner.
        return getBlockPos().asLong() < p.getBlockPos().asLong()
                ? new DroneChestBlockEntity[]{this, p}
                : new DroneChestBlockEntity[]{p, this};
    }

    /**
     * Example: 6 drone items with a configured limit of 3 supply 3 drones.
     */
    private int effectiveDrones() {
        // Drones supplied by this chest: the drone slot's count, capped by
        // the hard limit and the configured limit.
        return Math.min(Math.min(MAX_DRONES, CropCopterConfig.maxDrones),
                items.get(DRONE_SLOT).getCount());
    }

    /** Pooled drone count for a chest group, capped at {@link #POOL_MAX}. */
    private int pooledDroneCount(DroneChestBlockEntity[] g) {
        int c = 0;
        for (DroneChestBlockEntity be : g) c += be.effectiveDrones();
        return Math.min(POOL_MAX, c);
    }

    /**
     * Server tick. Only the PRIMARY of a domino pair keeps drones — the
     * partner removes its own and clears its fuel. Every 20 ticks the
     * primary keeps the live drone count synced to the pooled drone slots
     * and expires stale work reservations.
     */
    public void serverTick() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        long now = level.getGameTime();
        // Drones and fuel belong to the primary. The partner discards its own drones every 20
        // ticks and zeroes all its burn counters every tick.
        if (!isPrimary()) {
            // A partner's drones are removed; the primary spawns the pooled set.
            if (level instanceof ServerLevel sl && now % 20 == 0) {
                reconcileDrones(sl, 0);
            }
            for (int i = 0; i < burn.length; i++) burn[i] = 0;
            return;
        }
        // Counts both chests' drone slots, e.g. 4 + 4 = 8, capped at POOL_MAX.
        int want = pooledDroneCount(group());
        if (level instanceof ServerLevel sl && now % 20 == 0) {
            reconcileDrones(sl, want);
            purgeReservations(now);
        }
        // Fuel slots without a drone hold nothing.
        for (int i = want; i < burn.length; i++) burn[i] = 0;
    }

    /**
     * Claims a work order for a {@link FarmingDroneEntity}: takes the first
     * stocked seed in the group, refuels the caller's fuel slot if needed,
     * finds the nearest empty farmland in rings around this chest, reserves
     * it, and consumes the seed and the caller's fuel. Returns null when no
     * job is available.
     */
    public Job requestJob(int fuelSlot) {
        // Rejects client calls and fuel slots outside 0..POOL_MAX-1, since the slot indexes burn
        // directly.
        Level level = getLevel();
        if (level == null || level.isClientSide()
                || fuelSlot < 0 || fuelSlot >= POOL_MAX) {
            return null;
        }
        long now = level.getGameTime();
        if (now < noWorkUntil) return null;
        DroneChestBlockEntity[] g = group();
        SeedRef seed = firstSeedInGroup(g);
        // Seed is checked before fuel so no fuel item is burned into a slot when there is nothing
        // to plant.
        if (seed == null) return null; // the pair shares stock
        // The refuel may already have moved a fuel item's burn time into burn[fuelSlot] even if no
        // target turns up below; that time stays banked for the next request.
        if (!ensureFuel(level, g, fuelSlot)) return null; // pooled refuel
        BlockPos target = findNearestEmptyFarmland(level, now);
        if (target == null) {
            // Only an empty farmland scan sets the backoff, and it applies to every drone of this
            // chest, not just the caller.
            noWorkUntil = now + CropCopterConfig.noWorkBackoff;
            return null;
        }
        // ensureFuel guaranteed burn >= fuelPerAction, so this never goes negative.
        burn[fuelSlot] -= CropCopterConfig.fuelPerAction;
        // Read the crop index before shrink(1), which can empty the stack and change its item.
        int cropIndex = seedIndexOf(seed.be().items.get(seed.slot()).getItem());
        reservedUntil.put(target.asLong(), now + CropCopterConfig.reservationTicks);
        seed.be().items.get(seed.slot()).shrink(1);
        seed.be().setChanged();
        return new Job(target, cropIndex);
    }

    private record SeedRef(DroneChestBlockEntity be, int slot) {}

    private static SeedRef firstSeedInGroup(DroneChestBlockEntity[] g) {
        for (DroneChestBlockEntity be : g) {
            int s = be.firstSeedSlot();
            if (s >= 0) return new SeedRef(be, s);
        }
        return null;
    }

    /**
     * Completes a job: plants the crop at {@code target + up} (if it's
     * still farmland with air above) and releases the reservation. The
     * seed was already taken from the chest by {@link #requestJob(int)};
     * if the target is no longer plantable it is refunded.
     */
    public void plant(BlockPos target, int cropIndex) {
        Level level = getLevel();
        // The reservation is dropped before any early return, so the block is reclaimable even
        // when nothing is planted.
        reservedUntil.remove(target.asLong());
        if (level == null || cropIndex < 0 || cropIndex >= CROP_BLOCKS.length) return;

        BlockState state = level.getBlockState(target);
        if (state.getBlock() instanceof FarmlandBlock
                && level.getBlockState(target.above()).isAir()) {
            level.setBlockAndUpdate(target.above(), CROP_BLOCKS[cropIndex].defaultBlockState());
            if (level instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        target.getX() + 0.5, target.getY() + 1.15, target.getZ() + 0.5,
                        6, 0.3, 0.2, 0.3, 0.0);
            }
            // A null player sends the sound to every nearby listener.
            level.playSound(null, target.above(),
                    SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 0.6f, 1f);
        } else {
            // The refund always goes to this chest, even when the seed came from the partner.
            refundSeed(cropIndex); // target went bad mid-flight — don't eat the seed
        }
    }

    /** Returns a seed to the first unlocked slot that holds it, else an empty one. */
    private void refundSeed(int cropIndex) {
        if (cropIndex < 0 || cropIndex >= SEED_ITEMS.length) return;
        Item seed = SEED_ITEMS[cropIndex];
        for (int i = 0; i < SIZE; i++) {
            if (!isSeedSlot(i) || !seedUnlocked(i)) continue;
            ItemStack s = items.get(i);
            if (s.getItem() == seed && s.getCount() < s.getMaxStackSize()) {
                s.grow(1);
                setChanged();
                return;
            }
        }
        for (int i = 0; i < SIZE; i++) {
            if (!isSeedSlot(i) || !seedUnlocked(i)) continue;
            if (items.get(i).isEmpty()) {
                items.set(i, new ItemStack(seed));
                setChanged();
                return;
            }
        }
        // Box totally full and no stack to merge into — spill the seed at
        // the block above so it can't be silently vaporized.
        Level level = getLevel();
        if (level != null && !level.isClientSide()) {
            Block.popResource(level, getBlockPos().above(), new ItemStack(seed));
        }
    }

    /** Drops a finished/aborted reservation so the block is reclaimable. */
    public void releaseJob(BlockPos target) {
        reservedUntil.remove(target.asLong());
    }

    private boolean isReserved(BlockPos pos, long now) {
        Long expiry = reservedUntil.get(pos.asLong());
        // A lookup at exactly the expiry time is already free, matching purgeReservations, which
        // removes entries once expiry <= now.
        return expiry != null && now < expiry;
    }

    private void purgeReservations(long now) {
        reservedUntil.entrySet().removeIf(e -> e.getValue() <= now);
    }

    /**
     * Searches outward from the chest in square rings of growing radius,
     * up to the configured work radius, returning the first unreserved
     * farmland block with air above.
     */
    private BlockPos findNearestEmptyFarmland(Level level, long now) {
        BlockPos origin = getBlockPos();
        // Ring r covers 8r columns: two full rows of 2r + 1 and two sides of 2r - 1 without the
        // corners. For r = 1 that is 8, for r = 2 it is 16.
        for (int r = 0; r <= CropCopterConfig.workRadius; r++) {
            if (r == 0) {
                BlockPos found = checkColumn(level, origin.getX(), origin.getZ(), now);
                if (found != null) return found;
                continue;
            }
            // Ring of the chebyshev square at radius r — perimeter only.
            for (int dx = -r; dx <= r; dx++) {
                BlockPos a = checkColumn(level, origin.getX() + dx, origin.getZ() - r, now);
                if (a != null) return a;
                BlockPos b = checkColumn(level, origin.getX() + dx, origin.getZ() + r, now);
                if (b != null) return b;
            }
            // The corners were already covered by the two full rows above.
            for (int dz = -r + 1; dz <= r - 1; dz++) {
                BlockPos a = checkColumn(level, origin.getX() - r, origin.getZ() + dz, now);
                if (a != null) return a;
                BlockPos b = checkColumn(level, origin.getX() + r, origin.getZ() + dz, now);
                if (b != null) return b;
            }
        }
        return null;
    }

    private BlockPos checkColumn(Level level, int x, int z, long now) {
        int cy = getBlockPos().getY();
        // Nearest y-offset first: d = 0, then alternating +d / -d.
        for (int d = 0; d <= CropCopterConfig.verticalRange; d++) {
            // With verticalRange 2 the order is 0, +1, -1, +2, -2, so 5 blocks per column.
            int[] offsets = (d == 0) ? new int[]{0} : new int[]{d, -d};
            for (int s : offsets) {
                BlockPos pos = new BlockPos(x, cy + s, z);
                // The reservation check comes first, so a claimed block is skipped without reading
                // its state.
                if (isReserved(pos, now)) continue;
                BlockState state = level.getBlockState(pos);
                if (state.getBlock() instanceof FarmlandBlock
                        && level.getBlockState(pos.above()).isAir()) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * Pooled refuel: consumes one fuel item from the first chest in the
     * group that has one, adding its burn time to the requesting drone's slot.
     */
    private void refuelDrone(Level level, DroneChestBlockEntity[] g, int i) {
        for (DroneChestBlockEntity be : g) {
            ItemStack fuel = be.items.get(FUEL_SLOT);
            if (fuel.isEmpty()) continue;
            // A drone battery gives the configured battery burn time.
            if (fuel.getItem() == ModItems.DRONE_BATTERY) {
                burn[i] += CropCopterConfig.batteryBurn;
                fuel.shrink(1);
                be.setChanged();
                return;
            }
            // Other furnace fuels burn for as long as they would in a furnace, and leave their
            // container behind as there, so a lava bucket gives back its bucket.
            if (level.fuelValues().isFuel(fuel)) {
                burn[i] += level.fuelValues().burnDuration(fuel);
                ItemStack remainder = fuel.getItem().getCraftingRemainder();
                fuel.shrink(1);
                if (fuel.isEmpty()) be.items.set(FUEL_SLOT, remainder);
                be.setChanged();
                return;
            }
        }
    }

    /** Refuels the drone's slot if low; true when it can afford one action. */
    private boolean ensureFuel(Level level, DroneChestBlockEntity[] g, int i) {
        // Refuels only when the counter can't cover one action, and takes a single fuel item even
        // if that still leaves it short.
        if (burn[i] < CropCopterConfig.fuelPerAction) {
            refuelDrone(level, g, i);
        }
        return burn[i] >= CropCopterConfig.fuelPerAction;
    }

    /** First non-empty, unlocked, crop seed slot in this chest, or -1. */
    private int firstSeedSlot() {
        for (int i = 0; i < SIZE; i++) {
            if (isSeedSlot(i) && seedUnlocked(i) && !items.get(i).isEmpty()
                    && seedIndexOf(items.get(i).getItem()) >= 0) {
                return i;
            }
        }
        return -1;
    }

    private static int seedIndexOf(Item item) {
        for (int i = 0; i < SEED_ITEMS.length; i++) {
            if (SEED_ITEMS[i] == item) return i;
        }
        return -1;
    }

    /** Crop index → seed item, or air for an unknown index. */
    public static Item seedItem(int cropIndex) {
        return (cropIndex >= 0 && cropIndex < SEED_ITEMS.length) ? SEED_ITEMS[cropIndex] : Items.AIR;
    }

    // === Drone lifecycle (server, every 20 ticks) ===

    /**
     * Keeps this chest's drone population equal to {@code want}. Keeps
     * existing drones on their fuel slot when it is valid and unique,
     * assigns free slots to the rest, spawns drones when too few exist,
     * and discards the drones with the highest fuel slots when too many.
     */
    private void reconcileDrones(ServerLevel level, int want) {
        // Search wider than the work radius so drones far from the chest
        // are still found.
        AABB box = new AABB(getBlockPos()).inflate(
                Math.max(DRONE_TRACK_RANGE, CropCopterConfig.workRadius + 8.0));
        // Only drones bound to this exact chest position count, wherever they are inside the box.
        List<FarmingDroneEntity> mine = level.getEntitiesOfClass(
                FarmingDroneEntity.class, box, e -> getBlockPos().equals(e.getChestPos()));
        // First pass: the first drone seen on each in-range slot keeps it. Duplicates and
        // out-of-range slots are cleared to -1.
        boolean[] used = new boolean[POOL_MAX];
        for (FarmingDroneEntity d : mine) {
            int fs = d.getFuelSlot();
            if (fs >= 0 && fs < POOL_MAX && !used[fs]) {
                used[fs] = true;
            } else {
                d.setFuelSlot(-1);
            }
        }
        // Second pass: drones cleared above get the lowest free slot. They stay at -1 once all
        // POOL_MAX slots are taken.
        for (FarmingDroneEntity d : mine) {
            if (d.getFuelSlot() < 0) {
                int fs = firstFreeIndex(used);
                if (fs >= 0) {
                    used[fs] = true;
                    d.setFuelSlot(fs);
                }
            }
        }
        int have = mine.size();
        if (have < want) {
            // Spawning stops early if every slot is already used.
            for (int i = 0; i < want - have; i++) {
                int fs = firstFreeIndex(used);
                if (fs < 0) break;
                used[fs] = true;
                FarmingDroneEntity drone = new FarmingDroneEntity(ModEntities.FARMING_DRONE, level);
                drone.setChestPos(getBlockPos());
                drone.setFuelSlot(fs);
                // Spawned at the chest's horizontal centre, 1.4 blocks above its base.
                drone.setPos(getBlockPos().getX() + 0.5,
                        getBlockPos().getY() + 1.4, getBlockPos().getZ() + 0.5);
                level.addFreshEntity(drone);
            }
        } else if (have > want) {
            // Discard the drones holding the highest fuel slots.
            mine.sort((a, b) -> Integer.compare(b.getFuelSlot(), a.getFuelSlot()));
            for (int i = 0; i < have - want; i++) {
                mine.get(i).discard();
            }
        }
    }

    private static int firstFreeIndex(boolean[] used) {
        for (int i = 0; i < used.length; i++) if (!used[i]) return i;
        return -1;
    }

    // === Container ===

    public int getContainerSize() {
        return SIZE;
    }

    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The clamp runs after storing, so it trims the same stack object now held in the slot.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }

    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == FUEL_SLOT) {
            if (stack.getItem() == ModItems.DRONE_BATTERY) return true;
            Level level = getLevel();
            // Without a level only drone batteries are accepted here.
            return level != null && level.fuelValues().isFuel(stack);
        }
        if (slot == DRONE_SLOT) return stack.getItem() == ModItems.DRONE;
        // Locked rows refuse every item, and unlocked rows accept only the four listed seeds.
        if (isSeedSlot(slot)) return seedUnlocked(slot) && seedIndexOf(stack.getItem()) >= 0;
        return false;
    }

    public void clearContent() {
        items.clear();
    }

    // === ExtendedMenuProvider ===

    public Component getDisplayName() {
        return Component.translatable("block.cropcopter.drone_chest");
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new DroneChestMenu(syncId, inventory, this);
    }

    public Integer getScreenOpeningData(ServerPlayer player) {
        // The tier reaches the client menu as opening data when the screen opens.
        return tier;
    }

    // === Persistence ===

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putIntArray("burn", burn);
        output.putInt("tier", tier);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        int[] saved = input.getIntArray("burn").orElse(new int[POOL_MAX]);
        // A shorter saved array is padded with 0, and extra entries are ignored.
        for (int i = 0; i < POOL_MAX; i++) {
            burn[i] = i < saved.length ? saved[i] : 0;
        }
        // The tier is clamped to 0..MAX_TIER whatever was saved.
        tier = Math.max(0, Math.min(MAX_TIER, input.getIntOr("tier", 0)));
        // Clearing first means slots missing from the saved list come back empty instead of
        // keeping old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }
}
