/*
 * Registers three drone entity types and then attaches a default attribute set to each one. The
 * types are created when the class initializes, and init supplies the attributes. Calling init
 * first completes that initialization, so the types always exist before their attributes are
 * registered. Unlike the other registry holders, init here has real work, so it must actually be
 * called during common initialization for the attributes to be registered at all.
 */
package dev.bread.cropcopter.registry;

import dev.bread.cropcopter.CropCopter;
import dev.bread.cropcopter.entity.AbstractDroneEntity;
import dev.bread.cropcopter.entity.CargoDroneEntity;
import dev.bread.cropcopter.entity.FarmingDroneEntity;
import dev.bread.cropcopter.entity.HarvesterDroneEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Drone entity types + their default attributes (call {@link #init} during common init). */
public final class ModEntities {

    private ModEntities() {}

    /**
     * The hitbox is 0.6 blocks wide and 0.4 tall, and clientTrackingRange(10) is measured in
     * chunks, so clients farther away than that stop receiving updates for this drone. The same id
     * is passed both to build and to register.
     */
    public static final EntityType<FarmingDroneEntity> FARMING_DRONE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            CropCopter.id("farming_drone"),
            EntityType.Builder.<FarmingDroneEntity>of(FarmingDroneEntity::new, MobCategory.MISC)
                    .sized(0.6f, 0.4f)
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, CropCopter.id("farming_drone")))
    );

    public static final EntityType<HarvesterDroneEntity> HARVESTER_DRONE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            CropCopter.id("harvester_drone"),
            EntityType.Builder.<HarvesterDroneEntity>of(HarvesterDroneEntity::new, MobCategory.MISC)
                    .sized(0.6f, 0.4f)
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, CropCopter.id("harvester_drone")))
    );

    /**
     * The cargo drone gets a larger 1.0 by 0.6 box, which is its only difference from the other
     * two builders.
     */
    public static final EntityType<CargoDroneEntity> CARGO_DRONE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            CropCopter.id("cargo_drone"),
            EntityType.Builder.<CargoDroneEntity>of(CargoDroneEntity::new, MobCategory.MISC)
                    .sized(1.0f, 0.6f)
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, CropCopter.id("cargo_drone")))
    );

    public static void init() {
        FabricDefaultAttributeRegistry.register(FARMING_DRONE, AbstractDroneEntity.createDroneAttributes());
        FabricDefaultAttributeRegistry.register(HARVESTER_DRONE, AbstractDroneEntity.createDroneAttributes());
        FabricDefaultAttributeRegistry.register(CARGO_DRONE, AbstractDroneEntity.createDroneAttributes());
    }
}
