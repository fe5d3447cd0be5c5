package dev.bread.cropcopter.block.entity;

import dev.bread.cropcopter.menu.ControlPanelMenu;
import dev.bread.cropcopter.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds the harvester terminals and drone chests linked to this panel;
 * the links are persisted with the block.
 */
public class ControlPanelBlockEntity extends BlockEntity implements ExtendedMenuProvider<List<String>> {

    /**
     * Once this many links exist, further positions passed to `addLinks` are ignored.
     */
    private static final int MAX_LINKS = 16;

    private final List<BlockPos> linked = new ArrayList<>();

    public ControlPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONTROL_PANEL, pos, state);
    }

    /**
     * Links the given positions (only valid controllable blocks — terminals and
     * drone chests — up to {@link #MAX_LINKS}, skipping duplicates).
     *
     * @return how many new links were added
     */
    public int addLinks(List<BlockPos> positions) {
        int added = 0;
        for (BlockPos p : positions) {
            if (linked.size() >= MAX_LINKS) {
                break;
            }
            // Duplicates are found by position equality. The immutable copy keeps a mutable caller
            // position from shifting a stored link.
            if (isTerminal(p) && !linked.contains(p)) {
                linked.add(p.immutable());
                added++;
            }
        }
        if (added > 0) {
            setChanged();
        }
        return added;
    }

    public List<BlockPos> getLinked() {
        // The live list is returned after pruning, so callers see the same list this entity stores
        // and saves.
        pruneInvalid();
        return linked;
    }

    /** Current link labels with coordinates, e.g. "Harvester Terminal  -12, 64, 5". */
    public List<String> buildLabels() {
        pruneInvalid();
        List<String> labels = new ArrayList<>();
        for (BlockPos p : linked) {
            // Any valid link that is not a harvester terminal is labelled "Drone".
            String type = level != null && level.getBlockEntity(p) instanceof HarvesterTerminalBlockEntity
                    ? "Harvester" : "Drone";
            labels.add(type + " Terminal  " + p.getX() + ", " + p.getY() + ", " + p.getZ());
        }
        return labels;
    }

    // Drops links whose block is gone or no longer a controllable terminal/chest.
    private void pruneInvalid() {
        linked.removeIf(p -> !isTerminal(p));
    }

    /**
     * With no level yet, every position is accepted. Such links are checked the next time
     * `pruneInvalid` runs with a level.
     */
    private boolean isTerminal(BlockPos p) {
        if (level == null) {
            return true; // can't verify before the level is set
        }
        return level.getBlockEntity(p) instanceof DroneChestBlockEntity
                || level.getBlockEntity(p) instanceof HarvesterTerminalBlockEntity;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.cropcopter.control_panel");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new ControlPanelMenu(syncId, inventory, this);
    }

    /** Sent to the client: the current link labels. */
    @Override
    public List<String> getScreenOpeningData(ServerPlayer player) {
        return buildLabels();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("linked", BlockPos.CODEC.listOf(), linked);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared before reading so a reload replaces the links rather than appending to them. A
        // missing key yields no links.
        linked.clear();
        linked.addAll(input.read("linked", BlockPos.CODEC.listOf()).orElse(List.of()));
    }

    public static BlockEntityType<ControlPanelBlockEntity> type() {
        return ModBlockEntities.CONTROL_PANEL;
    }
}
