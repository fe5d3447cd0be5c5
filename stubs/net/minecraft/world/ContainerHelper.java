// Stand-in for Minecraft's ContainerHelper: takes items out of a slot list, and saves and loads it.
package net.minecraft.world;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {}

    private record SlotStack(int slot, ItemStack stack) {}

    /** A saved slot: its index, its item's id and its count. */
    private static final Codec<SlotStack> SLOT_CODEC = Codec.of(entry -> {
        // Only the item id and count are written, so any data components a stack carries are lost
        // on save, whereas Minecraft saves the whole stack with its components.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("Slot", entry.slot());
        map.put("id", BuiltInRegistries.ITEM.getKey(entry.stack().getItem()).toString());
        map.put("count", entry.stack().getCount());
        return map;
    }, data -> {
        Map<?, ?> map = (Map<?, ?>) data;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse((String) map.get("id")));
        return new SlotStack((Integer) map.get("Slot"), item == null ? ItemStack.EMPTY : new ItemStack(item, (Integer) map.get("count")));
    });

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        ItemStack taken = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return taken;
    }

    /** Saves the non-empty slots under "Items". */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        List<SlotStack> saved = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) saved.add(new SlotStack(i, items.get(i)));
        }
        output.store("Items", SLOT_CODEC.listOf(), saved);
    }

    /** Puts each saved stack back in its slot; slots outside the list are skipped. */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (SlotStack entry : input.read("Items", SLOT_CODEC.listOf()).orElse(List.of())) {
            if (entry.slot() >= 0 && entry.slot() < items.size()) items.set(entry.slot(), entry.stack());
        }
    }
}
