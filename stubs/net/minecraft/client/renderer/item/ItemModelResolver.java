// Stand-in for Minecraft's ItemModelResolver: fills an item render state from a stack.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {

    /** The stand-in's items all look the same whoever holds them, so the entity is not read. */
    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                LivingEntity entity) {
        if (stack.isEmpty()) {
            state.set(ItemStack.EMPTY, ItemDisplayContext.NONE);
        } else {
            state.set(stack.copy(), displayContext);
        }
    }
}
