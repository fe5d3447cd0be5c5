/*
 * Block for the produce chest: it creates a ProduceChestBlockEntity and opens that entity's menu
 * on an empty-handed right-click.
 */
package dev.bread.cropcopter.block;

import dev.bread.cropcopter.block.entity.ProduceChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ProduceChestBlock extends Block implements EntityBlock {
    public ProduceChestBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ProduceChestBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // If no ProduceChestBlockEntity is present, the click passes on to other handling.
        if (!(level.getBlockEntity(pos) instanceof ProduceChestBlockEntity chest)) return InteractionResult.PASS;
        // Only the server opens the menu and syncs it to the player, while both sides return
        // SUCCESS to consume the click.
        if (!level.isClientSide()) player.openMenu(chest);
        return InteractionResult.SUCCESS;
    }
}
