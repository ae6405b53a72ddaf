// Stand-in for Minecraft 1.21.1's BuiltInRegistries (class_7923): the entity type registry, with a
// few of the game's mobs.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    static {
        for (String id : new String[] {"wither_skeleton", "blaze", "magma_cube", "enderman", "skeleton", "zombie", "piglin", "ghast"}) {
            class_2960 location = class_2960.method_60654(id);
            field_41177.register(location, new class_1299<>(location));
        }
    }

    private class_7923() {
    }
}
