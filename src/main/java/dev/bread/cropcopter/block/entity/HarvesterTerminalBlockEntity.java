package dev.bread.cropcopter.block.entity;

import dev.bread.cropcopter.CropCopterConfig;
import dev.bread.cropcopter.entity.HarvesterDroneEntity;
import dev.bread.cropcopter.menu.HarvesterTerminalMenu;
import dev.bread.cropcopter.registry.ModBlockEntities;
import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModItems;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * A harvester terminal: a two-slot container (fuel + drone) tied to a multi-drone scheduler.
 * A single terminal works on its own; two side-by-side terminals merge into one shared fuel
 * pool and one drone pool, each drone harvesting nearest-first with reservations so that no
 * two drones go for the same crop.
 */
public class HarvesterTerminalBlockEntity extends BlockEntity implements Container, ExtendedMenuProvider<Integer> {
	public static final int FUEL_SLOT = 0;
	public static final int DRONE_SLOT = 1;
	public static final int SIZE = 2;
	/** Per-terminal cap on contributed drones; {@link CropCopterConfig#maxDrones} limits it further. */
	public static final int MAX_DRONES = 4;
	/** Upper bound on a pool's drone count. */
	public static final int POOL_MAX = 8;
	/** Minimum radius of the scan for this terminal's drones. */
	private static final int DRONE_TRACK_RANGE = 48;

	/**
	 * Indexed by FUEL_SLOT and DRONE_SLOT; empty slots hold ItemStack.EMPTY, never null.
	 */
	private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
	/** Fuel burn-ticks per pool slot, indexed by fuel slot. */
	private final int[] burn = new int[POOL_MAX];
	/** Live fuel-burn ticks per drone, indexed by pool fuel slot, synced to the menu. */
	public final ContainerData fuelData = new ContainerData() {
		@Override
		public int get(int index) {
			// No bounds check here: callers must keep index within 0..POOL_MAX-1, the range
			// getCount reports.
			return burn[index];
		}

		@Override
		public void set(int index, int value) {
			burn[index] = value;
		}

		@Override
		public int getCount() {
			return POOL_MAX;
		}
	};

	/** Crop reservations: target block → expiry game time. */
	private final Map<Long, Long> reservedUntil = new HashMap<>();
	/** Game time before which this (primary) scheduler skips job search — set on a no-work scan. */
	private long noWorkUntil = 0;

	public HarvesterTerminalBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.HARVESTER_TERMINAL, pos, state);
	}

	// ---------------------------------------------------------------- pairing

	/**
	 * The horizontally-adjacent terminal when there is exactly one, else null.
	 */
	private HarvesterTerminalBlockEntity soleNeighbor() {
		Level level = getLevel();
		if (level == null) {
			return null;
		}
		HarvesterTerminalBlockEntity found = null;
		int count = 0;
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			if (level.getBlockEntity(getBlockPos().relative(dir)) instanceof HarvesterTerminalBlockEntity other) {
				found = other;
				count++;
			}
		}
		// In a row of three the middle sees two and gets null, so the ends then fail partner()'s
		// back-check and all three run solo.
		return count == 1 ? found : null;
	}

	/** Merged pool partner: a strictly linear 2-chain (both ends see exactly one terminal). */
	public HarvesterTerminalBlockEntity partner() {
		HarvesterTerminalBlockEntity n = soleNeighbor();
		// The back-check makes pairing mutual: both halves agree on the partner or neither has
		// one.
		return n != null && n.soleNeighbor() == this ? n : null;
	}

	/** True when this terminal runs the pool scheduler (solo, or the lower-coord end of a pair). */
	public boolean isPrimary() {
		HarvesterTerminalBlockEntity p = partner();
		// asLong is the same on both halves, so exactly one of a pair is primary.
		return p == null || getBlockPos().asLong() < p.getBlockPos().asLong();
	}

	/** The pooled group in canonical (lower-coord first) order — identical on both halves. */
	private HarvesterTerminalBlockEntity[] group() {
		HarvesterTerminalBlockEntity p = partner();
		if (p == null) {
			return new HarvesterTerminalBlockEntity[] { this };
		}
		return getBlockPos().asLong() < p.getBlockPos().asLong()
			? new HarvesterTerminalBlockEntity[] { this, p }
			: new HarvesterTerminalBlockEntity[] { p, this };
	}

	/** Effective drones this terminal contributes: limited by MAX_DRONES, the config, and stock. */
	private int effectiveDrones() {
		// For example, MAX_DRONES 4, config 3 and a stack of 10 give 3; an empty drone slot gives
		// 0.
		return Math.min(Math.min(MAX_DRONES, CropCopterConfig.maxDrones), items.get(DRONE_SLOT).getCount());
	}

	private int pooledDroneCount(HarvesterTerminalBlockEntity[] g) {
		int c = 0;
		for (HarvesterTerminalBlockEntity be : g) {
			c += be.effectiveDrones();
		}
		// Two full terminals at 4 each give 8, which POOL_MAX still caps.
		return Math.min(POOL_MAX, c);
	}

	// ---------------------------------------------------------------- tick

	public void serverTick() {
		Level level = getLevel();
		if (level == null || level.isClientSide()) {
			return;
		}
		long now = level.getGameTime();

		// The far half of a merged pair leaves the scheduler to its lower-coord partner:
		// it despawns its own drones and holds no fuel.
		if (!isPrimary()) {
			// Once per second (every 20 ticks); a target of 0 despawns every drone whose chest is
			// this terminal.
			if (level instanceof ServerLevel serverLevel && now % 20 == 0) {
				reconcileDrones(serverLevel, 0);
			}
			// Cleared every tick, so no charge builds up here while the pair lasts.
			for (int i = 0; i < burn.length; i++) {
				burn[i] = 0;
			}
			return;
		}

		int want = pooledDroneCount(group());
		// Reservations are purged only once per second; between purges isReserved already ignores
		// expired ones.
		if (level instanceof ServerLevel serverLevel && now % 20 == 0) {
			reconcileDrones(serverLevel, want);
			purgeReservations(now);
		}
		// Zero the fuel of drone slots the pool no longer fields.
		for (int i = want; i < burn.length; i++) {
			burn[i] = 0;
		}
	}

	// ---------------------------------------------------------------- drone comms (called by a drone)

	/**
	 * A drone asks for a harvest target. Refuels its slot first; if it has enough charge, scans
	 * for the nearest free grown crop and reserves it. Returns {@code null} when not
	 * server-side / no work / can't refuel.
	 */
	public BlockPos requestHarvestJob(int fuelSlot) {
		Level level = getLevel();
		// Guards the burn index below.
		if (level == null || level.isClientSide() || fuelSlot < 0 || fuelSlot >= POOL_MAX) {
			return null;
		}
		long now = level.getGameTime();
		// Backoff set by an empty scan; noWorkUntil is not saved, so a reload clears it.
		if (now < noWorkUntil) {
			return null;
		}
		HarvesterTerminalBlockEntity[] g = group();
		// Fuel comes first, so a refuel can burn an item even when no crop turns up; that charge
		// stays in burn for the next request.
		if (!ensureFuel(level, g, fuelSlot)) {
			return null;
		}
		BlockPos crop = findNearestGrownCrop(level, now);
		if (crop == null) {
			noWorkUntil = now + CropCopterConfig.noWorkBackoff;
			return null;
		}
		// ensureFuel left at least fuelPerAction here, so this never drops burn below zero; charge
		// is taken only when a target is handed out.
		burn[fuelSlot] -= CropCopterConfig.fuelPerAction;
		reservedUntil.put(crop.asLong(), now + CropCopterConfig.reservationTicks);
		setChanged();
		return crop;
	}

	/**
	 * A drone reports a harvest is done: releases the reservation, breaks the crop and returns
	 * the uprooted drops for the drone to carry home. Returns an empty list when the target is
	 * gone / not ripe.
	 */
	public List<ItemStack> harvestCrop(BlockPos cropPos) {
		// Released before any check, so a gone or unripe target still frees its entry.
		reservedUntil.remove(cropPos.asLong());
		Level level = getLevel();
		if (!(level instanceof ServerLevel serverLevel)) {
			return List.of();
		}
		BlockState state = level.getBlockState(cropPos);
		if (!(state.getBlock() instanceof CropBlock crop) || !crop.isMaxAge(state)) {
			return List.of();
		}
		List<ItemStack> drops = Block.getDrops(state, serverLevel, cropPos, null);
		level.levelEvent(2001, cropPos, Block.getId(state));
		// Set straight to air, not broken, so no drops spill in the world; the drone gets only the
		// list above.
		level.setBlockAndUpdate(cropPos, Blocks.AIR.defaultBlockState());
		return drops;
	}

	/**
	 * Pushes a returning drone's produce into the containers adjacent to the terminal the way a
	 * hopper would, with any overflow popped in-world.
	 */
	public void depositProduce(List<ItemStack> drops) {
		Level level = getLevel();
		if (level == null) {
			return;
		}
		for (ItemStack drop : drops) {
			ItemStack stack = drop;
			if (stack.isEmpty()) {
				continue;
			}
			// Tries all six faces in Direction.values() order; whatever a container does not
			// accept moves on to the next face.
			for (Direction dir : Direction.values()) {
				if (stack.isEmpty()) {
					break;
				}
				BlockEntity be = level.getBlockEntity(getBlockPos().relative(dir));
				if (be instanceof Container container && container != this) {
					// dir.getOpposite() is the neighbour's face that touches this terminal.
					stack = HopperBlockEntity.addItem(this, container, stack, dir.getOpposite());
				}
			}
			if (!stack.isEmpty()) {
				// Overflow drops at the terminal's own position.
				Block.popResource(level, getBlockPos(), stack);
			}
		}
	}

	/** Called by a drone that finished (or aborted) its harvest to clear the reservation early. */
	public void releaseJob(BlockPos target) {
		reservedUntil.remove(target.asLong());
	}

	// ---------------------------------------------------------------- internals

	private boolean isReserved(BlockPos pos, long now) {
		Long expiry = reservedUntil.get(pos.asLong());
		// Expiry is exclusive, matching purgeReservations, which drops entries with expiry <= now.
		return expiry != null && now < expiry;
	}

	private void purgeReservations(long now) {
		Iterator<Map.Entry<Long, Long>> it = reservedUntil.entrySet().iterator();
		while (it.hasNext()) {
			if (it.next().getValue() <= now) {
				it.remove();
			}
		}
	}

	/**
	 * Finds the nearest free, fully-grown crop by walking outward in rings from the terminal.
	 * Each ring scans a full (x, z) column across ±verticalRange in y.
	 */
	private BlockPos findNearestGrownCrop(Level level, long now) {
		BlockPos origin = getBlockPos();
		// Ring r holds 8r columns, such as 8 at r=1 and 16 at r=2, so a radius R scans (2R+1)²
		// columns in all, nearest ring first.
		for (int r = 0; r <= CropCopterConfig.workRadius; r++) {
			if (r == 0) {
				BlockPos found = checkColumn(level, origin.getX(), origin.getZ(), now);
				if (found != null) {
					return found;
				}
			} else {
				// Border of the (2r+1)² square at Chebyshev distance r: top + bottom rows,
				// then the left/right columns (corners already covered by the rows).
				for (int dx = -r; dx <= r; dx++) {
					BlockPos a = checkColumn(level, origin.getX() + dx, origin.getZ() - r, now);
					if (a != null) {
						return a;
					}
					BlockPos b = checkColumn(level, origin.getX() + dx, origin.getZ() + r, now);
					if (b != null) {
						return b;
					}
				}
				// For r=2 the rows cover 10 columns and these bounds add 6, giving 8r with no
				// corner checked twice.
				for (int dz = -r + 1; dz <= r - 1; dz++) {
					BlockPos a = checkColumn(level, origin.getX() - r, origin.getZ() + dz, now);
					if (a != null) {
						return a;
					}
					BlockPos b = checkColumn(level, origin.getX() + r, origin.getZ() + dz, now);
					if (b != null) {
						return b;
					}
				}
			}
		}
		return null;
	}

	private BlockPos checkColumn(Level level, int x, int z, long now) {
		int cy = getBlockPos().getY();
		for (int d = 0; d <= CropCopterConfig.verticalRange; d++) {
			// Search order for verticalRange 2 is offsets 0, +1, -1, +2, -2: level with the
			// terminal first, above before below.
			int[] offsets = d == 0 ? new int[] { 0 } : new int[] { d, -d };
			for (int s : offsets) {
				BlockPos pos = new BlockPos(x, cy + s, z);
				// A reserved crop is passed over and the search goes on to other heights and
				// columns.
				if (isReserved(pos, now)) {
					continue;
				}
				BlockState state = level.getBlockState(pos);
				if (state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state)) {
					return pos;
				}
			}
		}
		return null;
	}

	/** Burns one pool fuel item from the group's (merged) fuel slots into {@code fuelSlot}. */
	private void refuelDrone(Level level, HarvesterTerminalBlockEntity[] g, int fuelSlot) {
		// Canonical order spends the lower-coord terminal's fuel first.
		for (HarvesterTerminalBlockEntity be : g) {
			ItemStack fuel = be.items.get(FUEL_SLOT);
			if (fuel.isEmpty()) {
				continue;
			}
			if (fuel.getItem() == ModItems.DRONE_BATTERY) {
				// The charge lands in this terminal's burn even when the item comes from the
				// partner.
				burn[fuelSlot] += CropCopterConfig.batteryBurn;
				fuel.shrink(1);
				be.setChanged();
				return;
			}
			if (level.fuelValues().isFuel(fuel)) {
				// As in a furnace, a fuel's container (a lava bucket's bucket) stays in the slot.
				burn[fuelSlot] += level.fuelValues().burnDuration(fuel);
				ItemStack remainder = fuel.getItem().getCraftingRemainder();
				fuel.shrink(1);
				if (fuel.isEmpty()) {
					be.items.set(FUEL_SLOT, remainder);
				}
				be.setChanged();
				return;
			}
		}
	}

	/**
	 * Refuel the drone for one action. Burns at most one pool fuel item — a tagged fuel adds its
	 * burn duration, a battery adds {@code batteryBurn}. Returns whether the drone now has enough
	 * charge to act.
	 */
	private boolean ensureFuel(Level level, HarvesterTerminalBlockEntity[] g, int fuelSlot) {
		// Burns at most one item: with fuelPerAction 200 and an item worth 100, this returns false
		// but keeps the 100 for the next call.
		if (burn[fuelSlot] < CropCopterConfig.fuelPerAction) {
			refuelDrone(level, g, fuelSlot);
		}
		return burn[fuelSlot] >= CropCopterConfig.fuelPerAction;
	}

	/**
	 * Reconciles the world to {@code want} pool drones: keeps owned entities on their current
	 * slot, repairs duplicate and out-of-range slots, and spawns/despawns to match the count.
	 */
	private void reconcileDrones(ServerLevel level, int want) {
		// Only drones inside this box count; one farther out is not seen.
		AABB box = new AABB(getBlockPos()).inflate(Math.max(DRONE_TRACK_RANGE, CropCopterConfig.workRadius + 8.0));
		// Ownership is by chest position alone.
		List<HarvesterDroneEntity> mine = level.getEntitiesOfClass(HarvesterDroneEntity.class, box, e -> getBlockPos().equals(e.getChestPos()));
		boolean[] used = new boolean[POOL_MAX];
		// Pass 1: trust owned entities keeping a valid, unclaimed slot; clear the rest.
		for (HarvesterDroneEntity d : mine) {
			int fs = d.getFuelSlot();
			// When two drones share a slot, the first in list order keeps it.
			if (fs >= 0 && fs < POOL_MAX && !used[fs]) {
				used[fs] = true;
			} else {
				d.setFuelSlot(-1);
			}
		}
		// Pass 2: stamp unassigned entities into the lowest free slots.
		for (HarvesterDroneEntity d : mine) {
			if (d.getFuelSlot() < 0) {
				int fs = firstFreeIndex(used);
				// With all POOL_MAX slots taken the drone stays at -1.
				if (fs >= 0) {
					used[fs] = true;
					d.setFuelSlot(fs);
				}
			}
		}
		// Pass 3: reconcile the count — spawn missing slots or despawn the highest overflow.
		int have = mine.size();
		// have counts drones still at -1 too.
		if (have < want) {
			for (int i = 0; i < want - have; i++) {
				int fs = firstFreeIndex(used);
				// Spawning stops when no slot is free, even if want is not reached.
				if (fs < 0) {
					break;
				}
				used[fs] = true;
				HarvesterDroneEntity drone = new HarvesterDroneEntity(ModEntities.HARVESTER_DRONE, level);
				drone.setChestPos(getBlockPos());
				drone.setFuelSlot(fs);
				// Spawns centred on the block, 1.4 above its base.
				drone.setPos(getBlockPos().getX() + 0.5, getBlockPos().getY() + 1.4, getBlockPos().getZ() + 0.5);
				level.addFreshEntity(drone);
			}
		} else if (have > want) {
			// Highest slots go first and unassigned drones (-1) sort last, so the lowest slots
			// survive.
			mine.sort((a, b) -> Integer.compare(b.getFuelSlot(), a.getFuelSlot()));
			for (int i = 0; i < have - want; i++) {
				mine.get(i).discard();
			}
		}
	}

	/**
	 * Lowest free index, or -1 when all are used.
	 */
	private static int firstFreeIndex(boolean[] used) {
		for (int i = 0; i < used.length; i++) {
			if (!used[i]) {
				return i;
			}
		}
		return -1;
	}

	// ---------------------------------------------------------------- menu

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.cropcopter.harvester_terminal");
	}

	@Override
	public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
		return new HarvesterTerminalMenu(syncId, inventory, this);
	}

	@Override
	public Integer getScreenOpeningData(ServerPlayer player) {
		return 0;
	}

	// ---------------------------------------------------------------- container impl

	@Override
	public int getContainerSize() {
		return SIZE;
	}

	@Override
	public boolean isEmpty() {
		return items.get(FUEL_SLOT).isEmpty() && items.get(DRONE_SLOT).isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		// Marks the block dirty only when something was actually removed.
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
		setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return Container.stillValidBlockEntity(this, player);
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		if (slot == DRONE_SLOT) {
			return stack.getItem() == ModItems.HARVESTER_DRONE;
		}
		if (slot == FUEL_SLOT) {
			// A battery is accepted even with no level; other fuel needs the level's fuel table,
			// so it is refused while level is null.
			if (stack.getItem() == ModItems.DRONE_BATTERY) {
				return true;
			}
			Level level = getLevel();
			return level != null && level.fuelValues().isFuel(stack);
		}
		return false;
	}

	@Override
	public void clearContent() {
		items.clear();
	}

	// ---------------------------------------------------------------- nbt

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// Only burn and items are saved; reservations and the backoff start empty after a load.
		output.putIntArray("burn", burn);
		ContainerHelper.saveAllItems(output, items);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A missing tag gives all zeros; a shorter array is padded with zeros and a longer one is
		// cut to POOL_MAX.
		int[] saved = input.getIntArray("burn").orElse(new int[POOL_MAX]);
		for (int i = 0; i < POOL_MAX; i++) {
			burn[i] = i < saved.length ? saved[i] : 0;
		}
		// Cleared first so slots absent from the saved data end up empty.
		items.clear();
		ContainerHelper.loadAllItems(input, items);
	}
}
