// Stand-in for Minecraft's InteractionResult: how a click was answered.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS,
    /** Left to the empty hand: the block's use without an item runs next. */
    TRY_WITH_EMPTY_HAND;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
