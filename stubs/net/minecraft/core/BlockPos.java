// Stand-in for Minecraft's BlockPos: an immutable block position that packs into a long.
package net.minecraft.core;

import com.mojang.serialization.Codec;

/**
 * Unlike Minecraft's BlockPos, which extends Vec3i and has a mutable subclass, this class stands
 * alone, and hashCode hashes the packed long instead of using Vec3i's formula over the three
 * coordinates.
 */
public class BlockPos {
    public static final Codec<BlockPos> CODEC = Codec.of(
            pos -> new int[]{pos.getX(), pos.getY(), pos.getZ()},
            data -> {
                int[] a = (int[]) data;
                return new BlockPos(a[0], a[1], a[2]);
            });

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    /** 26 bits of x, 26 of z and 12 of y. */
    public long asLong() {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction dir) {
        return offset(dir.getStepX(), dir.getStepY(), dir.getStepZ());
    }

    public BlockPos above() { return offset(0, 1, 0); }

    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos immutable() { return this; }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return Long.hashCode(asLong()); }

    @Override
    public String toString() { return "BlockPos{" + x + ", " + y + ", " + z + "}"; }
}
