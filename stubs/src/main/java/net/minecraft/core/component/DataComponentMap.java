// Stand-in for Minecraft's DataComponentMap: an item's default components.
package net.minecraft.core.component;

import java.util.Map;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> components;

    /**
     * Keeps the caller's map, so its later changes show here.
     */
    public DataComponentMap(Map<DataComponentType<?>, Object> components) {
        this.components = components;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }
}
