// Stand-in for Minecraft 1.21.1's BlockState (class_2680): the state of one block.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }
}
