/*
 * Defines the control panel block, which creates a ControlPanelBlockEntity and, unlike the depot
 * and terminal blocks, supplies no ticker. A click with the Linker passes the player and this
 * position to TerminalLinking.bind on the server. Any other click, or an empty hand, opens the
 * panel's menu on the server. Both paths first require a ControlPanelBlockEntity at the position
 * and pass the click otherwise.
 */
package dev.bread.cropcopter.block;

import dev.bread.cropcopter.block.entity.ControlPanelBlockEntity;
import dev.bread.cropcopter.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The control panel has no tick, so it has no ticker. */
public class ControlPanelBlock extends Block implements EntityBlock {
    public ControlPanelBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ControlPanelBlockEntity(pos, state);
    }

    /** With the Linker, select this panel for linking; anything else opens the panel. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof ControlPanelBlockEntity panel)) return InteractionResult.PASS;
        // The Linker is checked before the menu, so a Linker click never opens the panel; it
        // returns SUCCESS on both sides although only the server binds.
        if (stack.getItem() == ModItems.LINKER) {
            if (!level.isClientSide()) TerminalLinking.bind(player, pos);
            return InteractionResult.SUCCESS;
        }
        return openMenu(level, player, panel);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof ControlPanelBlockEntity panel)) return InteractionResult.PASS;
        return openMenu(level, player, panel);
    }

    /** The menu's opening data are the link labels. */
    private InteractionResult openMenu(Level level, Player player, ControlPanelBlockEntity panel) {
        // The panel itself is passed as the MenuProvider; the client side only returns SUCCESS.
        if (!level.isClientSide()) player.openMenu(panel);
        return InteractionResult.SUCCESS;
    }
}
