// Stand-in for Minecraft's EntityDataSerializer: copies a synced value so both sides hold their own.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
