// Stand-in for Minecraft 1.21.1's BlockPos (class_2338).
package net.minecraft;

import java.util.Objects;

public final class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block that contains the point. */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.x, y + direction.y, z + direction.z);
    }

    /** Host side: the block `along` steps along a horizontal axis and `up` steps up. */
    public class_2338 offset(class_2350.class_2351 axis, int along, int up) {
        return axis == class_2350.class_2351.X ? new class_2338(x + along, y + up, z) : new class_2338(x, y + up, z + along);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    /**
     * Prints "(x, y, z)", unlike the game's BlockPos, whose text form names each coordinate field.
     */
    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
