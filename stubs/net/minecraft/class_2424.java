// Stand-in for Minecraft 1.21.1's PortalShape (class_2424), the target of PortalShapeMixin: a
// frame's interior, which method_10363 fills with portal blocks when the portal is lit.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2424 {
    private final class_1936 field_11318;
    @Nullable
    private class_2338 field_11316;
    private final class_2350.class_2351 axis;
    private final int width;
    private final int height;

    public class_2424(class_1936 level, @Nullable class_2338 bottomLeft, class_2350.class_2351 axis, int width, int height) {
        this.field_11318 = level;
        this.field_11316 = bottomLeft;
        this.axis = axis;
        this.width = width;
        this.height = height;
    }

    /** Host side: builds an obsidian frame around a width × height interior and gives its shape. */
    public static class_2424 buildFrame(class_1936 level, class_2338 bottomLeft, class_2350.class_2351 axis, int width, int height) {
        for (int along = -1; along <= width; along++) {
            for (int up = -1; up <= height; up++) {
                if (along == -1 || along == width || up == -1 || up == height) {
                    level.setBlock(bottomLeft.offset(axis, along, up), class_2246.field_10540);
                }
            }
        }
        return new class_2424(level, bottomLeft, axis, width, height);
    }

    /** Fills the interior with portal blocks, from the bottom-left along the axis and up. */
    public void method_10363() {
        fill(field_11318, field_11316, axis, width, height);
    }

    static void fill(class_1936 level, class_2338 bottomLeft, class_2350.class_2351 axis, int width, int height) {
        for (int along = 0; along < width; along++) {
            for (int up = 0; up < height; up++) {
                level.setBlock(bottomLeft.offset(axis, along, up), class_2246.field_10316);
            }
        }
    }
}
