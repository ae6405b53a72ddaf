// Stand-in for Minecraft 1.21.1's ServerLevel (class_3218). It has no entities: the mobs spawned in
// it are listed in spawnedMobs.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    public final List<SpawnedMob> spawnedMobs = new ArrayList<>();

    public class_3218(class_5321<class_1937> dimension, long seed) {
        super(dimension, seed);
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    public record SpawnedMob(class_2960 type, class_2338 pos) {
    }
}
