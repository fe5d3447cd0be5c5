/*
 * Terminal block for drone inventories: it creates a DroneChestBlockEntity and ticks it only on
 * the server. A right-click with an item is checked in order: the Linker links the terminal to the
 * player's selected control panel, a terminal upgrade below MAX_TIER raises the tier, and anything
 * else opens the menu. An empty-handed click goes straight to the menu. When the terminal has a
 * partner, both halves open one shared double menu. The primary half is picked by comparing packed
 * positions, so the layout is the same whichever half is clicked.
 */
package dev.bread.cropcopter.block;

import dev.bread.cropcopter.block.entity.DroneChestBlockEntity;
import dev.bread.cropcopter.menu.DoubleDroneMenuProvider;
import dev.bread.cropcopter.registry.ModBlockEntities;
import dev.bread.cropcopter.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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

public class DroneChestBlock extends Block implements EntityBlock {
    public DroneChestBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DroneChestBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so serverTick never runs client-side.
        if (level.isClientSide()) return null;
        // The type check makes the cast below safe; other block entity types get no ticker.
        if (type != ModBlockEntities.DRONE_CHEST) return null;
        return (lvl, pos, st, be) -> ((DroneChestBlockEntity) be).serverTick();
    }

    /**
     * Held item first: with the Linker, instantly link this terminal to the
     * bound control panel; with a terminal upgrade, raise the tier; anything
     * else opens the drone inventory.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A missing or foreign block entity at this position passes the click on instead of
        // failing.
        if (!(level.getBlockEntity(pos) instanceof DroneChestBlockEntity terminal)) return InteractionResult.PASS;
        if (stack.getItem() == ModItems.LINKER) {
            if (!level.isClientSide()) TerminalLinking.linkTerminalToBound(level, player, pos);
            return InteractionResult.SUCCESS;
        }
        // At MAX_TIER the upgrade item does not match here, so the click falls through to opening
        // the menu.
        if (stack.getItem() == ModItems.TERMINAL_UPGRADE && terminal.getTier() < DroneChestBlockEntity.MAX_TIER) {
            // The item is spent only if upgrade() reports success, and creative players keep it.
            if (!level.isClientSide() && terminal.upgrade()) {
                if (!player.getAbilities().instabuild) stack.shrink(1);
                player.sendOverlayMessage(Component.literal(
                        "[CropCopter] Terminal upgraded (tier " + (terminal.getTier() + 1) + "/3)"));
            }
            return InteractionResult.SUCCESS;
        }
        return openMenu(level, pos, player, terminal);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof DroneChestBlockEntity terminal)) return InteractionResult.PASS;
        return openMenu(level, pos, player, terminal);
    }

    /** Joined terminal pairs open as one double terminal (lowest position wins). */
    private InteractionResult openMenu(Level level, BlockPos pos, Player player, DroneChestBlockEntity terminal) {
        // The client only reports success; the server opens the menu and syncs it to the player.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        DroneChestBlockEntity partner = terminal.partner();
        if (partner != null) {
            // BlockPos.asLong packs x, y and z into one long; the smaller value becomes primary,
            // so either half yields the same primary/secondary order.
            DroneChestBlockEntity primary = terminal.getBlockPos().asLong() < partner.getBlockPos().asLong() ? terminal : partner;
            DroneChestBlockEntity secondary = (primary == terminal) ? partner : terminal;
            player.openMenu(new DoubleDroneMenuProvider(primary, secondary));
        } else {
            // A lone terminal is handed to openMenu directly as its own menu provider.
            player.openMenu(terminal);
        }
        return InteractionResult.SUCCESS;
    }
}
