package dev.bread.cropcopter.block;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Explicit linking model: nothing auto-links. A player holding the Linker
 * "selects" a source block (a control panel or a cargo depot), then
 * right-clicks a target to link them.
 *
 * Selections are per player and kept in memory only.
 */
public final class TerminalLinking {
    private TerminalLinking() {}

    /**
     * Keyed by player UUID. Entries are only overwritten here, never removed, so a selection lasts
     * until replaced or the maps are reset.
     */
    private static final Map<UUID, BlockPos> BOUND = new HashMap<>();
    // The use callback reads this on the client thread too, while the server thread writes it.
    private static final Map<UUID, BlockPos> BOUND_DEPOT = new ConcurrentHashMap<>();

    public static void bind(Player player, BlockPos panelPos) {
        // Stored as immutable because the caller's position may be a mutable instance that changes
        // later.
        BOUND.put(player.getUUID(), panelPos.immutable());
        player.sendOverlayMessage(Component.literal(
                "[CropCopter] Control Panel selected — right-click terminals with the Linker to link them"));
    }

    /** Called when a terminal is right-clicked with the Linker. Links it to
     *  this player's selected panel and sends a beam between the two blocks. */
    public static void linkTerminalToBound(Level level, Player player, BlockPos terminalPos) {
        BlockPos panelPos = BOUND.get(player.getUUID());
        if (panelPos == null) {
            player.sendOverlayMessage(Component.literal(
                    "[CropCopter] Select a Control Panel first (right-click it with the Linker)"));
            return;
        }
        // Re-checked on every use, since the selected block may have been broken or replaced after
        // selection.
        if (level.getBlockEntity(panelPos) instanceof ControlPanelBlockEntity panel) {
            // A return of 0 means nothing was added: the terminal was already linked or the panel
            // is full.
            int added = panel.addLinks(List.of(terminalPos.immutable()));
            if (added > 0) beam(level, panelPos, terminalPos);
            player.sendOverlayMessage(Component.literal(added > 0
                    ? "[CropCopter] Terminal linked to Control Panel"
                    : "[CropCopter] Already linked (or panel is full)"));
        } else {
            player.sendOverlayMessage(Component.literal("[CropCopter] Selected Control Panel not found — re-select it"));
        }
    }

    /** Select a cargo depot as the destination source. */
    public static void bindDepot(Player player, BlockPos depotPos) {
        BOUND_DEPOT.put(player.getUUID(), depotPos.immutable());
        player.sendOverlayMessage(Component.literal(
                "[CropCopter] Cargo Depot selected — right-click a container to set the delivery destination"));
    }

    public static boolean hasBoundDepot(Player player) {
        return BOUND_DEPOT.containsKey(player.getUUID());
    }

    /** Called when any other container is right-clicked with the Linker while
     *  this player has a depot selected. Sets the depot's destination and
     *  sends a beam between the two blocks. */
    public static void assignDepotDestination(Level level, Player player, BlockPos containerPos) {
        BlockPos depotPos = BOUND_DEPOT.get(player.getUUID());
        // Returns silently. The caller has already checked hasBoundDepot.
        if (depotPos == null) return;
        if (level.getBlockEntity(depotPos) instanceof CargoDepotBlockEntity depot) {
            depot.setDestination(containerPos.immutable());
            beam(level, depotPos, containerPos);
            player.sendOverlayMessage(Component.literal("[CropCopter] Cargo Depot destination set"));
        } else {
            player.sendOverlayMessage(Component.literal("[CropCopter] Selected Cargo Depot not found — re-select it"));
        }
    }

    /** End-rod particle beam between two block centers, visible to nearby
     *  players, so link assignments can be seen in the world. */
    private static void beam(Level level, BlockPos from, BlockPos to) {
        // Particles are sent only from the server level. On the client this is a no-op.
        if (!(level instanceof ServerLevel serverLevel)) return;
        Vec3 a = Vec3.atCenterOf(from);
        Vec3 b = Vec3.atCenterOf(to);
        Vec3 delta = b.subtract(a);
        // About two particles per block of distance, capped at 80. The minimum of 1 keeps the
        // division below from dividing by zero. For example, 10 blocks gives 20 steps, 50 blocks
        // gives 80, and the same block gives 1.
        int steps = Math.min(80, Math.max(1, (int) Math.round(delta.length() * 2.0)));
        // The loop uses <= so both end centers get a particle, which is steps + 1 in total.
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            // A count of 1 with zero spread and speed puts each particle exactly on the line.
            serverLevel.sendParticles(ParticleTypes.END_ROD,
                    a.x + delta.x * t, a.y + delta.y * t, a.z + delta.z * t,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
