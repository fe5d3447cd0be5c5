// Stand-in for Minecraft's ValueInput: reads back what a ValueOutput saved, with a fallback for a
// key that is missing or of another kind.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> data;

    ValueInput(Map<String, Object> data) {
        this.data = data;
    }

    public int getIntOr(String key, int fallback) {
        return data.get(key) instanceof Integer i ? i : fallback;
    }

    public Optional<int[]> getIntArray(String key) {
        return data.get(key) instanceof int[] a ? Optional.of(a.clone()) : Optional.empty();
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return data.containsKey(key) ? Optional.of(codec.decode(data.get(key))) : Optional.empty();
    }
}
