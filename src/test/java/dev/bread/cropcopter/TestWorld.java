/*
 * Test fixture that joins a fresh ServerLevel with the mods started by the launcher, plus helpers
 * that place blocks, make a player, right-click with an item, advance ticks and list entities.
 * Each instance has its own level, but the launcher starts the mods only once per run, so all
 * instances share the same registries.
 */
package dev.bread.cropcopter;

import java.util.List;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A stand-in server level with the mod started through the launcher, as the game joins them. */
public final class TestWorld {
    /**
     * The field initializer runs before the constructor body, so this level exists before
     * Launcher.start; each fixture gets a new one.
     */
    public final ServerLevel level = new ServerLevel();

    public TestWorld() {
        try {
            Launcher.start();
        } catch (Exception e) {
            // Checked exceptions from start are wrapped so the constructor can run in a field
            // initializer, as the tests use it.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T place(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        // Unchecked cast: the caller picks T, and a wrong choice only fails with
        // ClassCastException where the result is assigned.
        return (T) level.getBlockEntity(pos);
    }

    /** A player standing beside the origin. */
    public ServerPlayer player() {
        ServerPlayer player = new ServerPlayer(level);
        // The player stands with feet at y 1, two blocks along +z from the origin block's centre.
        player.setPos(0.5, 1, 2.5);
        return player;
    }

    /** Right-clicks the block at pos holding the stack, as the game does. */
    public InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Aims at the block's centre on its top face; the false flag marks the hit as not inside
        // the block.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The held stack is the same object the caller passed, so callers see its count change
        // after the use.
        return player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
    }

    public void tick(int ticks) {
        // Ticks the level once per count; zero or a negative count does nothing.
        for (int i = 0; i < ticks; i++) level.tick();
    }

    public <T extends Entity> List<T> entities(Class<T> type) {
        // isInstance also matches subclasses; Stream.toList gives an unmodifiable snapshot.
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
