// Stand-in for Minecraft's DefaultedRegistry: ids to values and back, unknown ids giving the default.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class DefaultedRegistry<T> implements Iterable<T> {
    private final Identifier defaultKey;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public DefaultedRegistry(Identifier defaultKey) {
        this.defaultKey = defaultKey;
    }

    /**
     * A duplicate id is overwritten without error, where the game's registry throws.
     */
    public T register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T getValue(Identifier id) {
        return byId.getOrDefault(id, byId.get(defaultKey));
    }

    public Identifier getKey(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
