/*
 * Registers one block entity type per block, each tied to exactly one block from ModBlocks through
 * a single-element set, so the game creates that block entity only for that block. Each field is
 * built and registered while the class initializes, in declaration order. Reading a ModBlocks
 * field during that step makes ModBlocks initialize first if it has not already.
 */
package dev.bread.cropcopter.registry;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;
import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.block.entity.ProduceChestBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block entity types for the mod's blocks. */
public final class ModBlockEntities {

    /**
     * The private constructor keeps this class a holder of static registrations that is never
     * instantiated.
     */
    private ModBlockEntities() {}

    /**
     * The constructor reference is the factory the game calls to create the block entity; the id
     * string matches the block's id, but the two live in separate registries, so they do not
     * clash.
     */
    public static final BlockEntityType<DroneChestBlockEntity> DRONE_CHEST = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            CropCopter.id("drone_chest"),
            new BlockEntityType<>(DroneChestBlockEntity::new, Set.of(ModBlocks.DRONE_CHEST))
    );

    public static final BlockEntityType<HarvesterTerminalBlockEntity> HARVESTER_TERMINAL = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            CropCopter.id("harvester_terminal"),
            new BlockEntityType<>(HarvesterTerminalBlockEntity::new, Set.of(ModBlocks.HARVESTER_TERMINAL))
    );

    public static final BlockEntityType<ProduceChestBlockEntity> PRODUCE_CHEST = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            CropCopter.id("produce_chest"),
            new BlockEntityType<>(ProduceChestBlockEntity::new, Set.of(ModBlocks.PRODUCE_CHEST))
    );

    public static final BlockEntityType<ControlPanelBlockEntity> CONTROL_PANEL = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            CropCopter.id("control_panel"),
            new BlockEntityType<>(ControlPanelBlockEntity::new, Set.of(ModBlocks.CONTROL_PANEL))
    );

    public static final BlockEntityType<CargoDepotBlockEntity> CARGO_DEPOT = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            CropCopter.id("cargo_depot"),
            new BlockEntityType<>(CargoDepotBlockEntity::new, Set.of(ModBlocks.CARGO_DEPOT))
    );

    public static void init() {
        // Touch to trigger classload and registration during common-mod init.
    }
}
