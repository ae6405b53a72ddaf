// Stand-in for Minecraft 1.21.1's Registries (class_7924): the keys of the registries; only the
// dimension registry's.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 =
            new class_5321<>(class_2960.method_60654("root"), class_2960.method_60654("dimension"));

    private class_7924() {
    }
}
