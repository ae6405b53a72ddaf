// Stand-in for Minecraft 1.21.1's LevelAccessor (class_1936), the level as a portal shape sees it.
package net.minecraft;

public interface class_1936 {
    boolean method_8608();

    /** Host side: sets the block at pos; air clears it. */
    void setBlock(class_2338 pos, class_2248 block);
}
