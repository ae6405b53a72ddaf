// Stand-in for Minecraft 1.21.1's ResourceLocation (class_2960): an id "namespace:path"; a bare
// path takes the "minecraft" namespace.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses an id, throwing IllegalArgumentException for one that is not valid. */
    public static class_2960 method_60654(String id) {
        class_2960 location = method_12829(id);
        if (location == null) throw new IllegalArgumentException("Not a valid resource location: " + id);
        return location;
    }

    /** Parses an id, giving null for one that is not valid. */
    public static @Nullable class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new class_2960(namespace, path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
