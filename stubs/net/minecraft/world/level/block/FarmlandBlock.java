// Stand-in for Minecraft's FarmlandBlock: tilled soil that crops are planted on.
package net.minecraft.world.level.block;

public class FarmlandBlock extends Block {
    public FarmlandBlock(Properties properties) {
        super(properties);
    }
}
