// Stand-in for Minecraft 1.21.1's EntityType (class_1299). Spawning records the mob in the level,
// which has no entities of its own.
package net.minecraft;

public final class class_1299<T> {
    private final class_2960 id;

    class_1299(class_2960 id) {
        this.id = id;
    }

    public void method_47821(class_3218 level, class_2338 pos, class_3730 reason) {
        level.spawnedMobs.add(new class_3218.SpawnedMob(id, pos));
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
