/*
 * Mod entry point that sets the mod up once at game load: it reads the config, runs each
 * registry's init in a fixed order, then hooks a global block-use callback for the Linker. That
 * callback runs for every block click on both client and server. It only changes linking state on
 * the server, through TerminalLinking. A click on a cargo depot selects it, and a click on another
 * container sets the selected depot's destination. The id helper builds the mod's namespaced
 * identifiers.
 */
package dev.bread.cropcopter;

import dev.bread.cropcopter.block.TerminalLinking;
import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;
import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.registry.ModBlockEntities;
import dev.bread.cropcopter.registry.ModBlocks;
import dev.bread.cropcopter.registry.ModEntities;
import dev.bread.cropcopter.registry.ModItemGroups;
import dev.bread.cropcopter.registry.ModItems;
import dev.bread.cropcopter.registry.ModMenus;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CropCopter implements ModInitializer {
    public static final String MOD_ID = "cropcopter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("CropCopter initializing");
        // Config is read before any registry init runs, so the static config fields already hold
        // their clamped values during registration.
        CropCopterConfig.load();
        ModBlocks.init();
        ModItems.init();
        ModBlockEntities.init();
        ModEntities.init();
        ModMenus.init();
        ModItemGroups.init();
        registerLinkerInteractions();
    }

    /**
     * Linker interactions handled on any block:
     *
     * - Right-click a cargo depot: select it.
     * - Right-click any other container (chest, barrel, machine) with a depot
     *   selected: set that as the depot's delivery destination.
     *
     * Both cases consume the interaction; everything else passes through.
     */
    private static void registerLinkerInteractions() {
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            ItemStack held = player.getItemInHand(hand);
            // Any item other than the Linker returns PASS, so normal block use (opening chests,
            // placing blocks) is untouched.
            if (held.getItem() != ModItems.LINKER) return InteractionResult.PASS;
            BlockPos pos = hit.getBlockPos();
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof CargoDepotBlockEntity) {
                // Only the server records the selection; both sides return SUCCESS so the click is
                // consumed and no further use handling runs.
                if (!level.isClientSide()) TerminalLinking.bindDepot(player, pos);
                return InteractionResult.SUCCESS;
            }
            // Any other Container (chest, barrel, machine) — but not our own
            // drone inventories — can be a depot's destination once selected.
            boolean linkableContainer = be instanceof Container
                    && !(be instanceof DroneChestBlockEntity)
                    && !(be instanceof HarvesterTerminalBlockEntity)
                    && !(be instanceof ControlPanelBlockEntity);
            // Without a selected depot, a Linker click on a chest falls through to PASS and the
            // chest opens normally.
            if (linkableContainer && TerminalLinking.hasBoundDepot(player)) {
                if (!level.isClientSide()) TerminalLinking.assignDepotDestination(level, player, pos);
                return InteractionResult.SUCCESS;
            }
            // Blocks that are neither a depot nor a linkable container, such as the drone
            // terminals, control panels and plain blocks, reach here and are left to their own use
            // handling.
            return InteractionResult.PASS;
        });
    }

    /**
     * Example: id("linker") yields the identifier cropcopter:linker.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
