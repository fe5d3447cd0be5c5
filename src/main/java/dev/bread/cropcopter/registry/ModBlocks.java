package dev.bread.cropcopter.registry;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.block.CargoDepotBlock;
import dev.bread.cropcopter.block.ControlPanelBlock;
import dev.bread.cropcopter.block.DroneChestBlock;
import dev.bread.cropcopter.block.HarvesterTerminalBlock;
import dev.bread.cropcopter.block.ProduceChestBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The five cropcopter blocks. {@link #register} is used by every block in this
 * mod so the block properties and its BlockItem stay in one spot.
 */
public final class ModBlocks {

    private ModBlocks() {}

    /**
     * Each field passes the same name to blockProps and to register. The first sets the key inside
     * the properties and the second sets the registry id, so both must change together.
     */
    public static final Block DRONE_CHEST = register("drone_chest",
            new DroneChestBlock(blockProps("drone_chest")));

    public static final Block HARVESTER_TERMINAL = register("harvester_terminal",
            new HarvesterTerminalBlock(blockProps("harvester_terminal")));

    /**
     * This later sound call replaces the METAL set by blockProps, since the last setter wins.
     */
    public static final Block PRODUCE_CHEST = register("produce_chest",
            new ProduceChestBlock(blockProps("produce_chest").sound(SoundType.WOOD)));

    public static final Block CONTROL_PANEL = register("control_panel",
            new ControlPanelBlock(blockProps("control_panel")));

    public static final Block CARGO_DEPOT = register("cargo_depot",
            new CargoDepotBlock(blockProps("cargo_depot").sound(SoundType.WOOD)));

    /** Every block gets a stable resource id, strength 2.5 and a metal sound. */
    private static BlockBehaviour.Properties blockProps(String name) {
        // Built from the same CropCopter.id(name) that register uses, so the block's own key
        // matches its registry id.
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, CropCopter.id(name));
        return BlockBehaviour.Properties.of()
                .setId(key)
                .strength(2.5f)
                .sound(SoundType.METAL);
    }

    /**
     * Register block + its resource-keyed BlockItem.
     */
    private static Block register(String name, Block block) {
        // The block is registered before its item because the BlockItem wraps this exact block
        // instance.
        Registry.register(BuiltInRegistries.BLOCK, CropCopter.id(name), block);
        // The item reuses the block's name, so the block and its item share one id in separate
        // registries.
        Item.Properties itemProps = new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, CropCopter.id(name)));
        Registry.register(
                BuiltInRegistries.ITEM,
                CropCopter.id(name),
                new BlockItem(block, itemProps)
        );
        // Returns the same instance that was registered, so each field holds the registered block.
        return block;
    }

    public static void init() {
        // Touch to trigger classload and registration during common-mod init.
    }
}
