// Stand-in for Minecraft 1.21.1's Block (class_2248), with its one state.
package net.minecraft;

public final class class_2248 {
    final class_2680 state = new class_2680(this);
}
