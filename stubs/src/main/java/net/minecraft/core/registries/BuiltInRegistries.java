// Stand-in for Minecraft's BuiltInRegistries: the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>(Identifier.fromNamespaceAndPath("minecraft", "air"));

    static {
        // The items register themselves when Items loads, so the registry is full before first use.
        try {
            Class.forName(Items.class.getName());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private BuiltInRegistries() {
    }
}
