// Stand-in for Minecraft 1.21.1's Blocks (class_2246): air, the nether portal, obsidian and crying
// obsidian.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = new class_2248();
    public static final class_2248 field_10316 = new class_2248();
    public static final class_2248 field_10540 = new class_2248();
    public static final class_2248 field_22423 = new class_2248();

    private class_2246() {
    }
}
