/*
 * Defines the harvester terminal block: it creates a HarvesterTerminalBlockEntity, ticks it only
 * on the server, and routes right-clicks. A Linker click hands the player and position to
 * TerminalLinking.linkTerminalToBound, which links against the panel bound earlier through the
 * control panel block. Other clicks open a menu. When the terminal reports a partner, both
 * terminals open in one DoubleHarvesterMenuProvider, ordered so that the same block is primary
 * whichever of the pair is clicked.
 */
package dev.bread.cropcopter.block;

import dev.bread.cropcopter.block.entity.HarvesterTerminalBlockEntity;
import dev.bread.cropcopter.menu.DoubleHarvesterMenuProvider;
import dev.bread.cropcopter.registry.ModBlockEntities;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class HarvesterTerminalBlock extends Block implements EntityBlock {
    public HarvesterTerminalBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HarvesterTerminalBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks terminals. The client gets no ticker.
        if (level.isClientSide()) return null;
        // A ticker is only returned for the terminal's own block entity type, which keeps the cast
        // in the lambda safe from other types.
        if (type != ModBlockEntities.HARVESTER_TERMINAL) return null;
        return (lvl, pos, st, be) -> ((HarvesterTerminalBlockEntity) be).serverTick();
    }

    /**
     * With the Linker, link this terminal to the bound control panel; anything else opens the
     * terminal. The harvester terminal has no tier, so it takes no upgrade.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof HarvesterTerminalBlockEntity terminal)) return InteractionResult.PASS;
        // The Linker check comes first, so a linking click never opens the terminal menu.
        if (stack.getItem() == ModItems.LINKER) {
            if (!level.isClientSide()) TerminalLinking.linkTerminalToBound(level, player, pos);
            return InteractionResult.SUCCESS;
        }
        return openMenu(level, player, terminal);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof HarvesterTerminalBlockEntity terminal)) return InteractionResult.PASS;
        return openMenu(level, player, terminal);
    }

    /** Joined terminal pairs open as one double terminal (lowest position wins). */
    private InteractionResult openMenu(Level level, Player player, HarvesterTerminalBlockEntity terminal) {
        // Partner lookup and menu opening run only on the server; the client returns SUCCESS at
        // once.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        HarvesterTerminalBlockEntity partner = terminal.partner();
        if (partner != null) {
            // Comparing packed positions (BlockPos.asLong) makes the choice independent of the
            // clicked block. For example, terminals at x 0 and x 1 with the same y and z give the
            // x 0 one the lower long, so it is primary from either side. The primary's fuelData is
            // what the double menu shows.
            HarvesterTerminalBlockEntity primary = terminal.getBlockPos().asLong() < partner.getBlockPos().asLong() ? terminal : partner;
            HarvesterTerminalBlockEntity secondary = (primary == terminal) ? partner : terminal;
            player.openMenu(new DoubleHarvesterMenuProvider(primary, secondary));
        } else {
            // Without a partner, the single terminal is its own MenuProvider.
            player.openMenu(terminal);
        }
        return InteractionResult.SUCCESS;
    }
}
