// Stand-in for Minecraft's CropBlock: a crop that grows through ages 0 to 7 and is ripe at 7.
// A ripe crop drops its produce and a seed; an unripe one its seed alone.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, MAX_AGE);

    private final Supplier<Item> seed;
    private final Supplier<Item> produce;

    public CropBlock(Properties properties, Supplier<Item> seed, Supplier<Item> produce) {
        super(properties);
        this.seed = seed;
        this.produce = produce;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    public int getMaxAge() { return MAX_AGE; }

    public int getAge(BlockState state) { return state.getValue(AGE); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, age); }

    public boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    /**
     * Always exactly one produce and one seed, so a ripe potato crop yields two potatoes;
     * Minecraft rolls loot tables with varying counts instead.
     */
    @Override
    protected List<ItemStack> dropsOf(BlockState state) {
        List<ItemStack> drops = new ArrayList<>();
        if (isMaxAge(state)) drops.add(new ItemStack(produce.get()));
        drops.add(new ItemStack(seed.get()));
        return drops;
    }
}
