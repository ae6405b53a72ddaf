// Stand-in for Minecraft 1.21.1's Level (class_1937): block states by position (air where unset),
// game time, players and a seeded random source, within the game's build height.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    public final class_5819 field_9229;
    private final class_5321<class_1937> dimension;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_3222> players = new ArrayList<>();
    private long gameTime;

    protected class_1937(class_5321<class_1937> dimension, long seed) {
        this.dimension = dimension;
        this.field_9229 = new class_5819(seed);
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.state);
    }

    @Override
    public void setBlock(class_2338 pos, class_2248 block) {
        if (block == class_2246.AIR) blocks.remove(pos);
        else blocks.put(pos, block.state);
    }

    /** Removes the block at pos; true when there was one. */
    public boolean method_8650(class_2338 pos, boolean isMoving) {
        return blocks.remove(pos) != null;
    }

    /** Every block within the build height is held in memory, so all of it is loaded. */
    public boolean method_8477(class_2338 pos) {
        return pos.method_10264() >= MIN_Y && pos.method_10264() < MAX_Y;
    }

    public long method_8510() {
        return gameTime;
    }

    /** Host side: one tick of game time. */
    public void advanceTime() {
        gameTime++;
    }

    public List<class_3222> method_18456() {
        return List.copyOf(players);
    }
}
