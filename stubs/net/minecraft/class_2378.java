// Stand-in for Minecraft 1.21.1's Registry (class_2378): values by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new HashMap<>();

    void register(class_2960 id, T value) {
        entries.put(id, value);
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }
}
