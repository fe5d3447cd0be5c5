// Stand-in for Minecraft's ValueOutput: what a block entity or an entity writes when it is saved,
// kept as a plain key-value store of numbers, int arrays and codec-encoded data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> data = new LinkedHashMap<>();

    public void putInt(String key, int value) { data.put(key, value); }

    public void putIntArray(String key, int[] value) { data.put(key, value.clone()); }

    public <T> void store(String key, Codec<T> codec, T value) { data.put(key, codec.encode(value)); }

    /** The saved data as a load reads it back. */
    public ValueInput asInput() { return new ValueInput(new LinkedHashMap<>(data)); }
}
