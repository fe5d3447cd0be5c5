// Stand-in for Minecraft's Blocks: air, farmland and the four crops the mod plants.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", Block::new);
    public static final Block FARMLAND = register("farmland", FarmlandBlock::new);
    public static final Block WHEAT = register("wheat", p -> new CropBlock(p, () -> Items.WHEAT_SEEDS, () -> Items.WHEAT));
    public static final Block POTATOES = register("potatoes", p -> new CropBlock(p, () -> Items.POTATO, () -> Items.POTATO));
    public static final Block CARROTS = register("carrots", p -> new CropBlock(p, () -> Items.CARROT, () -> Items.CARROT));
    /**
     * Beetroots here are a plain crop growing through ages 0 to 7, while Minecraft gives beetroots
     * their own block with ages 0 to 3.
     */
    public static final Block BEETROOTS = register("beetroots", p -> new CropBlock(p, () -> Items.BEETROOT_SEEDS, () -> Items.BEETROOT));

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id,
                factory.apply(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
