/*
 * Defines the cargo depot block, which has a boolean OPEN state property that starts false. It
 * creates a CargoDepotBlockEntity and gives that entity a ticker calling serverTick, on the server
 * only. On a right-click it first looks up the depot block entity at the clicked position and
 * passes the click if there is none. A terminal upgrade held while the tier is below MAX_TIER
 * raises the tier on the server. Any other click opens the depot's menu on the server, and both
 * sides return SUCCESS.
 */
package dev.bread.cropcopter.block;

import dev.bread.cropcopter.block.entity.CargoDepotBlockEntity;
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The cargo depot. OPEN is its lid, opened while a drone loads. The Linker on a depot is handled
 * by the mod's use-block callback before the block sees the click.
 */
public class CargoDepotBlock extends Block implements EntityBlock {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public CargoDepotBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // stateDefinition already contains OPEN here, because the Block constructor builds it
        // through createBlockStateDefinition; a new depot starts with the lid closed.
        registerDefaultState(this.stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CargoDepotBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks depots. The client gets no ticker.
        if (level.isClientSide()) return null;
        // A ticker is only returned for the depot's own block entity type, which keeps the cast in
        // the lambda below from meeting any other type.
        if (type != ModBlockEntities.CARGO_DEPOT) return null;
        return (lvl, pos, st, be) -> ((CargoDepotBlockEntity) be).serverTick();
    }

    /** A terminal upgrade raises the tier; anything else opens the depot. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a depot block entity at pos, the click passes to other handlers instead of
        // succeeding.
        if (!(level.getBlockEntity(pos) instanceof CargoDepotBlockEntity depot)) return InteractionResult.PASS;
        // At the highest tier the upgrade item falls through and opens the menu instead.
        if (stack.getItem() == ModItems.TERMINAL_UPGRADE && depot.getTier() < CargoDepotBlockEntity.MAX_TIER) {
            // upgrade() reports whether the tier rose, and only then is the item used and the
            // message sent; the client skips all of this but still returns SUCCESS.
            if (!level.isClientSide() && depot.upgrade()) {
                // Players in creative mode (instabuild) keep the upgrade item.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                // getTier() is read after the upgrade and shown plus one: a depot raised from tier
                // 0 to 1 prints "tier 2/3".
                player.sendOverlayMessage(Component.literal(
                        "[CropCopter] Cargo Depot upgraded (tier " + (depot.getTier() + 1) + "/3)"));
            }
            return InteractionResult.SUCCESS;
        }
        return openMenu(level, player, depot);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CargoDepotBlockEntity depot)) return InteractionResult.PASS;
        return openMenu(level, player, depot);
    }

    /**
     * Shared by the item and empty-hand paths. The depot itself is the MenuProvider, and only the
     * server opens it.
     */
    private InteractionResult openMenu(Level level, Player player, CargoDepotBlockEntity depot) {
        if (!level.isClientSide()) player.openMenu(depot);
        return InteractionResult.SUCCESS;
    }
}
