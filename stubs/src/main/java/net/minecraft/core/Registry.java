// Stand-in for Minecraft's Registry: ids for registered values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public static <T> T m_122965_(Registry<? super T> registry, ResourceLocation id, T value) {
        // No freeze check here, unlike the game, whose frozen registries throw on register.
        registry.keys.put(value, id);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        return keys.get(value);
    }

    public boolean m_7804_(ResourceLocation id) {
        return keys.containsValue(id);
    }
}
