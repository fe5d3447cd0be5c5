// Stand-in for Minecraft's FuelValues: the furnace fuels and their burn times in ticks.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FuelValues {
    private final Map<Item, Integer> burnTimes;

    public FuelValues(Map<Item, Integer> burnTimes) {
        this.burnTimes = burnTimes;
    }

    /** The small table the stand-in levels use: coal burns for 1600 ticks, a lava bucket 20000. */
    public static FuelValues vanilla() {
        return new FuelValues(Map.of(Items.COAL, 1600, Items.LAVA_BUCKET, 20000));
    }

    public boolean isFuel(ItemStack stack) { return burnTimes.containsKey(stack.getItem()); }

    public int burnDuration(ItemStack stack) { return burnTimes.getOrDefault(stack.getItem(), 0); }
}
