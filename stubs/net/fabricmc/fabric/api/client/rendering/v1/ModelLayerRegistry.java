// Stand-in for Fabric API's ModelLayerRegistry: keeps the definition provider of each model layer.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {

    private static final Map<ModelLayerLocation, LayerProvider> PROVIDERS = new HashMap<>();

    private ModelLayerRegistry() {
    }

    public static void registerModelLayer(ModelLayerLocation location, LayerProvider provider) {
        PROVIDERS.put(location, provider);
    }

    /** Host: the definition of a registered layer; an unregistered layer is an error. */
    public static LayerDefinition getLayerDefinition(ModelLayerLocation location) {
        LayerProvider provider = PROVIDERS.get(location);
        if (provider == null) {
            throw new IllegalArgumentException("No model layer registered for " + location);
        }
        return provider.createLayerDefinition();
    }

    @FunctionalInterface
    public interface LayerProvider {
        LayerDefinition createLayerDefinition();
    }
}
