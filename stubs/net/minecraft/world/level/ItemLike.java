// Stand-in for Minecraft's ItemLike: anything that has an item form, such as a block.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
