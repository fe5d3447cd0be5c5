// Stand-in for Minecraft's Items: the vanilla items the mod and its crops name, plus coal and the
// lava bucket, which leaves its bucket, as furnace fuels.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air");
    /**
     * Seeds, potato and carrot are plain items in this stub, while in Minecraft they are block
     * items tied to their crop.
     */
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item WHEAT = register("wheat");
    public static final Item POTATO = register("potato");
    public static final Item CARROT = register("carrot");
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds");
    public static final Item BEETROOT = register("beetroot");
    public static final Item COAL = register("coal");
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item LAVA_BUCKET = register("lava_bucket",
            new Item.Properties().stacksTo(1).craftRemainder(BUCKET));

    private static Item register(String name) {
        return register(name, new Item.Properties());
    }

    private static Item register(String name, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id,
                new Item(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
