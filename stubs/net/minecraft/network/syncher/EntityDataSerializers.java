// Stand-in for Minecraft's EntityDataSerializers: the serializers the mod syncs with.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<ItemStack> ITEM_STACK = ItemStack::copy;
}
